/*
 * Publishes and controls the local participant's own audio and video in a conference through a
 * capturer, a local stream and the publication returned by the conference client's publish call.
 * These three fields are shared state, and every method reads or rebuilds them. Each open or close
 * request ends one of two ways: it mutes or unmutes a track on the existing publication, or it
 * tears the pipeline down with unPublishVideoBySecondPublish and publishes again through
 * startAudioOrVideo. Participants joined by phone have their audio switched over HTTP instead.
 * publishAudioVideoByParam should run first, because it stores the context and the capture mode
 * flags that later republishes reuse.
 */
package com.bridavio.meetlib.operator;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.MediaCodecs;
import com.bridavio.base.MediaConstraints;
import com.bridavio.base.RemoteStream;
import com.bridavio.base.VideoCapturer;
import com.bridavio.base.VideoCodecParameters;
import com.bridavio.base.VideoEncodingParameters;
import com.bridavio.conference.Participant;
import com.bridavio.conference.Publication;
import com.bridavio.conference.PublishOptions;
import com.bridavio.meetlib.callback.EncodedVideoSender;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.RawVideoSender;
import com.bridavio.meetlib.callback.TextureVideoSender;
import com.bridavio.meetlib.capturer.EncodedVideoCapturer;
import com.bridavio.meetlib.capturer.KtyLocalStream;
import com.bridavio.meetlib.capturer.KtyVideoCapturer;
import com.bridavio.meetlib.capturer.RawVideoCapturer;
import com.bridavio.meetlib.capturer.StreamSender;
import com.bridavio.meetlib.capturer.TextureVideoCapturer;
import com.bridavio.meetlib.codec.MaxBitrateUtil;
import com.bridavio.meetlib.codec.VideoEncodingUtil;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.constans.VideoStatus;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.PublishRequestBean;
import com.bridavio.meetlib.model.AudioVideoParam;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.util.CameraUtil;
import com.bridavio.meetlib.util.CompanyUtil;
import com.bridavio.meetlib.util.KtyAudioUtil;
import com.bridavio.meetlib.util.LogUtils;
import com.bridavio.meetlib.util.MicUtil;

import app.task.core.ThreadPoolUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;

class OtherPublishAudioVideo extends BaseAudioVideoUtil {

	/**
	 * The capturer feeds localStream, and publication is the server-side handle for that stream.
	 * unPublishVideoBySecondPublish stops, disposes and nulls all three, while release only drops
	 * the references.
	 */
	private VideoCapturer localCapturer;
	private KtyLocalStream localStream;
	private Publication publication;

	/**
	 * Group name passed to every ThreadPoolUtil.executeByGroup call here, so publish and teardown
	 * tasks are submitted under one group.
	 */
	private static final String releaseGroupName = "release_name";

	private Context mContext;

	/**
	 * Toggled by switchCamera and saved by startAudioOrVideo, so any republish uses the camera
	 * that was last chosen.
	 */
	private boolean isCameraFront;
	/**
	 * Set only by publishAudioVideoByParam. They are checked in the order encoded, texture, raw,
	 * and camera capture is used when none is set.
	 */
	private boolean isEncodedVideo, isTextureVideo, isRawVideo;
	/**
	 * videoProfileType is the profile the caller requested. currentVideoProfileType is the one
	 * startAudioOrVideo actually used, which becomes Standard when the request was null. Republish
	 * paths pick one or the other.
	 */
	private VideoContants.VideoProfileType currentVideoProfileType, videoProfileType;
	/**
	 * Returned to the caller so it can push frames into a custom capturer. In camera mode it is
	 * not reassigned, so the value from an earlier call, or null, is returned.
	 */
	private StreamSender streamSender;

	private int currentRequestCode;

	private boolean isLandscapeByShare;

	private boolean isSharing;

	/**
	 * True while a publish is in flight. The open and close methods refuse with 6018 while it is
	 * set, and each publish success, failure or exception path clears it.
	 */
	private boolean isPublishAudioVideoing;

	/**
	 * Random per instance and replaceable through setUuid.
	 */
	private String uuid;

	/**
	 * Cumulative counters from the previous stats report. The next report subtracts them to get
	 * per-interval values. Because they start at zero, the first report's delta covers everything
	 * sent since the stream began.
	 */
	private BigInteger lastBytesSent = BigInteger.valueOf(0);
	private Long lastFrameEncoded = 0L;
	private BigInteger lastBytesReceived = BigInteger.valueOf(0);
	private Long lastFrameDecoded = 0L;

	public OtherPublishAudioVideo(){
		uuid= UUID.randomUUID().toString();
	}

	/**
	 * 关闭音频
	 *
	 * @param meetActionCallBack
	 */
	void closeAudio(final MeetCallBack<Void> meetActionCallBack) {
		// Checks run in this order: connection, in-flight publish, phone audio, then whether the
		// server knows this client's own stream. The last check decides between muting the
		// publication and republishing without audio.
		if (!ConferenceOperation.getInstance().isMeetConnect()) {
			meetActionCallBack.onFailed(6018, "当前的网络已经断开，不能操作");
			return;
		}
		if (isPublishAudioVideoing) {
			meetActionCallBack.onFailed(6018, "正在推送视频中，不能关闭视频");
			return;
		}

		// Disables the local track first, so the microphone goes silent even if the server-side
		// update that follows fails.
		if (localStream != null) {
			localStream.disableAudio();
		}
		MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
		// A participant with a phone stream has audio carried by that stream. Muting is then done
		// over HTTP and the WebRTC publication is left untouched.
		if(meetPersonBean!=null && !TextUtils.isEmpty(meetPersonBean.getPstnStreamId())){
			updateMinePstnAudioStatusByHttp(meetPersonBean.getId(),meetPersonBean.getPstnStreamId(),true,meetActionCallBack);
			return;
		}
		RemoteStream myStream = RemoteStreamUtil.getMyRemoteStreamToAudioOrVideo();
		if (myStream == null) {
			LogUtils.debugErrorInfo("关闭自己的音频--->我的流为空");
		}

		Participant mMineParticipant = MeetPersonUtil.getInstance().getMySelfInfo();

		// Muting through the publication needs both the remote stream id and this client's
		// participant id. If either is missing, the method falls back to a full republish with
		// audio off.
		if (myStream == null || TextUtils.isEmpty(myStream.id()) || mMineParticipant == null || TextUtils.isEmpty(mMineParticipant.id)) {
			// The background task stops the old publication if there is one, records audio as off,
			// and publishes again with the current video state and currentVideoProfileType. The
			// callback gets that publish's result.
			ThreadPoolUtil.executeByGroup(new Runnable() {
				@Override
				public void run() {
					if (publication != null) {
						unPublishVideoBySecondPublish();
					}

					isOpenAudio = false;
					boolean isLandScape = isLandscape(mContext);
					startAudioOrVideo(isLandScape, isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
				}
			}, releaseGroupName);
		} else {
			LogUtils.debugErrorInfo("关闭自己的音频");
			updateMineAudioStatusBySocket(mMineParticipant.id, myStream.id(), true, meetActionCallBack);
		}
	}

	/**
	 * 更新音频状态
	 *
	 * @param participantId
	 * @param streamId
	 * @param isMute
	 * @param meetActionCallBack
	 */
	private void updateMineAudioStatusBySocket(final String participantId, final String streamId, final boolean isMute, final MeetCallBack<Void> meetActionCallBack) {
		// isMute selects mute or unmute on the audio track. Only after the server confirms does
		// the method update isOpenAudio, send the matching message and store the new audio status
		// on the person bean. Server failures, a missing publication and synchronous exceptions
		// all report 6002.
		try {
			if (publication != null) {
				if (isMute) {
					publication.mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							LogUtils.debugInfo("是否开启自己的音频：" + !isMute);
							isOpenAudio = !isMute;

							if (isMute) {
								MessageUtil.muteAudio(participantId);
							} else {
								// Unmuting also lowers this participant's raised hand, before
								// other clients are told about the unmute.
								MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(participantId, false);
								MessageUtil.unmuteAudio(participantId);
							}

							MeetPersonUtil.getInstance().updatePersonBeanAudio(participantId, KtyAudioUtil.getAudioStatus(isMute));

							meetActionCallBack.onSuccess(null);
						}

						@Override
						public void onFailure(KtyError e) {
							meetActionCallBack.onFailed(6002, e.errorMessage);
						}
					});
				} else {
					publication.unmute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							LogUtils.debugInfo("是否开启自己的音频：" + !isMute);
							isOpenAudio = !isMute;

							if (isMute) {
								MessageUtil.muteAudio(participantId);
							} else {
								MeetPersonUtil.getInstance().updatePersonBeanRaiseHandOrLower(participantId, false);
								MessageUtil.unmuteAudio(participantId);
							}
							MeetPersonUtil.getInstance().updatePersonBeanAudio(participantId, KtyAudioUtil.getAudioStatus(isMute));

							meetActionCallBack.onSuccess(null);
						}

						@Override
						public void onFailure(KtyError e) {
							meetActionCallBack.onFailed(6002, e.errorMessage);
						}
					});
				}

			} else {
				meetActionCallBack.onFailed(6002, "没有推流");
			}

		} catch (Exception e) {
			e.printStackTrace();
			meetActionCallBack.onFailed(6002, e.getMessage());
		}
	}

	/**
	 * 自己的关闭视频
	 *
	 * @param meetActionCallBack
	 */
	void closeVideo(final MeetCallBack<Void> meetActionCallBack) {
		// Disables the video track and stops capture locally before anything else. A stopCapture
		// exception is only printed, so the server-side step still runs.
		if (!ConferenceOperation.getInstance().isMeetConnect()) {
			meetActionCallBack.onFailed(6018, "当前的网络已经断开，不能操作");
			return;
		}

		if (isPublishAudioVideoing) {
			meetActionCallBack.onFailed(6018, "正在推送中，不能在closevideo");
			return;
		}

		if (localStream != null) {
			localStream.disableVideo();
		}

		try {
			if (localCapturer != null) {
				localCapturer.stopCapture();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.debugErrorInfo("关闭自己的视频");
		RemoteStream myStream = RemoteStreamUtil.getMyRemoteStreamToAudioOrVideo();
		// Without a server-known stream id the publication cannot be muted, so video is turned off
		// by republishing with isOpenVideo false.
		if (myStream == null || TextUtils.isEmpty(myStream.id())) {
			LogUtils.debugErrorInfo("关闭自己的视频失败");
			ThreadPoolUtil.executeByGroup(new Runnable() {
				@Override
				public void run() {
					if (publication != null) {
						unPublishVideoBySecondPublish();
					}

					isOpenVideo = false;
					boolean isLandscape = isLandscape(mContext);
					startAudioOrVideo(isLandscape, isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
				}
			}, releaseGroupName);
		} else {
			LogUtils.debugErrorInfo("----》closeVideo2");
			updateVideoStatusBySocket(false, meetActionCallBack);
		}
	}

	/**
	 * 更该Video
	 *
	 * @param isOpenV
	 * @param meetActionCallBack
	 */
	private void updateVideoStatusBySocket(final boolean isOpenV, final MeetCallBack<Void> meetActionCallBack) {
		// isOpenV selects unmute or mute on the video track. The flag passed to
		// updatePersonBeanVideo is the opposite of isOpenV, so it is true when video is off. State
		// changes only when the server confirms. Failures and a missing publication report 6002.
		try {
			if (publication != null) {
				if (isOpenV) {
					publication.unmute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							isOpenVideo = isOpenV;
							MessageUtil.unmuteMySelfVideo();
							Participant mMineParticipant = MeetPersonUtil.getInstance().getMySelfInfo();
							if (mMineParticipant != null) {
								MeetPersonUtil.getInstance().updatePersonBeanVideo(mMineParticipant.id, false);
							}

							meetActionCallBack.onSuccess(null);
						}

						@Override
						public void onFailure(KtyError e) {
							meetActionCallBack.onFailed(6002, e.errorMessage);
						}
					});
				} else {
					publication.mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							isOpenVideo = isOpenV;
							MessageUtil.muteMySelfVideo();
							Participant mMineParticipant = MeetPersonUtil.getInstance().getMySelfInfo();
							if (mMineParticipant != null) {
								MeetPersonUtil.getInstance().updatePersonBeanVideo(mMineParticipant.id, true);
							}

							meetActionCallBack.onSuccess(null);
						}

						@Override
						public void onFailure(KtyError e) {
							meetActionCallBack.onFailed(6002, e.errorMessage);
						}
					});
				}

			} else {
				meetActionCallBack.onFailed(6002, "没有推流");
			}
		} catch (Exception e) {
			e.printStackTrace();
			meetActionCallBack.onFailed(6002, e.getMessage());
		}
	}

	/**
	 * 禁麦
	 */
	void disableAudio() {
		// Changes only the local track. The server is not notified and isOpenAudio is not changed.
		if (localStream != null) {
			localStream.disableAudio();
		}
	}

	/**
	 * 解麦
	 */
	void enableAudio() {
		if (localStream != null) {
			localStream.enableAudio();
		}
	}

	public KtyLocalStream getLocalStream() {
		return localStream;
	}

	public void getStats(final int second, final MeetCallBack<VideoStats> meetCallBack) {
		//发送
		if (publication != null && isOpenVideo) {
			publication.getStats(new ActionCallback<RTCStatsReport>() {
				@Override
				public void onSuccess(RTCStatsReport rtcStatsReport) {
					VideoStats videoStats= getUpdateStats(rtcStatsReport,true,second);
					meetCallBack.onSuccess(videoStats);
				}

				@Override
				public void onFailure(KtyError error) {
					meetCallBack.onFailed(6046,"获取推送视频状况失败");
				}
			});
			return;
		}

		meetCallBack.onFailed(6046,"还未推送视频");
	}

	/**
	 * 根据统计报告计算编码格式、分辨率、码率、帧率和往返时延
	 */
	private VideoStats getUpdateStats(RTCStatsReport report, boolean isSend, int second) {
		// Walks one stats report and collects the codec name, resolution, bitrate, frame rate and
		// round trip time. Rates are deltas against the counters saved from the previous call,
		// divided by the interval the caller states. The stated interval should match the real
		// time between calls. With second 0 the bitrate division throws, and the method returns
		// null.
		if (report == null || report.getStatsMap() == null) {
			return null;
		}
		int intervalMs = second * 1000;
		try {
			int roundTripTime = 0;
			String codecId = null;
			long bytesDelta = 0L;
			long frameWidth = 0L;
			long frameHeight = 0L;
			long frameRate = 0L;
			// Each stats kind is parsed in its own try block, so a bad or missing member skips
			// only that part and the other values are still filled.
			for (RTCStats stats : report.getStatsMap().values()) {
				if (TextUtils.isEmpty(stats.getType())) {
					continue;
				}

				try {
					// Only the video entry of the RTP stats in the requested direction supplies
					// the codec id, byte counter and frame counter.
					if (stats.getType().equals(isSend ? "outbound-rtp" : "inbound-rtp")) {
						Map<String, Object> members = stats.getMembers();
						if (members != null && "video".equals(members.get("mediaType"))) {
							codecId = (String) members.get("codecId");
							if (isSend) {
								BigInteger bytesSent = (BigInteger) members.get("bytesSent");
								if (bytesSent != null) {
									// Example with second = 2: bytesSent goes from 1,000,000 to
									// 1,500,000, so bytesDelta is 500,000. The new total then
									// becomes the baseline for the next call.
									bytesDelta = bytesSent.longValue() - lastBytesSent.longValue();
									lastBytesSent = bytesSent;
								}
							} else {
								BigInteger bytesReceived = (BigInteger) members.get("bytesReceived");
								if (bytesReceived != null) {
									bytesDelta = bytesReceived.longValue() - lastBytesReceived.longValue();
									lastBytesReceived = bytesReceived;
								}
							}
							long frames = (Long) members.get(isSend ? "framesEncoded" : "framesDecoded");
							Long lastFrames = isSend ? lastFrameEncoded : lastFrameDecoded;
							// Example: framesEncoded goes from 100 to 160 over intervalMs 2000,
							// giving (60 × 1000) / 2000 = 30 frames per second.
							frameRate = (frames - lastFrames) * 1000L / intervalMs;
							if (isSend) {
								lastFrameEncoded = frames;
							} else {
								lastFrameDecoded = frames;
							}
						} else if (members != null && "audio".equals(members.get("mediaType"))) {
							members.get("codecId");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (stats.getType().equals("track")) {
						Map<String, Object> members = stats.getMembers();
						if (members != null && members.get("kind").equals("video")) {
							// A video track entry supplies the frame size, and a missing member
							// counts as 0. If several video tracks appear, the last one read wins.
							frameWidth = (Long) (members.get("frameWidth") == null ? Long.valueOf(0L) : members.get("frameWidth"));
							frameHeight = (Long) (members.get("frameHeight") == null ? Long.valueOf(0L) : members.get("frameHeight"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if ("candidate-pair".equals(stats.getType())) {
						Map<String, Object> members = stats.getMembers();
						if (members != null && members.get("currentRoundTripTime") != null) {
							// The pair's current round trip time is given in seconds. For example,
							// 0.045 becomes 45 milliseconds.
							roundTripTime = (int) (Double.valueOf(members.get("currentRoundTripTime").toString()) * 1000.0);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			String codecName = "";
			if (codecId != null) {
				try {
					// codecId is the key of another entry in the same report, and that entry's
					// mimeType names the codec. For example, "video/H264" becomes "H264".
					if (report.getStatsMap().get(codecId) != null && report.getStatsMap().get(codecId).getMembers() != null) {
						codecName = (String) report.getStatsMap().get(codecId).getMembers().get("mimeType");
						if (codecName != null && codecName.contains("video/")) {
							codecName = codecName.replace("video/", "");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// With 1280 × 720 and bytesDelta 500,000 over 2000 ms, the result holds "1280x720",
			// short side 720, and 500,000 × 8 / 2000 = "2000 Kb/s". Bits per millisecond equal
			// kilobits per second. The last two values are always 0.0.
			return new VideoStats(codecName, frameWidth + "x" + frameHeight, frameWidth < frameHeight ? frameWidth : frameHeight,
					bytesDelta * 8L / intervalMs + " Kb/s", String.valueOf(frameRate), String.valueOf(roundTripTime), 0.0, 0.0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getUuid() {
		return uuid;
	}

	/**
	 * 是否能我推的流
	 */
	public boolean isMineOtherPublish(String publicationId){
		// True only when a publication exists and its id equals the given id, so null or empty ids
		// never match.
		if (publication != null && !TextUtils.isEmpty(publication.id()) && publication.id().equals(publicationId)) {
			return true;
		}
		return false;
	}

	/**
	 * 开启音频
	 *
	 * @param meetActionCallBack
	 */
	void openAudio(final MeetCallBack<Void> meetActionCallBack) {
		// Paths are tried in this order. First a failure when offline or busy, then the phone
		// audio HTTP path, then a republish after disconnectMyAudio, then a first publish when
		// nothing is published. After that, a publication with a local stream is unmuted or
		// republished, and a publication without a local stream is republished.
		if (!ConferenceOperation.getInstance().isMeetConnect()) {
			meetActionCallBack.onFailed(6018, "当前的网络已经断开，不能操作");
			return;
		}
		if (isPublishAudioVideoing) {
			meetActionCallBack.onFailed(6018, "");
			return;
		}

		MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
		if(meetPersonBean!=null && !TextUtils.isEmpty(meetPersonBean.getPstnStreamId())){
			updateMinePstnAudioStatusByHttp(meetPersonBean.getId(),meetPersonBean.getPstnStreamId(),false,meetActionCallBack);
			return;
		}

		// After disconnectMyAudio, the stream was rebuilt with no audio track, so there is nothing
		// to unmute and only a full republish brings audio back. A successful publish clears this
		// flag.
		if (isDisconnectMyAudio) {
			ThreadPoolUtil.executeByGroup(new Runnable() {
				@Override
				public void run() {
					if (publication != null) {
						unPublishVideoBySecondPublish();
					}

					LogUtils.debugInfo("断网重连后重新推流");
					isOpenAudio = true;
					boolean isLandScape = isLandscape(mContext);
					startAudioOrVideo(isLandScape, isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, meetActionCallBack);
				}
			}, releaseGroupName);
			return;
		}

		if (publication == null) {
			ThreadPoolUtil.executeByGroup(new Runnable() {
				@Override
				public void run() {
					isOpenAudio = true;
					boolean isLandScape = isLandscape(mContext);
					startAudioOrVideo(isLandScape, isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, meetActionCallBack);
				}
			}, releaseGroupName);
			return;
		}

		if (localStream != null) {
			localStream.enableAudio();
			RemoteStream myStream = RemoteStreamUtil.getMySelfRemoteStream();
			Participant mMineParticipant = MeetPersonUtil.getInstance().getMySelfInfo();
			// Unmuting through the publication needs both ids, so the republish fallback is used
			// when either is missing.
			if (myStream == null || TextUtils.isEmpty(myStream.id()) || mMineParticipant == null || TextUtils.isEmpty(mMineParticipant.id)) {
				//需要去掉流重新推送
				ThreadPoolUtil.executeByGroup(new Runnable() {
					@Override
					public void run() {
						if (publication != null) {
							unPublishVideoBySecondPublish();
						}
						isOpenAudio = true;
						boolean isLandScape = isLandscape(mContext);
						startAudioOrVideo(isLandScape, isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
					}
				}, releaseGroupName);

			} else {//更新音频状态
				LogUtils.debugInfo("开启自己的音频");
				updateMineAudioStatusBySocket(mMineParticipant.id, myStream.id(), false, meetActionCallBack);
			}
		} else {
			//重开线程，推流
			ThreadPoolUtil.executeByGroup(new Runnable() {
				@Override
				public void run() {
					if (publication != null) {
						unPublishVideoBySecondPublish();
					}
					isOpenAudio = true;
					boolean isLandScape = isLandscape(mContext);
					startAudioOrVideo(isLandScape, isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, meetActionCallBack);
				}
			}, releaseGroupName);
		}
	}

	/**
	 * 开启视频
	 *
	 * @param publishAudioCallback
	 */
	void openVideo(final MeetCallBack<Void> publishAudioCallback) {
		if (!ConferenceOperation.getInstance().isMeetConnect()) {
			publishAudioCallback.onFailed(6018, "当前的网络已经断开，不能操作");
			return;
		}
		if (isPublishAudioVideoing) {
			publishAudioCallback.onFailed(6018, "正在推送中，不能在openvideo");
			return;
		}

		// All the work runs in the background task, including the capture restart and the publish
		// decision.
		ThreadPoolUtil.executeByGroup(new Runnable() {
			@Override
			public void run() {
				if (publication == null) {
					isOpenVideo = true;
					// Marked busy before publishing, so open and close calls are refused until the
					// publish callback clears the flag.
					isPublishAudioVideoing = true;
					boolean isLandscape = isLandscape(mContext);

					startAudioOrVideo(isLandscape, isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, publishAudioCallback);
				} else {

					if (localStream != null) {
						if (currentVideoProfileType == null) {
							currentVideoProfileType = VideoContants.VideoProfileType.Standard;
						}

						if (localCapturer != null) {
							// Capture was stopped by closeVideo, so it restarts at the current
							// profile's size and 15 fps before the track is enabled.
							localCapturer.startCapture(currentVideoProfileType.width, currentVideoProfileType.height, 15);
						}
						localStream.enableVideo();
						RemoteStream myStream = RemoteStreamUtil.getMySelfRemoteStream();
						// The server has no stream id for this client, so the existing publication
						// cannot be unmuted and video is published again instead.
						if (myStream == null || TextUtils.isEmpty(myStream.id())) {
							if (publication != null) {
								unPublishVideoBySecondPublish();
							}

							isOpenVideo = true;
							boolean isLandscape = isLandscape(mContext);
							startAudioOrVideo(isLandscape, isOpenAudio, isOpenVideo, isCameraFront, currentVideoProfileType, publishAudioCallback);
						} else {
							updateVideoStatusBySocket(true, new MeetCallBack<Void>() {
								@Override
								public void onSuccess(Void data) {
									publishAudioCallback.onSuccess(null);
								}

								@Override
								public void onFailed(int errorCode, String message) {
									publishAudioCallback.onFailed(errorCode, message);
								}
							});
						}
					}


				}
			}
		}, releaseGroupName);
	}

	private void addAudioToCommon(Publication publication, final MeetCallBack<Void> publishAudioCallback) {
		// Sends a single "add" operation that puts "common" into this publication's
		// "/info/inViews" through the conference REST API. Both outcomes clear the busy flag.
		List<PublishRequestBean> requestBeans = new ArrayList<>();
		requestBeans.add(new PublishRequestBean("add", "/info/inViews", "common"));
		RetrofitUtil.getConferenceApi()
				.publishStream(ConferenceOperation.getInstance().getConferenceId(), publication.id(), requestBeans)
				.enqueue(new Callback<JsonElement>() {
					@Override
					public void onFailure(Call<JsonElement> call, Throwable t) {
						LogUtils.debugInfo("添加到mix失败");
						isPublishAudioVideoing = false;
						publishAudioCallback.onFailed(6015, t.getMessage());
					}

					@Override
					public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
						LogUtils.debugInfo("添加到mix成功");
						isPublishAudioVideoing = false;
						publishAudioCallback.onSuccess(null);
					}
				});
	}

	/**
	 * 更该publishAudioVideo
	 *
	 * @param isLandscape
	 * @param isOpenAudio
	 * @param isOpenVideo
	 * @param isCameraFront
	 * @param videoProfileType
	 * @param publishAudioCallback
	 */
	private void startAudioOrVideo(boolean isLandscape, boolean isOpenAudio, boolean isOpenVideo, boolean isCameraFront, VideoContants.VideoProfileType videoProfileType, final MeetCallBack<Void> publishAudioCallback) {
		// Parameters share names with the inherited fields and shadow them in this method. They
		// are copied into the fields first so later republishes reuse them, and the callbacks
		// below read the fields through OtherPublishAudioVideo.this.
		this.isOpenAudio = isOpenAudio;
		this.isOpenVideo = isOpenVideo;
		this.isCameraFront = isCameraFront;
		this.currentVideoProfileType = videoProfileType;
		if (currentVideoProfileType == null) {
			currentVideoProfileType = VideoContants.VideoProfileType.Standard;
		}

		// Without a conference client nothing is built. The method reports 6016 and clears the
		// busy flag.
		if (ConferenceOperation.getInstance().getConferenceClient() != null) {
			try {
				// An existing capturer is reused. A new one is built only after a teardown has
				// nulled it, using the mode flags at 15 fps.
				if (localCapturer == null) {
					if (isEncodedVideo) {
						localCapturer = new EncodedVideoCapturer(currentVideoProfileType.width, currentVideoProfileType.height, 15);
					} else if (isTextureVideo) {
						localCapturer = new TextureVideoCapturer(currentVideoProfileType.width, currentVideoProfileType.height, 15);
					} else if (isRawVideo) {
						localCapturer = new RawVideoCapturer(currentVideoProfileType.width, currentVideoProfileType.height, 15);
					} else {
						localCapturer = KtyVideoCapturer.create(currentVideoProfileType.width, currentVideoProfileType.height, 15, true, isCameraFront, null);
					}
				}
				if (localStream == null) {
					// The stream always gets an audio track. Turning audio off only disables that
					// track, so unmuting later does not require a republish.
					localStream = new KtyLocalStream(localCapturer, new MediaConstraints.AudioTrackConstraints());
				}
				if (!isOpenAudio) {
					localStream.disableAudio();
				} else {
					localStream.enableAudio();
				}

				if (!isOpenVideo) {
					localStream.disableVideo();
				} else {
					localStream.enableVideo();
				}

				// These attributes travel with the published stream and record the audio and video
				// state, the platform and the screen orientation at publish time.
				HashMap<String, String> attributes = new HashMap<>(4);
				attributes.put("videoStatus", (isOpenVideo ? VideoStatus.active : VideoStatus.inactive).value);
				attributes.put("audioStatus", (isOpenAudio ? AudioStatus.active : AudioStatus.inactive).value);
				attributes.put("from", "android");
				attributes.put("isLandscape", String.valueOf(isLandscape));
				localStream.setAttributes(attributes);
				VideoEncodingParameters videoEncING;
				// Encoded input is a pre-encoded H264 feed, so the H264 codec is fixed and the
				// maximum bitrate comes from MaxBitrateUtil. Other modes take their encoding from
				// VideoEncodingUtil.
				if(isEncodedVideo){
					VideoCodecParameters videoCodecParam = new VideoCodecParameters(MediaCodecs.VideoCodec.H264);
					videoEncING = new VideoEncodingParameters(videoCodecParam, 0, MaxBitrateUtil.getMaxBitrate(currentVideoProfileType, 0, 30));
				}else{
					videoEncING= VideoEncodingUtil.getVideoEncoding(currentVideoProfileType, 0, 30);
				}

				PublishOptions options = PublishOptions.builder()
						.addVideoParameter(videoEncING).build();
				ActionCallback<Publication> publishCallback = new ActionCallback<Publication>() {
					@Override
					public void onSuccess(Publication publication1) {
						LogUtils.debugInfo("publish VIDEO成功:视频是否打开：" + OtherPublishAudioVideo.this.isOpenVideo);

						publication = publication1;
						// A new publish always includes an audio track, so any earlier audio
						// disconnect no longer applies.
						isDisconnectMyAudio=false;

						MeetPersonBean mMineParticipant = MeetPersonUtil.getInstance().getMyConferencePersonBean();
						if (mMineParticipant != null && !TextUtils.isEmpty(mMineParticipant.getId())) {
							MeetPersonUtil.getInstance().updatePersonBeanAudioVideo(mMineParticipant.getId(),
									isDisconnectMyAudio ? AudioStatus.notConnect
											: !OtherPublishAudioVideo.this.isOpenAudio ? AudioStatus.inactive :
											AudioStatus.active, !OtherPublishAudioVideo.this.isOpenVideo);
						}
						isPublishAudioVideoing = false;
						// Success is reported before the follow-up mutes finish. Their results are
						// only logged, so a failed mute does not change the reported outcome.
						publishAudioCallback.onSuccess(null);

						// Tracks that are off were disabled only locally. Muting them on the
						// publication as well records the off state on the server side.
						if (!OtherPublishAudioVideo.this.isOpenAudio) {
							LogUtils.debugInfo("----》开始closeAudio");
							publication.mute(MediaConstraints.TrackKind.AUDIO, new ActionCallback<Void>() {
								@Override
								public void onSuccess(Void aVoid) {
									LogUtils.debugInfo("----》开始closeAudio 成功");
								}

								@Override
								public void onFailure(KtyError e) {
									LogUtils.debugInfo("----》开始closeAudio 失败" + e.errorMessage);
								}
							});
						}

						if (!OtherPublishAudioVideo.this.isOpenVideo) {
							publication.mute(MediaConstraints.TrackKind.VIDEO, new ActionCallback<Void>() {
								@Override
								public void onSuccess(Void aVoid) {
									LogUtils.debugInfo("----》开始closeVIDEO 成功");
								}

								@Override
								public void onFailure(KtyError e) {
									LogUtils.debugInfo("----》开始closeVIDEO 成功" + e.errorMessage);
								}
							});

						}

					}

					@Override
					public void onFailure(KtyError error) {
						isPublishAudioVideoing = false;
						LogUtils.debugInfo("publish VIDEO失败" + error.errorMessage);
						publishAudioCallback.onFailed(6014, error.errorMessage);
					}
				};


				// Publishing is asynchronous, and its result reaches the callback. Exceptions
				// thrown while building or calling publish are caught below and reported as 6016.
				ConferenceOperation.getInstance().getConferenceClient().publish(localStream, options, publishCallback);
			} catch (Exception e) {
				isPublishAudioVideoing = false;
				e.printStackTrace();
				publishAudioCallback.onFailed(6016, "推送失败：" + e.getMessage());
			}
			return;
		}

		isPublishAudioVideoing = false;
		publishAudioCallback.onFailed(6016, "会议断了");
	}

	/**
	 * 推流到会议
	 *
	 * @param audioVideoParam
	 * @param meetActionCallBack
	 */
	StreamSender publishAudioVideoByParam(final Context context, final AudioVideoParam audioVideoParam, final MeetCallBack<Void> meetActionCallBack) {
		// The main entry point. It validates synchronously, builds the capturer, and queues the
		// teardown and publish. It returns the sender at once, before the publish finishes, and
		// the publish result arrives through the callback.
		if (audioVideoParam == null) {
			meetActionCallBack.onFailed(6017, "");
			return null;
		}
		isOpenVideo = audioVideoParam.isOpenVideo();
		isOpenAudio = audioVideoParam.isOpenAudio();
		isCameraFront = audioVideoParam.isCameraFront();
		videoProfileType = audioVideoParam.getVideoProfileType();

		isEncodedVideo = audioVideoParam.isEncodedVideo();
		isTextureVideo = audioVideoParam.isTextureVideo();
		isRawVideo = audioVideoParam.isRawVideo();

		// The camera is not checked for encoded, texture or raw input, because in those modes the
		// caller supplies the frames.
		if (!CompanyUtil.isTv()) {
			// The microphone is checked only when audio is requested. TV devices skip both
			// hardware checks.
			if (audioVideoParam.isOpenAudio() && !MicUtil.hasMicrophone(context)) {
				meetActionCallBack.onFailed(6032, "没有麦克风");
				return null;
			}

			if (isOpenVideo && !isEncodedVideo) {
				if (!isTextureVideo && !isRawVideo) {
					if (!(CameraUtil.hasCamera(context) && CameraUtil.isCameraCanUse())) {
						meetActionCallBack.onFailed(6031, "摄像头不可用");
						return null;
					}
				}
			}
		}
		if (ConferenceOperation.getInstance().getConferenceClient() == null) {
			meetActionCallBack.onFailed(6016, "会议断了");
			return null;
		}

		// Set only after every validation passes, so an early failure never leaves the instance
		// marked busy.
		isPublishAudioVideoing = true;

		mContext = context;
		if (videoProfileType == null) {
			videoProfileType = VideoContants.VideoProfileType.Standard;
		}
		final VideoCapturer newCapturer;
		if (isEncodedVideo) {
			// The encoded capturer runs at 30 fps and the others at 15. Each custom capturer also
			// implements the matching sender interface, so the same object is handed back for
			// frame input.
			newCapturer = new EncodedVideoCapturer(videoProfileType.width, videoProfileType.height, 30);
			streamSender = new StreamSender();
			streamSender.mEncodedVideoSender = (EncodedVideoSender) newCapturer;
		} else if (isTextureVideo) {
			newCapturer = new TextureVideoCapturer(videoProfileType.width, videoProfileType.height, 15);
			streamSender = new StreamSender();
			streamSender.mTextureVideoSender = (TextureVideoSender) newCapturer;
		} else if (isRawVideo) {
			newCapturer = new RawVideoCapturer(videoProfileType.width, videoProfileType.height, 15);
			streamSender = new StreamSender();
			streamSender.mRawVideoSender = (RawVideoSender) newCapturer;
		} else {
			newCapturer = KtyVideoCapturer.create(videoProfileType.width, videoProfileType.height, 15, true, isCameraFront, null);
		}

		ThreadPoolUtil.executeByGroup(new Runnable() {
			@Override
			public void run() {
				// Teardown nulls localCapturer, so the new capturer must be installed after it, or
				// it would be disposed along with the old pipeline.
				if (publication != null || localCapturer != null || localStream != null) {
					unPublishVideoBySecondPublish();
				}
				localCapturer = newCapturer;

				boolean isLandscape = isLandscape(context);
				// The raw requested profile is passed and may be null. startAudioOrVideo then
				// falls back to Standard.
				startAudioOrVideo(isLandscape, audioVideoParam.isOpenAudio(), audioVideoParam.isOpenVideo(), audioVideoParam.isCameraFront(), audioVideoParam.getVideoProfileType(), meetActionCallBack);
			}
		}, releaseGroupName);

		return streamSender;
	}

	/**
	 * A null context or resources counts as portrait, which happens before
	 * publishAudioVideoByParam has stored a context.
	 */
	private boolean isLandscape(Context context) {
		if (context != null && context.getResources() != null) {
			Configuration configuration = context.getResources().getConfiguration();
			if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only drops the references. Nothing is stopped or disposed, unlike in the unpublish methods.
	 */
	public void release() {
		localCapturer = null;
		localStream = null;
		publication = null;
	}

	public void restartPublishStream() {
		if (publication != null) {
			LogUtils.debugInfo("执行restartPeerConnectionChannel--->推自己的流");
			PeerConnectUtil.dealPeerConnectRestart(publication.id());
		}
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Needs a profile saved by startAudioOrVideo. Capture always restarts at 15 fps.
	 */
	public void startCapture() {
		if (localCapturer != null && currentVideoProfileType != null) {
			localCapturer.startCapture(currentVideoProfileType.width, currentVideoProfileType.height, 15);
		}
	}

	/**
	 * Stops capture but keeps the capturer, so startCapture can resume it later.
	 */
	public void closeCapturer() {
		try {
			if (localCapturer != null) {
				localCapturer.stopCapture();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopCamera() {
		try {
			if (localCapturer != null) {
				localCapturer.stopCapture();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换摄像头
	 */
	void switchCamera() {
		// Only the camera capturer can switch. The flag is flipped so a later republish opens the
		// same camera.
		if (localCapturer != null && localCapturer instanceof KtyVideoCapturer) {
			isCameraFront = !isCameraFront;
			((KtyVideoCapturer) localCapturer).switchCamera();
		}
	}

	public void unPublishVideo(final MeetCallBack<Void> meetActionCallBack) {
		// Runs the same teardown as unPublishVideoBySecondPublish in the background. The callback
		// always receives success, even when a step throws.
		ThreadPoolUtil.executeByGroup(new Runnable() {
			@Override
			public void run() {
				LogUtils.debugInfo("自己 localCapturer dispose");
				try {
					// Order matters: the track is disabled and capture stopped before the capturer
					// is disposed, and the capturer is disposed before the stream built on it. An
					// exception skips the rest of this block, but the publication is still
					// stopped.
					if (localStream != null) {
						localStream.disableVideo();
					}
					if (localCapturer != null) {
						localCapturer.stopCapture();
					}
					if (localCapturer != null) {
						localCapturer.dispose();
						localCapturer = null;
					}
					if (localStream != null) {
						localStream.dispose();
						localStream = null;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (publication != null) {
						publication.stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				publication = null;
				meetActionCallBack.onSuccess(null);
			}
		}, releaseGroupName);
	}

	void unPublishVideoByNetworkDisconnect(){
		// Stops only the publication and keeps the capturer and stream, so
		// publishAudioVideoByNetwordDisconnect can publish them again.
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (publication != null) {
						publication.stop();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				publication = null;
			}
		});
	}

	/**
	 * Synchronous teardown, called inside the background tasks right before a republish, so the
	 * old publication is gone before publish runs.
	 */
	public void unPublishVideoBySecondPublish() {
		LogUtils.debugInfo("自己 localCapturer dispose");
		try {
			if (localStream != null) {
				localStream.disableVideo();
			}
			if (localCapturer != null) {
				localCapturer.stopCapture();
			}
			if (localCapturer != null) {
				localCapturer.dispose();
				localCapturer = null;
			}
			if (localStream != null) {
				localStream.dispose();
				localStream = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (publication != null) {
				publication.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		publication = null;

	}

	/**
	 * Marks this participant's audio as not connected and removes the current publication. It
	 * republishes a video-only stream when video is on. Otherwise it only records the state.
	 * isDisconnectMyAudio then forces openAudio to republish.
	 */
	public void disconnectMyAudio(final MeetCallBack<Void> publishAudioCallback) {
		ThreadPoolUtil.executeByGroup(new Runnable() {
			@Override
			public void run() {

				final MeetPersonBean meetPersonBean = MeetPersonUtil.getInstance().getMyPersonBean();
				if(meetPersonBean!=null){
					if(!TextUtils.isEmpty(meetPersonBean.getPstnStreamId())){
						// Phone audio is dropped through DropUserUtil, and the status changes only
						// if that succeeds. A failure leaves the status unchanged and is ignored.
						DropUserUtil.dropMyPstn(new MeetCallBack<Void>() {
							@Override
							public void onSuccess(Void data) {
								MeetPersonUtil.getInstance().updatePersonBeanAudio(meetPersonBean.getId(),AudioStatus.notConnect);
							}

							@Override
							public void onFailed(int errorCode, String message) {

							}
						});
					}else{
						MeetPersonUtil.getInstance().updatePersonBeanAudio(meetPersonBean.getId(),AudioStatus.notConnect);
					}
				}
				if (publication != null) {
					unPublishVideoBySecondPublish();
				}
				MessageUtil.disconnectMySelfVideo();

				if (isOpenVideo) {
					if (currentVideoProfileType == null) {
						currentVideoProfileType = VideoContants.VideoProfileType.Standard;
					}

					if (ConferenceOperation.getInstance().getConferenceClient() != null) {
						try {
							LogUtils.debugInfo("断网重连后的分辨率：width:" + currentVideoProfileType.width + ",height:" + currentVideoProfileType.height);
							// Always uses a camera capturer here, whatever the capture mode flags
							// say.
							localCapturer = KtyVideoCapturer.create(currentVideoProfileType.width, currentVideoProfileType.height, 15, true, isCameraFront, null);
							// The stream is built without audio constraints, so it has no audio
							// track to unmute.
							localStream = new KtyLocalStream(localCapturer);
							if (!isOpenVideo) {
								localStream.disableVideo();
							} else {
								localStream.enableVideo();
							}

							HashMap<String, String> attributes = new HashMap<>(4);
							attributes.put("videoStatus", (isOpenVideo ? VideoStatus.active : VideoStatus.inactive).value);
							// The published attributes report audio as not connected rather than
							// inactive, and no orientation attribute is sent.
							attributes.put("audioStatus", AudioStatus.notConnect.value);
							attributes.put("from", "android");
							localStream.setAttributes(attributes);
							VideoEncodingParameters videoEncING = VideoEncodingUtil.getVideoEncoding(videoProfileType, 0, 30);

							PublishOptions options = PublishOptions.builder()
									.addVideoParameter(videoEncING).build();
							// Busy only for the duration of this publish. Both callback outcomes
							// and the exception path clear the flag.
							isPublishAudioVideoing = true;
							ActionCallback<Publication> publishCallback = new ActionCallback<Publication>() {
								@Override
								public void onSuccess(Publication publication1) {
									LogUtils.debugInfo("publish VIDEO成功");

									publication = publication1;

									isOpenAudio = false;
									isDisconnectMyAudio = true;
									isPublishAudioVideoing = false;
									publishAudioCallback.onSuccess(null);
								}

								@Override
								public void onFailure(KtyError error) {
									isPublishAudioVideoing = false;
									LogUtils.debugInfo("publish VIDEO失败" + error.errorMessage);
									publishAudioCallback.onFailed(6014, error.errorMessage);
								}
							};

							ConferenceOperation.getInstance().getConferenceClient().publish(localStream, options, publishCallback);
						} catch (Exception e) {
							isPublishAudioVideoing = false;
							e.printStackTrace();
							publishAudioCallback.onFailed(6016, "推送失败：" + e.getMessage());
						}
					} else {
						isPublishAudioVideoing = false;
						publishAudioCallback.onFailed(6016, "会议断了");
					}
				} else {
					isOpenAudio = false;
					isDisconnectMyAudio = true;
					isPublishAudioVideoing = false;
					publishAudioCallback.onSuccess(null);
				}
			}
		}, releaseGroupName);
	}

	void publishAudioVideoByNetwordDisconnect(MeetCallBack<Void> meetActionCallBack){
		// Republishes with the saved state on the caller's thread. It reuses the capturer and
		// stream left in place by unPublishVideoByNetworkDisconnect, and uses the requested
		// profile.
		startAudioOrVideo(isLandscape(mContext),isOpenAudio, isOpenVideo, isCameraFront, videoProfileType, meetActionCallBack);
	}
}

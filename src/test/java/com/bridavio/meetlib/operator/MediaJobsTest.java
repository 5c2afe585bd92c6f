/*
 * Exercises KTMeetEngine's media calls inside a meeting, using the backend, meetingKey, events,
 * eventArgs, Result, waitUntil and ignore members inherited from MeetingTestBase. The private
 * helpers build the inputs: a Standard audio-and-video AudioVideoParam, camera entries registered
 * with Robolectric's ShadowCamera, and zero-filled or YUV4MPEG2 files in the app cache. Each test
 * starts an engine call, waits with waitUntil or a Result for its asynchronous answer, then checks
 * one of three places: the backend's JSON for the meeting, the listener events recorded as
 * strings, or frames that a second ConferenceClient receives after subscribing to the newest
 * stream.
 */
package com.bridavio.meetlib.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.EGL14;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.CustomAudioConfig;
import com.bridavio.base.KtyError;
import com.bridavio.base.PCFactoryProxy;
import com.bridavio.conference.ConferenceClient;
import com.bridavio.conference.Room;
import com.bridavio.conference.SubscribeOptions;
import com.bridavio.meetlib.callback.OnCameraListener;
import com.bridavio.meetlib.callback.RawVideoSender;
import com.bridavio.meetlib.callback.TextureVideoSender;
import com.bridavio.meetlib.capturer.StreamSender;
import com.bridavio.meetlib.constans.Quality;
import com.bridavio.meetlib.constans.VideoContants;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.model.AudioRoute;
import com.bridavio.meetlib.model.AudioStats;
import com.bridavio.meetlib.model.AudioVideoParam;
import com.bridavio.meetlib.model.KtyRtcQuality;
import com.bridavio.meetlib.model.MediaStats;
import com.bridavio.meetlib.model.VideoStats;
import com.bridavio.meetlib.sdk.KTAudioEngine;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.sdk.KTMeetEngineTest;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.webrtc.KTRTCConfig;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The media jobs through KTMeetEngine, in a meeting on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest extends MeetingTestBase {

    /**
     * Audio and video both on at the Standard profile; each test then sets only the capture flags
     * it needs, such as cameraFront, encoded, texture or raw video.
     */
    private static AudioVideoParam videoParam() {
        AudioVideoParam param = new AudioVideoParam();
        param.setOpenAudio(true);
        param.setOpenVideo(true);
        param.setVideoProfileType(VideoContants.VideoProfileType.Standard);
        return param;
    }

    /**
     * Registers a camera with ShadowCamera under the given id and facing, so the engine's camera
     * lookups find it. Orientation keeps the CameraInfo default of 0, which is why the device name
     * asserted in switchesCamera ends in "Orientation 0".
     */
    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Reads the meeting's streams object from the backend anew on each call, so counts reflect the
     * latest publish or unpublish.
     */
    private JsonObject backendStreams() {
        return backend.meeting(meetingKey).getAsJsonObject("streams");
    }

    /**
     * Writes size zero bytes to a cache file and returns it. Callers vary only the name and the
     * length; for example, 4 << 20 gives 4,194,304 bytes for clip.mp4.
     */
    private File file(String name, int size) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** A raw YUV 4:2:0 file with its stream header and two frames. */
    private File yuvFile(String name, int width, int height) throws IOException {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The header gives width, height, 15 fps and 4:2:0 chroma. Each FRAME line is followed
            // by one luma plane plus two quarter-size chroma planes, so 480x360 takes 172,800 +
            // 86,400 = 259,200 bytes per frame.
            out.write(("YUV4MPEG2 W" + width + " H" + height + " F15:1 C420\n").getBytes());
            for (int i = 0; i < 2; i++) {
                out.write("FRAME\n".getBytes());
                out.write(new byte[width * height * 3 / 2]);
            }
        }
        return file;
    }

    /** Camera check and name, and switchCamera moves the own-capture publish to the other camera. */
    @Test
    public void switchesCamera() {
        // Camera 0 faces back and camera 1 faces front. checkCamera must see them, and the
        // reported device name is camera 0's.
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        assertTrue(KTMeetEngine.checkCamera(app));
        assertEquals("Camera 0, Facing back, Orientation 0", KTMeetEngine.getCameraDeviceName());

        // A copy-on-write list lets waitUntil read while the listener callback appends, whatever
        // thread that callback runs on.
        List<String> opened = new CopyOnWriteArrayList<>();
        KTMeetEngine.addCameraListener(new OnCameraListener() {
            @Override
            public void onCameraOpening(String cameraName) {
                opened.add(cameraName);
            }

            @Override
            public void onFirstFrameAvailable() {
            }

            @Override
            public void onCameraError(String errorDescription) {
            }

            @Override
            public void onCameraClosed() {
            }

            @Override
            public void onCameraDisconnected() {
            }
        });
        AudioVideoParam param = videoParam();
        // Front is requested, so the latest name recorded after the publish must contain "front".
        param.setCameraFront(true);
        Result<Void> published = new Result<>();
        KTMeetEngine.publishAudioVideoByOtherMode(app, param, published);
        published.get();
        // Opening is asynchronous, so the test polls. Only the last name counts, because the list
        // keeps every opening in order.
        waitUntil("the camera to open", () -> !opened.isEmpty());
        assertTrue(opened.get(opened.size() - 1).contains("front"));

        // switchCamera returns nothing to wait on. Success is judged only by a later opening whose
        // name contains "back".
        KTMeetEngine.switchCamera();
        waitUntil("the other camera to open", () -> opened.get(opened.size() - 1).contains("back"));
    }

    /**
     * A callback that ignores success and turns any failure into an AssertionError carrying the
     * error message. It serves conference calls whose result the test does not read.
     */
    private static <T> ActionCallback<T> action() {
        return new ActionCallback<T>() {
            @Override
            public void onSuccess(T result) {
            }

            @Override
            public void onFailure(KtyError error) {
                throw new AssertionError(error.errorMessage);
            }
        };
    }

    /** The peer subscribes to the newest stream; the frames' buffers it gets. */
    private static List<VideoFrame.Buffer> watchNewest(ConferenceClient peer) {
        // The last entry of the peer's remote streams is taken as the newest, which relies on that
        // list's order. The sink is attached right after subscribe starts, and each frame's buffer
        // goes into a copy-on-write list that the caller polls.
        List<com.bridavio.conference.RemoteStream> streams = peer.info().getRemoteStreams();
        com.bridavio.conference.RemoteStream stream = streams.get(streams.size() - 1);
        List<VideoFrame.Buffer> frames = new CopyOnWriteArrayList<>();
        peer.subscribe(stream, SubscribeOptions.builder(false, true).build(), action());
        stream.attach(frame -> frames.add(frame.getBuffer()));
        return frames;
    }

    /** Encoded, texture and raw publishes (raw twice, and by mode 2) each give their sender and land in the common view; a second participant gets what the senders send; audio/video open and close; custom audio. */
    @Test
    public void publishesWithOwnCapture() throws Exception {
        // A second participant joins with the password the backend holds for the meeting; it later
        // subscribes to the streams the senders feed.
        ConferenceClient peer = new KTMeetEngineTest.Peer(meetingKey, "peer", backend.meeting(meetingKey).get("password").getAsString()).client;
        // Index i picks one mode per pass: 0 encoded, 1 texture, 2 raw. The same i sets exactly
        // one capture flag below and picks which sender field is checked.
        String[] modes = {"encoded", "texture", "raw"};
        for (int i = 0; i < modes.length; i++) {
            AudioVideoParam param = videoParam();
            param.setEncodedVideo(i == 0);
            param.setTextureVideo(i == 1);
            param.setRawVideo(i == 2);
            Result<Void> published = new Result<>();
            // no camera here: only camera capture needs one
            StreamSender sender = KTMeetEngine.publishAudioVideoByOtherMode(app, param, published);
            published.get();
            // The array is indexed by i, so each pass asserts only the sender matching its flag;
            // pass 1, for example, checks mTextureVideoSender.
            assertNotNull(modes[i], new Object[]{sender.mEncodedVideoSender, sender.mTextureVideoSender, sender.mRawVideoSender}[i]);
            // The expected count is 1, then 2, then 3, so the backend still lists the streams of
            // earlier passes after they were unpublished. Every listed stream, old or new, must
            // sit in the common view.
            assertEquals(modes[i], i + 1, backendStreams().size());
            for (Map.Entry<String, com.google.gson.JsonElement> e : backendStreams().entrySet()) {
                assertEquals(modes[i], "common", e.getValue().getAsJsonObject().get("inViews").getAsString());
            }
            if (i == 1) {
                List<VideoFrame.Buffer> frames = watchNewest(peer);
                // Sends texture id 5 at 320x240 of OES type, with EGL_NO_CONTEXT as the context.
                // The peer's first frame must arrive as a TextureBufferImpl that keeps that size
                // and type.
                sender.mTextureVideoSender.sendVideoTextureData(EGL14.EGL_NO_CONTEXT, 5, 320, 240, TextureVideoSender.TEXTURE_TYPE_OES, false);
                waitUntil("the texture frame", () -> !frames.isEmpty());
                TextureBufferImpl got = (TextureBufferImpl) frames.get(0);
                assertEquals("320x240 OES", got.getWidth() + "x" + got.getHeight() + " " + got.getType());
            }
            if (i == 2) {
                // a second publish: its sender feeds the new stream
                Result<Void> again = new Result<>();
                // sender is replaced, so the raw frame below goes through the second publish's
                // sender, and watchNewest then picks that newest stream.
                sender = KTMeetEngine.publishAudioVideoByOtherMode(app, param, again);
                again.get();
                List<VideoFrame.Buffer> frames = watchNewest(peer);
                // One zero-filled I420 frame at 640x480 needs 640*480*3/2 = 460,800 bytes; the
                // frame counts once the peer's list holds anything.
                sender.mRawVideoSender.sendRawVideo(ByteBuffer.allocate(640 * 480 * 3 / 2), RawVideoSender.FMT_I420, 0, 1);
                waitUntil("the raw frame", () -> !frames.isEmpty());
                // The mode-2 publish passes a string to its callback. That same string is what
                // unPublishAudioVideoByOtherMode2 takes to undo the publish.
                Result<String> byMode2 = new Result<>();
                KTMeetEngine.publishAudioVideoByOtherMode2(app, param, byMode2);
                KTMeetEngine.unPublishAudioVideoByOtherMode2(byMode2.get(), ignore());
            }
            // Closing video, reopening it and closing audio must each report failure code 0. The
            // pass then unpublishes and waits, before the next mode publishes.
            Result<Void> closed = new Result<>();
            KTMeetEngine.closeVideoByOtherMode(closed);
            assertEquals(0, closed.failure());
            Result<Void> reopened = new Result<>();
            KTMeetEngine.openVideoByOtherMode(reopened);
            assertEquals(0, reopened.failure());
            Result<Void> muted = new Result<>();
            KTMeetEngine.closeAudioByOtherMode(muted);
            assertEquals(0, muted.failure());
            Result<Void> unpublished = new Result<>();
            KTMeetEngine.unPublishAudioVideoByOtherMode(unpublished);
            unpublished.get();
        }
        // At 48 kHz mono, the 960 bytes sent must appear exactly in the record's byte counter. The
        // counter is read as a difference, so earlier sends do not matter. As 16-bit samples, like
        // those the volume test writes, 960 bytes are 480 samples, or 10 ms.
        KTMeetEngine.enableCustomAudioCapture(true, 48000, 1);
        long before = CustomAudioConfig.getCustomAudioRecord().getBytesSent();
        KTMeetEngine.sendCustomAudioData(ByteBuffer.allocate(960), 48000, 1);
        assertEquals(960, CustomAudioConfig.getCustomAudioRecord().getBytesSent() - before);
        KTMeetEngine.enableCustomAudioCapture(false, 48000, 1);
    }

    /** Audio route, speaker mute, volume type, encoder and preview settings, G-sensor, experimental API, audio precedence, mic check. */
    @Test
    public void tunesDevices() {
        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker route turns the shadow AudioManager's speakerphone on, and the telephone
        // receiver turns it off.
        KTMeetEngine.setAudioRoute(app, AudioRoute.AUDIO_ROUTE_SPEAKER);
        assertTrue(audioManager.isSpeakerphoneOn());
        KTMeetEngine.setAudioRoute(app, AudioRoute.AUDIO_ROUTE_TEL_RECEIVER);
        assertFalse(audioManager.isSpeakerphoneOn());
        // The int overload is driven with 0 and then 1. Afterwards the speakerphone is off, and
        // the second argument of the last onAudioRouteChange event recorded is 0.
        KTMeetEngine.setAudioRoute(0);
        KTMeetEngine.setAudioRoute(1);
        assertFalse(audioManager.isSpeakerphoneOn());
        Object[] routeChange = eventArgs.get(events.lastIndexOf("onAudioRouteChange"));
        assertEquals(0, routeChange[1]);
        // Speaker mute is read back through PCFactoryProxy's static getter, then switched off
        // again before moving on.
        KTMeetEngine.setSpeakerMute(true);
        assertTrue(PCFactoryProxy.isSpeakerMute());
        KTMeetEngine.setSpeakerMute(false);

        // The assertions read every setter's value back from this one instance, which shows that
        // all of them write into the KTRTCConfig singleton.
        KTRTCConfig config = KTRTCConfig.getInstance();
        KTMeetEngine.setSystemVolumeType(KTRTCConfig.SYSTEM_VOLUME_TYPE_MEDIA);
        KTMeetEngine.setVideoEncoderRotation(90);
        KTMeetEngine.setVideoEncoderMirror(true);
        KTMeetEngine.setVideoPreviewRotate(270);
        KTMeetEngine.setGSensorMode(KTRTCConfig.GSENSOR_MODE_UIAUTOLAYOUT);
        KTMeetEngine.useNoBlockingAudioRecord(true);
        // The experimental API takes JSON text. The 3A_MODE value is built from the constant, so
        // getMode3A must return that same constant.
        KTMeetEngine.callExperimentalAPI("{\"3A_MODE\":" + KTRTCConfig.RTC_3A_HW_MODE + "}");
        assertEquals(KTRTCConfig.SYSTEM_VOLUME_TYPE_MEDIA, config.getSystemVolumeType());
        assertEquals(90, config.getEncodeRotate());
        assertTrue(config.isEncodeMirror());
        assertEquals(270, config.getPreviewRotate());
        assertEquals(KTRTCConfig.GSENSOR_MODE_UIAUTOLAYOUT, config.getGSensorMode());
        assertTrue(config.isUseNoBlockAudioReocrd());
        assertEquals(KTRTCConfig.RTC_3A_HW_MODE, config.getMode3A());

        // Audio precedence is turned off and checked in CacheDataUtil, then turned back on. The
        // microphone check closes the test.
        KTMeetEngine.setAudioPrecedence(false);
        assertFalse(CacheDataUtil.isUseAudioPrecedence());
        KTMeetEngine.setAudioPrecedence(true);
        assertTrue(KTMeetEngine.checkHasMicrophone(app));
    }

    /** Debug-log switches, the log dump into a folder, and the AEC dump file. */
    @Test
    public void dumpsDiagnostics() {
        // Both debug switches are read back as KTRTCConfig flags: showing logs and writing the
        // audio log.
        KTMeetEngine.openDebugLog();
        KTMeetEngine.openAudioDebugLog();
        assertTrue(KTRTCConfig.getInstance().isShowLog());
        assertTrue(KTRTCConfig.getInstance().isWriteAudioLog());

        File logs = new File(app.getCacheDir(), "logs");
        KTMeetEngine.startDumpLog(logs.getPath());
        KTMeetEngine.stopDumpLog();
        // Once the dump stops, the given path must be a directory holding at least one entry.
        assertTrue(logs.isDirectory() && logs.list().length > 0);

        File aec = new File(app.getCacheDir(), "aec/dump.aec");
        // startAECDump reports success as a boolean. The file must exist afterwards, inside its
        // aec subfolder of the cache directory.
        assertTrue(KTMeetEngine.startAECDump(aec.getPath(), 1 << 20));
        assertTrue(aec.exists());
        KTMeetEngine.stopAECDump();
    }

    /** The consent intent is asked for, its result is published as the share, and stopping ends the share. */
    @Test
    public void sharesScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With request code 7, shareScreen must start an activity for result on the given
        // activity. The shadow records that request, so its code can be compared.
        KTMeetEngine.shareScreen(7, activity, ignore());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, asked.requestCode);

        Result<Void> shared = new Result<>();
        // An empty Intent is passed as the result data under the same code 7. The backend's
        // sharingScreen flag must then be true, and the engine must report a share stream.
        KTMeetEngine.dealShareScreenData(7, new Intent(), shared);
        shared.get();
        assertTrue(backend.meeting(meetingKey).get("sharingScreen").getAsBoolean());
        waitUntil("the share stream", KTMeetEngine::isHaveShareStream);

        Result<Void> stopped = new Result<>();
        // After the stop callback answers, the backend's sharingScreen flag must be false.
        KTMeetEngine.stopShareScreen(stopped);
        stopped.get();
        assertFalse(backend.meeting(meetingKey).get("sharingScreen").getAsBoolean());
    }

    /** A video file is pushed over RTMP with a streaming-in while it runs; a missing file is refused. */
    @Test
    public void pushesVideoFile() throws Exception {
        Result<Void> missing = new Result<>();
        // A path to a file that was never written must fail with code 6028.
        KTMeetEngine.publishVideoFile(new File(app.getCacheDir(), "none.mp4").getPath(), missing);
        assertEquals(6028, missing.failure());

        Result<Void> pushed = new Result<>();
        // A 4 MiB zero-filled file is accepted, and the backend must then hold exactly one
        // streaming-in.
        KTMeetEngine.publishVideoFile(file("clip.mp4", 4 << 20).getPath(), pushed);
        pushed.get();
        assertEquals(1, backend.meeting(meetingKey).getAsJsonObject("streamingIns").size());

        KTMeetEngine.stopPublishVideoFile();
        // After the stop, the push's Result must end first; then the backend's streaming-in list
        // must become empty. The two are polled in that order.
        waitUntil("the push to end", () -> pushed.ended);
        waitUntil("the streaming-in to stop", () -> backend.meeting(meetingKey).getAsJsonObject("streamingIns").size() == 0);
    }

    /** A YUV file is published and stopped; a file that is no .yuv is refused. */
    @Test
    public void publishesYuvFile() throws Exception {
        Result<Void> wrong = new Result<>();
        // A 10-byte file named .mp4 must be refused with code 6018.
        KTMeetEngine.publishYuvVideoFile(file("clip.mp4", 10).getPath(), VideoContants.VideoProfileType.Low, wrong);
        assertEquals(6018, wrong.failure());

        Result<Void> published = new Result<>();
        // A 480x360 file with two frames is published at the Low profile, and the first stream the
        // backend lists must be in the common view.
        KTMeetEngine.publishYuvVideoFile(yuvFile("clip.yuv", 480, 360).getPath(), VideoContants.VideoProfileType.Low, published);
        published.get();
        assertEquals("common", backendStreams().entrySet().iterator().next().getValue().getAsJsonObject().get("inViews").getAsString());

        Result<Void> stopped = new Result<>();
        // This overload of stopPublishVideoFile takes a callback, unlike the one in
        // pushesVideoFile, so its completion can be awaited.
        KTMeetEngine.stopPublishVideoFile(stopped);
        stopped.get();
    }

    /** Publish and audio stats from the stand-in's report, volume evaluation, the speed test, the quality watch (own and a guest's) and the net status upload. */
    @Test
    @SuppressWarnings("unchecked")
    public void reportsStatsAndNetworkQuality() throws Exception {
        AudioVideoParam param = videoParam();
        param.setRawVideo(true);
        Result<Void> published = new Result<>();
        StreamSender sender = KTMeetEngine.publishAudioVideoByOtherMode(app, param, published);
        published.get();
        // One 640x480 I420 frame is sent, so the publish stats requested with 1 must report that
        // resolution.
        sender.mRawVideoSender.sendRawVideo(ByteBuffer.allocate(640 * 480 * 3 / 2), RawVideoSender.FMT_I420, 0, 1);
        Result<VideoStats> stats = new Result<>();
        KTMeetEngine.getMinePublishStreamStatsByOtherMode(1, stats);
        assertEquals("640x480", stats.get().getResolution());

        Result<Void> audio = new Result<>();
        // Audio is opened first. The loop then retries the receive stats until a call ends with
        // failure 0 and a value, because the mixed stream's audio stats come only after a while.
        KTMeetEngine.openAudio(audio);
        audio.get();
        waitUntil("the mixed stream's audio stats", () -> {
            Result<AudioStats> receiveAudio = new Result<>();
            KTAudioEngine.getReceiveAudioStats(1, receiveAudio);
            return receiveAudio.failure() == 0 && receiveAudio.value != null;
        });
        // 4,800 samples at half of full scale: the energy reported is 50
        KTMeetEngine.enableAudioVolumeEvaluation();
        KTMeetEngine.enableCustomAudioCapture(true, 48000, 1);
        ByteBuffer samples = ByteBuffer.allocate(9600).order(ByteOrder.LITTLE_ENDIAN);
        while (samples.hasRemaining()) {
            samples.putShort((short) 16384);
        }
        // flip sets the limit to the 9,600 bytes written and the position back to 0. Without it,
        // the buffer would have nothing remaining to send.
        samples.flip();
        KTMeetEngine.sendCustomAudioData(samples, 48000, 1);
        KTMeetEngine.enableCustomAudioCapture(false, 48000, 1);
        // Volume events arrive asynchronously, and the last recorded onUserVoiceVolume is the one
        // checked.
        waitUntil("onUserVoiceVolume", () -> events.contains("onUserVoiceVolume"));
        assertEquals(50, eventArgs.get(events.lastIndexOf("onUserVoiceVolume"))[1]);
        Result<MediaStats> publishAudio = new Result<>();
        KTAudioEngine.getPublishAudioStats(1, publishAudio);
        // Bitrates come back as text. Both the publish and the receive audio bitrate must be
        // anything but "0 Kb/s".
        assertNotEquals("0 Kb/s", publishAudio.get().getAudioStats().getBitrate());
        Result<AudioStats> receiveAudio = new Result<>();
        KTAudioEngine.getReceiveAudioStats(1, receiveAudio);
        assertNotEquals("0 Kb/s", receiveAudio.get().getBitrate());

        Result<com.bridavio.meetlib.model.AvailableBitrateBean> speed = new Result<>();
        // The speed test must report positive incoming and outgoing bitrates before it is stopped.
        KTMeetEngine.startSpeedTest(1, speed);
        assertTrue(speed.get().getAvailableIncomingBitrate() > 0 && speed.get().getAvailableOutgoingBitrate() > 0);
        KTMeetEngine.stopSpeedTest();

        // a guest whose upload gives its figures as the SDK words them
        KTMeetEngineTest.Peer guest = new KTMeetEngineTest.Peer(meetingKey, "guest", null);
        Map<String, String> figures = new HashMap<>();
        figures.put("audioSendBiterate", "300 Kb/s");
        figures.put("audioRecvBiterate", "200 Kb/s");
        // The figures are uploaded straight through the conference API under the guest's
        // participant id, so the quality watch can find them for that user.
        RetrofitUtil.getConferenceApi().uploadConferenceStatus("org", conferenceId(), guest.participantId, figures).execute();
        // A count of two means this participant plus the guest.
        waitUntil("the guest in the meeting", () -> KTMeetEngine.getMeetPersonBeanList().size() == 2);
        KTMeetEngine.startNetworkQualityWatch();
        waitUntil("onNetworkQuality", () -> events.contains("onNetworkQuality"));
        // The first onNetworkQuality event is used. Argument 0 is this participant's
        // KtyRtcQuality, and argument 1 is the list for the others.
        Object[] quality = eventArgs.get(events.indexOf("onNetworkQuality"));
        KtyRtcQuality local = (KtyRtcQuality) quality[0];
        assertEquals(KTMeetEngine.getJoinParticipantId(), local.getUserId());
        // in Kb/s: the frame and the audio sent over the seconds since; only the mixed audio received
        assertTrue(local.getUplinkBitrate() > 0 && local.getUplinkBitrate() < 1500);
        // With only the mixed audio coming in, the downlink must be rated Quality_Bad.
        assertEquals(Quality.Quality_Bad, local.getDownlinkQuality());
        KtyRtcQuality other = ((List<KtyRtcQuality>) quality[1]).get(0);
        assertEquals(guest.participantId, other.getUserId());
        // The guest's uplink must equal the 300 uploaded as audioSendBiterate, with zero
        // tolerance, and its overall quality must be Quality_Poor.
        assertEquals(300, other.getUplinkBitrate(), 0);
        assertEquals(Quality.Quality_Poor, other.getRtcQuality());
        // The test waits for more than one netstatus report, and report index 1 must carry this
        // conference's id.
        waitUntil("the net status upload", () -> backend.reports("netstatus").size() > 1);
        assertEquals(conferenceId(), backend.reports("netstatus").get(1).get("conferenceId").getAsString());
        KTMeetEngine.stopNetworkQualityWatch();
        guest.client.leave();
    }

    /** The connection drops and comes back; the reconnect is counted, the meeting reloaded and the listener told. */
    @Test
    public void reconnects() {
        String participantId = KTMeetEngine.getJoinParticipantId();
        // Room's static calls cut and restore this participant's connection. The disconnect event
        // must arrive before the restore, and the reconnect success after it.
        Room.dropConnection(conferenceId(), participantId);
        waitUntil("onNetworkDisconnect", () -> events.contains("onNetworkDisconnect"));
        Room.restoreConnection(conferenceId(), participantId);
        waitUntil("onReconnectSuccess", () -> events.contains("onReconnectSuccess"));
        // After one drop, the backend's reconnectNum for the participant must be exactly 1.
        assertEquals(1, backend.meeting(meetingKey).getAsJsonObject("participants").getAsJsonObject(participantId).get("reconnectNum").getAsInt());
    }
}

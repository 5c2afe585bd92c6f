package com.bridavio.meetlib.http.api;

import com.fly.com.google.gson.l;
import com.fly.retrofit2.b;
import com.fly.retrofit2.w.a;
import com.fly.retrofit2.w.f_2;
import com.fly.retrofit2.w.i_2;
import com.fly.retrofit2.w.k;
import com.fly.retrofit2.w.n;
import com.fly.retrofit2.w.o;
import com.fly.retrofit2.w.s;
import com.fly.retrofit2.w.t;
import com.fly.retrofit2.w.u;
import com.bridavio.meetlib.http.request.AllowUnmuteRequestBean;
import com.bridavio.meetlib.http.request.AssignHostRequestBean;
import com.bridavio.meetlib.http.request.CallSelfPstnRequestBean;
import com.bridavio.meetlib.http.request.CallSipByDialRequestBean;
import com.bridavio.meetlib.http.request.CallSipRequestBean;
import com.bridavio.meetlib.http.request.ChangeUserNameRequestBean;
import com.bridavio.meetlib.http.request.ConferenceStatsRequestBean;
import com.bridavio.meetlib.http.request.ConferenceUserInfoRequestBean;
import com.bridavio.meetlib.http.request.CreateRequestBean;
import com.bridavio.meetlib.http.request.EndConferenceRequestBean;
import com.bridavio.meetlib.http.request.FailedMessageBean;
import com.bridavio.meetlib.http.request.FocusUserVideoRequestBean;
import com.bridavio.meetlib.http.request.InviteUserRequestBean;
import com.bridavio.meetlib.http.request.JoinRequestBean;
import com.bridavio.meetlib.http.request.LeaveConferenceRequestBean;
import com.bridavio.meetlib.http.request.LockConferenceRequestBean;
import com.bridavio.meetlib.http.request.LowSomeHandsRequestBean;
import com.bridavio.meetlib.http.request.MuteJoinAudioRequestBean;
import com.bridavio.meetlib.http.request.OpenWhiteBoardRequestBean;
import com.bridavio.meetlib.http.request.PublishRequestBean;
import com.bridavio.meetlib.http.request.ReconnectRequestBean;
import com.bridavio.meetlib.http.request.RtmpStreamInRequestBean;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.http.request.StartRecordRequestBean;
import com.bridavio.meetlib.http.request.StartRtmpRequestBean;
import com.bridavio.meetlib.http.request.UpdateAudioBean;
import com.bridavio.meetlib.http.response.AssignHostResponseBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.ConferencePersonListBean;
import com.bridavio.meetlib.http.response.CreateResponseBean;
import com.bridavio.meetlib.http.response.EmptyResponseBean;
import com.bridavio.meetlib.http.response.JoinResponseBean;
import com.bridavio.meetlib.http.response.LoginResponseBean;
import com.bridavio.meetlib.http.response.MyOngoingMeetsResponseBean;
import com.bridavio.meetlib.http.response.RtmpStreamInResponseBean;
import com.bridavio.meetlib.http.response.StartRtmpStreamResponseBean;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.RemoteNetStatsBean;

import d.a.b.e0;

import java.util.List;
import java.util.Map;

/**
 * Endpoints are spread over several backends. Each method's header list names the target in a
 * Domain-Name entry: meetRest, meetConf or meetDtmf. Keep that entry when copying a method,
 * because the relative path only makes sense on its own backend.
 */
public interface ConferenceApi {

    /**
     * The confId is put straight into the path. The reply shape is the same JoinResponseBean that
     * the join calls return.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @f_2("/conference/info/{confId}")
    b<BaseResponse<JoinResponseBean>> getConferenceInfo(@s("confId") String confId);

    /**
     * The token goes in a request header named "token", not in the body. Several later calls
     * follow this same pattern.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @f_2("/api/conference/user/info")
    b<BaseResponse<LoginResponseBean>> getUserInfoByToken(@i_2("token") String token);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/sdk/login")
    b<BaseResponse<LoginResponseBean>> login(@a SdkLoginRequestBean sdkLoginRequestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/join")
    b<BaseResponse<JoinResponseBean>> joinConference(@a JoinRequestBean requestBean);

    /**
     * This call posts the same JoinRequestBean as joinConference but to the status path. Changing
     * either bean changes both calls.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/status")
    b<BaseResponse<JoinResponseBean>> joinConferenceByStatus(@a JoinRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/leave")
    b<BaseResponse<EmptyResponseBean>> leaveConference(@a LeaveConferenceRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/callback")
    b<BaseResponse<EmptyResponseBean>> callSelfPstn(@a CallSelfPstnRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/hands/up/{participantId}")
    b<BaseResponse<EmptyResponseBean>> raiseHand(@s("participantId") String participantId);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/hands/down/{participantId}")
    b<BaseResponse<EmptyResponseBean>> lowerHand(@s("participantId") String participantId);

    /**
     * This call has no path id, unlike lowerHand. The set of participants is carried in the body
     * instead.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/hands/down")
    b<BaseResponse<EmptyResponseBean>> lowerSomeHand(@a LowSomeHandsRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/participant/info")
    b<BaseResponse<ConferencePersonListBean>> getConferenceUserInfo(@i_2("token") String token,@a ConferenceUserInfoRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/participant/name")
    b<BaseResponse<EmptyResponseBean>> changeUserName(@a ChangeUserNameRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/invite/sip")
    b<BaseResponse<EmptyResponseBean>> inviteSip(@i_2("token") String token,@a CallSipRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/invite")
    b<BaseResponse<EmptyResponseBean>> inviteUsers(@i_2("token") String token,@a InviteUserRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/lock")
    b<BaseResponse<EmptyResponseBean>> lockConference(@i_2("token") String token, @a LockConferenceRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/unlock")
    b<BaseResponse<EmptyResponseBean>> unlockConference(@i_2("token") String token,@a LockConferenceRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @f_2("/conference/participant/list/{id}")
    b<BaseResponse<List<ConferencePersonListBean>>> getConferencePersonList(@s("id") String id);

    @k({"Content-Type: application/json","Accept: application/json"})
    @o("{url}/getstats/latest")
    b<List<RemoteNetStatsBean>> getAllConferenceStatus(@s(value = "url", encoded = true)String url, @a ConferenceStatsRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/focus/video")
    b<BaseResponse<EmptyResponseBean>> focusUserVideo(@a FocusUserVideoRequestBean requestBean);

    /**
     * The header list holds only the Domain-Name entry, with no content types. That matches a call
     * that sends no body. The reply is a bare list rather than a wrapped response.
     */
    @k("Domain-Name:meetConf")
    @f_2("/rooms/{roomId}/participants")
    b<List<MeetPersonBean>> getParticipants(@s("roomId") String roomId);

    /**
     * The "except/{streamId}" path applies the audio update to every stream in the room except the
     * one named. Pass the caller's own stream id to leave it untouched.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @n("/rooms/{conferenceInfoId}/streams/except/{streamId}")
    b<l> muteOrUnMuteAllAudio(@s("conferenceInfoId") String conferenceInfoId, @s("streamId") String streamId, @a List<UpdateAudioBean> requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/allow/unmute")
    b<BaseResponse<EmptyResponseBean>> allowUnmute(@i_2("token") String token, @a AllowUnmuteRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/enter/mute")
    b<BaseResponse<EmptyResponseBean>> muteJoinAudio(@i_2("token") String token, @a MuteJoinAudioRequestBean requestBean);

    /**
     * The allocate path below takes the same request bean but returns a structured bean. This call
     * returns only a String payload.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/assign/host")
    b<BaseResponse<String>> assignHost(@a AssignHostRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/allocate/host")
    b<BaseResponse<AssignHostResponseBean>> assignHostNew(@a AssignHostRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/share/wb")
    b<BaseResponse<EmptyResponseBean>> openWhiteBoard(@a OpenWhiteBoardRequestBean requestBean);

    /**
     * Start and stop of screen sharing use the same "/conference/share/{confId}" path. Only the
     * request method tells them apart, so the two annotations must not be swapped.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/share/{confId}")
    b<BaseResponse<EmptyResponseBean>> startShareScreen(@s("confId") String confId);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @com.fly.retrofit2.w.b("/conference/share/{confId}")
    b<BaseResponse<EmptyResponseBean>> stopShareScreen(@s("confId") String confId);

    /**
     * This is the same path as deleteWhiteBroad. This variant sends no token header.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @com.fly.retrofit2.w.b("/conference/share/wb/{confId}")
    b<BaseResponse<EmptyResponseBean>> closeWhiteBoard(@s("confId") String confId);

    /**
     * The meetConf calls return their beans or raw JSON directly. They are not wrapped in
     * BaseResponse, so the wrapper's status checks do not apply to them.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @o("/rooms/{conferenceInfoId}/streaming-outs")
    b<StartRtmpStreamResponseBean> startRtmpStream(@s("conferenceInfoId") String conferenceInfoId, @a StartRtmpRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @o("/rooms/{conferenceInfoId}/streaming-ins")
    b<RtmpStreamInResponseBean> startRtmpStreamIn(@s("conferenceInfoId") String conferenceInfoId, @a RtmpStreamInRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @com.fly.retrofit2.w.b("/rooms/{conferenceInfoId}/streaming-outs/{streamingId}")
    b<l> stopRtmpStream(@s("conferenceInfoId") String conferenceInfoId, @s("streamingId") String streamingId);

    /**
     * The reply body is typed Void and is not read. Only the call's outcome matters here.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @com.fly.retrofit2.w.b("/rooms/{conferenceInfoId}/streaming-ins/{streamingId}")
    b<Void> stopRtmpStreamIn(@s("conferenceInfoId") String conferenceInfoId, @s("streamingId") String streamingId);

    /**
     * updateAudio, updateVideo and publishStream all send a list of operations to the same stream
     * path. Only the element type differs. updateVideo also uses UpdateAudioBean, so any field
     * change there affects both audio and video updates.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @n("/rooms/{conferenceInfoId}/streams/{streamId}")
    b<l> updateAudio(@s("conferenceInfoId") String conferenceInfoId, @s("streamId") String streamId, @a List<UpdateAudioBean> requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @n("/rooms/{conferenceInfoId}/streams/{streamId}")
    b<l> updateVideo(@s("conferenceInfoId") String conferenceInfoId, @s("streamId") String streamId, @a List<UpdateAudioBean> requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @n("/rooms/{conferenceInfoId}/streams/{publicationId}")
    b<l> publishStream(@s("conferenceInfoId") String conferenceInfoId, @s("publicationId") String publicationId, @a List<PublishRequestBean> requestBean);

    /**
     * This path carries an "/api" prefix, unlike most meetRest calls. Keep the prefix when
     * editing.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/api/conference/create")
    b<BaseResponse<CreateResponseBean>> createConference(@i_2("token") String token, @a CreateRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/end")
    b<BaseResponse<EmptyResponseBean>> endConference(@i_2("token") String token, @a EndConferenceRequestBean requestBean);

    /**
     * Both segments are required path parts. An empty value would collapse the path and hit a
     * different route.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @f_2("/conference/ongoing/participant/server/{meetingKey}/{userId}")
    b<BaseResponse<MyOngoingMeetsResponseBean>> getMyOnGoingMeets(@s("meetingKey") String meetingKey, @s("userId") String userId);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @com.fly.retrofit2.w.b("/conference/share/wb/{confId}")
    b<BaseResponse<EmptyResponseBean>> deleteWhiteBroad(@i_2("token") String token,@s("confId") String confId);

    /**
     * The reply is read as a plain String, not JSON.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @com.fly.retrofit2.w.b("/rooms/{conferenceInfoId}/participants/{publicationId}")
    b<String> dropParticipant(@s("conferenceInfoId") String conferenceInfoId, @s("publicationId") String publicationId);

    /**
     * The three named query parameters are always sent. Each entry of usermap is added as a
     * further query parameter. A key that repeats one of the named parameters adds a second value
     * rather than replacing it. The raw body is returned.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetDtmf"})
    @f_2("/analysis/netstatus")
    b<e0> uploadConferenceStatus(@t("orgId") String orgId, @t("conferenceId")String confId , @t("participantId")String userId, @u Map<String, String> usermap);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetDtmf"})
    @o("/dtmf/send")
    b<e0> callSipByDial(@a CallSipByDialRequestBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/record")
    b<BaseResponse<String>> startRecord(@i_2("token") String token, @a StartRecordRequestBean requestBean);

    /**
     * Both ids are path segments, so a recording is ended by its conference and recording id
     * together, plus the token header.
     */
    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @com.fly.retrofit2.w.b("/conference/record/{confId}/{recordingId}")
    b<BaseResponse<EmptyResponseBean>> endRecord(@i_2("token") String token, @s("confId") String confId, @s("recordingId") String recordingId);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/join/statistics")
    b<BaseResponse<EmptyResponseBean>> statisticsFailedMessage(@a FailedMessageBean requestBean);

    @k({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @o("/conference/participant/reconnect")
    b<BaseResponse<EmptyResponseBean>> reconnectCount(@a ReconnectRequestBean requestBean);

}

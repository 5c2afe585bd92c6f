/*
 * Declares the HTTP endpoints a meeting client uses, as Retrofit interface methods that each build
 * a Call for one request: conference lookup, join and leave, host and participant control,
 * sharing, streaming, recording and statistics. All but the stats fetch tag their request with a
 * Domain-Name header of meetRest, meetConf or meetDtmf, which sorts the endpoints into three
 * groups; the interface itself does not map those names to hosts. meetRest endpoints answer with a
 * BaseResponse wrapper around a typed payload, while meetConf and meetDtmf endpoints return bare
 * lists, beans, Gson JSON trees or raw bodies. Nothing is sent until a returned Call is executed
 * or enqueued.
 */
package com.bridavio.meetlib.http.api;

import com.google.gson.JsonElement;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import com.bridavio.meetlib.http.request.AllowUnmuteRequestBean;
import com.bridavio.meetlib.http.request.AssignHostRequestBean;
import com.bridavio.meetlib.http.request.CallSelfPstnRequestBean;
import com.bridavio.meetlib.http.request.CallSipByDialRequestBean;
import com.bridavio.meetlib.http.request.CallSipRequestBean;
import com.bridavio.meetlib.http.request.ChangeUserNameRequestBean;
import com.bridavio.meetlib.http.request.ConferenceStatsRequestBean;
import com.bridavio.meetlib.http.request.ConferenceUserInfoRequestBean;
import com.bridavio.meetlib.http.request.CreateRequestBean;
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

import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

/**
 * Retrofit builds the implementation at runtime from these annotations; a path starting with a
 * slash is resolved against the host of the base URL, so any path the base URL carries is dropped.
 * Each returned Call runs only once, so a retry needs clone().
 */
public interface ConferenceApi {

    /**
     * Reuses JoinResponseBean, so a lookup by id yields the same fields a caller reads after
     * joining.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @GET("/conference/info/{confId}")
    Call<BaseResponse<JoinResponseBean>> getConferenceInfo(@Path("confId") String confId);

    /**
     * Sends the token as a request header rather than in the body; the reply shares
     * LoginResponseBean with login, so either route gives the same user data.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @GET("/api/conference/user/info")
    Call<BaseResponse<LoginResponseBean>> getUserInfoByToken(@Header("token") String token);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/sdk/login")
    Call<BaseResponse<LoginResponseBean>> login(@Body SdkLoginRequestBean sdkLoginRequestBean);

    /**
     * joinConference and joinConferenceByStatus send the same JoinRequestBean and get the same
     * JoinResponseBean; only the server path differs.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/join")
    Call<BaseResponse<JoinResponseBean>> joinConference(@Body JoinRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/status")
    Call<BaseResponse<JoinResponseBean>> joinConferenceByStatus(@Body JoinRequestBean requestBean);

    /**
     * EmptyResponseBean only fills the type slot of BaseResponse, so success here carries no
     * payload beyond the wrapper.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/leave")
    Call<BaseResponse<EmptyResponseBean>> leaveConference(@Body LeaveConferenceRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/callback")
    Call<BaseResponse<EmptyResponseBean>> callSelfPstn(@Body CallSelfPstnRequestBean requestBean);

    /**
     * raiseHand and lowerHand name one participant through a path segment and send no body;
     * lowerSomeHand instead lists its participants in the request body.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/hands/up/{participantId}")
    Call<BaseResponse<EmptyResponseBean>> raiseHand(@Path("participantId") String participantId);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/hands/down/{participantId}")
    Call<BaseResponse<EmptyResponseBean>> lowerHand(@Path("participantId") String participantId);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/hands/down")
    Call<BaseResponse<EmptyResponseBean>> lowerSomeHand(@Body LowSomeHandsRequestBean requestBean);

    /**
     * Returns a single ConferencePersonListBean inside the wrapper, unlike
     * getConferencePersonList, which wraps a list of them.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/participant/info")
    Call<BaseResponse<ConferencePersonListBean>> getConferenceUserInfo(@Header("token") String token,@Body ConferenceUserInfoRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/participant/name")
    Call<BaseResponse<EmptyResponseBean>> changeUserName(@Body ChangeUserNameRequestBean requestBean);

    /**
     * inviteSip and inviteUsers both carry the caller's token header; the SIP variant takes
     * CallSipRequestBean and the general one InviteUserRequestBean.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/invite/sip")
    Call<BaseResponse<EmptyResponseBean>> inviteSip(@Header("token") String token,@Body CallSipRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/invite")
    Call<BaseResponse<EmptyResponseBean>> inviteUsers(@Header("token") String token,@Body InviteUserRequestBean requestBean);

    /**
     * lockConference, unlockConference and endConference all take a token header plus
     * LockConferenceRequestBean, so the path alone picks the action.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/lock")
    Call<BaseResponse<EmptyResponseBean>> lockConference(@Header("token") String token, @Body LockConferenceRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/unlock")
    Call<BaseResponse<EmptyResponseBean>> unlockConference(@Header("token") String token,@Body LockConferenceRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @GET("/conference/participant/list/{id}")
    Call<BaseResponse<List<ConferencePersonListBean>>> getConferencePersonList(@Path("id") String id);

    /**
     * Has no Domain-Name header: the caller passes the URL prefix, and encoded = true inserts it
     * as given so its slashes are not percent-encoded. Because the path has no leading slash, a
     * prefix like a/b gives a/b/getstats/latest relative to the base URL, while a full URL as
     * prefix replaces the base. The reply is a bare list, not a BaseResponse.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("{url}/getstats/latest")
    Call<List<RemoteNetStatsBean>> getAllConferenceStatus(@Path(value = "url", encoded = true)String url, @Body ConferenceStatsRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/focus/video")
    Call<BaseResponse<EmptyResponseBean>> focusUserVideo(@Body FocusUserVideoRequestBean requestBean);

    /**
     * Has only the Domain-Name header, with no Content-Type or Accept; a GET sends no body, and
     * the participants come back as a bare list.
     */
    @Headers("Domain-Name:meetConf")
    @GET("/rooms/{roomId}/participants")
    Call<List<MeetPersonBean>> getParticipants(@Path("roomId") String roomId);

    /**
     * Patches the streams/except/{streamId} resource, whereas updateAudio patches
     * streams/{streamId} itself; the body is a JSON array of UpdateAudioBean entries and the reply
     * stays an untyped Gson JsonElement.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @PATCH("/rooms/{conferenceInfoId}/streams/except/{streamId}")
    Call<JsonElement> muteOrUnMuteAllAudio(@Path("conferenceInfoId") String conferenceInfoId, @Path("streamId") String streamId, @Body List<UpdateAudioBean> requestBean);

    /**
     * allowUnmute and muteJoinAudio both pass the token header with their request body.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/allow/unmute")
    Call<BaseResponse<EmptyResponseBean>> allowUnmute(@Header("token") String token, @Body AllowUnmuteRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/enter/mute")
    Call<BaseResponse<EmptyResponseBean>> muteJoinAudio(@Header("token") String token, @Body MuteJoinAudioRequestBean requestBean);

    /**
     * assignHost and assignHostNew send the same AssignHostRequestBean to different paths; this
     * one returns a plain String payload, the other an AssignHostResponseBean.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/assign/host")
    Call<BaseResponse<String>> assignHost(@Body AssignHostRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/allocate/host")
    Call<BaseResponse<AssignHostResponseBean>> assignHostNew(@Body AssignHostRequestBean requestBean);

    /**
     * Opens the whiteboard from a request body; closing it goes through DELETE on a path keyed by
     * conference id instead.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/share/wb")
    Call<BaseResponse<EmptyResponseBean>> openWhiteBoard(@Body OpenWhiteBoardRequestBean requestBean);

    /**
     * startShareScreen and stopShareScreen share the path /conference/share/{confId}; the HTTP
     * method, POST or DELETE, picks start or stop, and neither sends a body.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/share/{confId}")
    Call<BaseResponse<EmptyResponseBean>> startShareScreen(@Path("confId") String confId);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @retrofit2.http.DELETE("/conference/share/{confId}")
    Call<BaseResponse<EmptyResponseBean>> stopShareScreen(@Path("confId") String confId);

    /**
     * Hits the same DELETE path as deleteWhiteBroad, which differs only by also sending the token
     * header.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @retrofit2.http.DELETE("/conference/share/wb/{confId}")
    Call<BaseResponse<EmptyResponseBean>> closeWhiteBoard(@Path("confId") String confId);

    /**
     * Starts an outgoing stream in the room; the reply is a bare StartRtmpStreamResponseBean with
     * no BaseResponse wrapper.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @POST("/rooms/{conferenceInfoId}/streaming-outs")
    Call<StartRtmpStreamResponseBean> startRtmpStream(@Path("conferenceInfoId") String conferenceInfoId, @Body StartRtmpRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @POST("/rooms/{conferenceInfoId}/streaming-ins")
    Call<RtmpStreamInResponseBean> startRtmpStreamIn(@Path("conferenceInfoId") String conferenceInfoId, @Body RtmpStreamInRequestBean requestBean);

    /**
     * Stopping an outgoing stream keeps the reply as a JsonElement, while stopRtmpStreamIn uses
     * Call<Void>, which discards any body, so only the status code can be checked.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @retrofit2.http.DELETE("/rooms/{conferenceInfoId}/streaming-outs/{streamingId}")
    Call<JsonElement> stopRtmpStream(@Path("conferenceInfoId") String conferenceInfoId, @Path("streamingId") String streamingId);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @retrofit2.http.DELETE("/rooms/{conferenceInfoId}/streaming-ins/{streamingId}")
    Call<Void> stopRtmpStreamIn(@Path("conferenceInfoId") String conferenceInfoId, @Path("streamingId") String streamingId);

    /**
     * updateAudio, updateVideo and publishStream all PATCH the same streams/{id} resource; audio
     * and video share the UpdateAudioBean body type, so only the list content tells them apart,
     * and publishStream sends PublishRequestBean entries instead.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @PATCH("/rooms/{conferenceInfoId}/streams/{streamId}")
    Call<JsonElement> updateAudio(@Path("conferenceInfoId") String conferenceInfoId, @Path("streamId") String streamId, @Body List<UpdateAudioBean> requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @PATCH("/rooms/{conferenceInfoId}/streams/{streamId}")
    Call<JsonElement> updateVideo(@Path("conferenceInfoId") String conferenceInfoId, @Path("streamId") String streamId, @Body List<UpdateAudioBean> requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @PATCH("/rooms/{conferenceInfoId}/streams/{publicationId}")
    Call<JsonElement> publishStream(@Path("conferenceInfoId") String conferenceInfoId, @Path("publicationId") String publicationId, @Body List<PublishRequestBean> requestBean);

    /**
     * Uses the /api prefix, like getUserInfoByToken, and needs the token header to create a
     * conference.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/api/conference/create")
    Call<BaseResponse<CreateResponseBean>> createConference(@Header("token") String token, @Body CreateRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/end")
    Call<BaseResponse<EmptyResponseBean>> endConference(@Header("token") String token, @Body LockConferenceRequestBean requestBean);

    /**
     * Both values are separate path segments that Retrofit percent-encodes, since encoded is not
     * set, so a slash inside either stays within its own segment.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @GET("/conference/ongoing/participant/server/{meetingKey}/{userId}")
    Call<BaseResponse<MyOngoingMeetsResponseBean>> getMyOnGoingMeets(@Path("meetingKey") String meetingKey, @Path("userId") String userId);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @retrofit2.http.DELETE("/conference/share/wb/{confId}")
    Call<BaseResponse<EmptyResponseBean>> deleteWhiteBroad(@Header("token") String token,@Path("confId") String confId);

    /**
     * Removes a participant addressed by room id and publication id; the reply is read as a
     * String, not a JSON bean.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetConf"})
    @retrofit2.http.DELETE("/rooms/{conferenceInfoId}/participants/{publicationId}")
    Call<String> dropParticipant(@Path("conferenceInfoId") String conferenceInfoId, @Path("publicationId") String publicationId);

    /**
     * Everything travels in the URL despite the JSON Content-Type: the three fixed parameters come
     * first, then each usermap entry. For example orgId o, confId c, userId u and a map {rtt=40}
     * give /analysis/netstatus?orgId=o&conferenceId=c&participantId=u&rtt=40. Retrofit omits a
     * fixed query whose value is null, but a null key or value in the map throws.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetDtmf"})
    @GET("/analysis/netstatus")
    Call<ResponseBody> uploadConferenceStatus(@Query("orgId") String orgId, @Query("conferenceId")String confId , @Query("participantId")String userId, @QueryMap Map<String, String> usermap);

    /**
     * Returns the raw ResponseBody, which the caller must read or close to release the connection.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetDtmf"})
    @POST("/dtmf/send")
    Call<ResponseBody> callSipByDial(@Body CallSipByDialRequestBean requestBean);

    /**
     * Starting a recording returns a String payload; endRecord addresses a recording by conference
     * id and recording id, both as path segments, with the token header.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/record")
    Call<BaseResponse<String>> startRecord(@Header("token") String token, @Body StartRecordRequestBean requestBean);

    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @retrofit2.http.DELETE("/conference/record/{confId}/{recordingId}")
    Call<BaseResponse<EmptyResponseBean>> endRecord(@Header("token") String token, @Path("confId") String confId, @Path("recordingId") String recordingId);

    /**
     * Posts a FailedMessageBean to the join statistics path, so failed joins reach the server
     * separately from the join call itself.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/join/statistics")
    Call<BaseResponse<EmptyResponseBean>> statisticsFailedMessage(@Body FailedMessageBean requestBean);

    /**
     * Posts a ReconnectRequestBean to the participant reconnect path; success returns only the
     * empty wrapper.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","Domain-Name:meetRest"})
    @POST("/conference/participant/reconnect")
    Call<BaseResponse<EmptyResponseBean>> reconnectCount(@Body ReconnectRequestBean requestBean);

}

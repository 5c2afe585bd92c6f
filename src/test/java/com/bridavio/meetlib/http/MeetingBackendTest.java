/*
 * Starts one MeetingBackend for the whole class on a free loopback port, points the SDK at it with
 * SdkTool.setMode, and builds the ConferenceApi once. Tests share both and keep apart by logging
 * in their own users and creating their own meetings. The helpers wrap login, the join check and
 * the join itself, meeting creation and participant lookup, each returning the response's data.
 * The tests check the codes the backend gives for tokens, passwords, host rights, locking, hands,
 * audio and name changes.
 */
package com.bridavio.meetlib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.bridavio.meetlib.http.api.ConferenceApi;
import com.bridavio.meetlib.http.request.AssignHostRequestBean;
import com.bridavio.meetlib.http.request.ChangeUserNameRequestBean;
import com.bridavio.meetlib.http.request.ConferenceUserInfoRequestBean;
import com.bridavio.meetlib.http.request.CreateRequestBean;
import com.bridavio.meetlib.http.request.JoinRequestBean;
import com.bridavio.meetlib.http.request.LockConferenceRequestBean;
import com.bridavio.meetlib.http.request.LowSomeHandsRequestBean;
import com.bridavio.meetlib.http.request.MuteJoinAudioRequestBean;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.http.request.UpdateAudioBean;
import com.bridavio.meetlib.http.response.BaseResponse;
import com.bridavio.meetlib.http.response.ConferencePersonListBean;
import com.bridavio.meetlib.http.response.JoinResponseBean;
import com.bridavio.meetlib.http.response.LoginResponseBean;
import com.bridavio.meetlib.operator.SdkTool;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;

import backend.MeetingBackend;
import retrofit2.Response;

/**
 * The SDK's ConferenceApi, built by RetrofitUtil and pointed by SdkTool.setMode, against the
 * backend stand-in on a loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingBackendTest {
    private static MeetingBackend backend;
    private static ConferenceApi api;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = new MeetingBackend();
        backend.start("127.0.0.1", 0);
        // Set before getConferenceApi, so the api is built for this backend's address.
        SdkTool.setMode("http://127.0.0.1:" + backend.getPort());
        api = RetrofitUtil.getConferenceApi();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static LoginResponseBean login(String name, String device) throws IOException {
        SdkLoginRequestBean request = new SdkLoginRequestBean("app", "appToken", name, "pw");
        // The equipment code names the device. A second login for the same user from another
        // device makes the first token stale, as the first test shows.
        request.setEquipmentCode(device);
        // Reads body() directly, so this helper relies on an answer in the 2xx range; for any
        // other status Retrofit leaves body() null.
        return api.login(request).execute().body().getData();
    }

    private static JoinRequestBean joinRequest(String meetingKey, LoginResponseBean user, String password) {
        JoinRequestBean request = new JoinRequestBean(meetingKey, user.getName(), user.getId(), "1", "15", "robolectric", "127.0.0.1");
        // The password is set after construction; callers pass an empty string when none is
        // needed.
        request.setPassword(password);
        return request;
    }

    private static JoinResponseBean join(String meetingKey, LoginResponseBean user, String password) throws IOException {
        return api.joinConference(joinRequest(meetingKey, user, password)).execute().body().getData();
    }

    private static String createMeeting(LoginResponseBean owner) throws IOException {
        CreateRequestBean create = new CreateRequestBean("room", false, "1", "15", "robolectric");
        // Returns the meeting key used for joining, which is separate from the conference id that
        // a join response carries.
        return api.createConference(owner.getToken(), create).execute().body().getData().getMeetingKey();
    }

    private static ConferencePersonListBean personInfo(String token, String confId, String participantId, String streamId) throws IOException {
        return api.getConferenceUserInfo(token, new ConferenceUserInfoRequestBean(confId, participantId, streamId)).execute().body().getData();
    }

    @Test
    public void logInThenFetchTheUserByToken_badOrReplacedTokenRefused() throws IOException {
        LoginResponseBean login = login("ann", "device-1");
        BaseResponse<LoginResponseBean> info = api.getUserInfoByToken(login.getToken()).execute().body();
        assertTrue(info.isSuccess());
        assertEquals(login.getId(), info.getData().getId());
        assertEquals("ann", info.getData().getName());

        // An unknown token is answered with TOKEN_OVERDUE in the body, not with an HTTP error.
        assertEquals(ErrorCode.TOKEN_OVERDUE, api.getUserInfoByToken("no-such-token").execute().body().getCode());
        SdkLoginRequestBean wrong = new SdkLoginRequestBean("app", "appToken", "ann", "other");
        assertEquals(ErrorCode.PASSWORD_ERROR, api.login(wrong).execute().body().getCode());

        // Logging the same user in on device-2 makes the token from device-1 stale.
        login("ann", "device-2");
        Response<BaseResponse<LoginResponseBean>> old = api.getUserInfoByToken(login.getToken()).execute();
        // The stale token gets HTTP 601. Retrofit leaves body() null for a status outside 200 to
        // 299, so this refusal does not arrive as a BaseResponse.
        assertEquals(601, old.code());
        assertNull(old.body());
    }

    @Test
    public void createAndJoin_passwordNeededForOthers_endEndsIt() throws IOException {
        LoginResponseBean owner = login("olga", "d");
        LoginResponseBean guest = login("gus", "d");
        String meetingKey = createMeeting(owner);

        // joinConferenceByStatus only checks whether a join may go ahead; the join below is what
        // makes the owner a participant.
        assertTrue(api.joinConferenceByStatus(joinRequest(meetingKey, owner, "")).execute().body().isSuccess());
        JoinResponseBean ownerJoin = join(meetingKey, owner, "");
        assertTrue(ownerJoin.isHost());
        assertEquals(ownerJoin.getParticipantId(), ownerJoin.getHostId());
        // The join token is a JSON string. Its room is the conference id, and its userId is the
        // participant id, the name and an empty last field, joined by commas.
        JsonObject token = JsonParser.parseString(ownerJoin.getToken()).getAsJsonObject();
        assertEquals(ownerJoin.getConfId(), token.get("room").getAsString());
        assertEquals(ownerJoin.getParticipantId() + ",olga,", token.get("userId").getAsString());

        // Others need the password. None gives MEETING_NEED_PWD, a wrong one gives
        // MEETING_PWD_BAD, and the password from the owner's join response passes.
        assertEquals(ErrorCode.MEETING_NEED_PWD, api.joinConferenceByStatus(joinRequest(meetingKey, guest, "")).execute().body().getCode());
        assertEquals(ErrorCode.MEETING_PWD_BAD, api.joinConferenceByStatus(joinRequest(meetingKey, guest, "x")).execute().body().getCode());
        assertTrue(api.joinConferenceByStatus(joinRequest(meetingKey, guest, ownerJoin.getPassword())).execute().body().isSuccess());
        JoinResponseBean guestJoin = join(meetingKey, guest, ownerJoin.getPassword());
        assertFalse(guestJoin.isHost());
        assertEquals(ownerJoin.getConfId(), guestJoin.getConfId());
        // The guest's ongoing meetings for this key list only the guest's own participant id.
        assertEquals(Collections.singletonList(guestJoin.getParticipantId()),
                api.getMyOnGoingMeets(meetingKey, guest.getId()).execute().body().getData().getIds());

        LockConferenceRequestBean end = new LockConferenceRequestBean(ownerJoin.getConfId());
        // Only the owner can end the meeting; afterwards the meeting key gives
        // CONFERENCE_NOT_EXIST.
        assertEquals(ErrorCode.FAIL, api.endConference(guest.getToken(), end).execute().body().getCode());
        assertTrue(api.endConference(owner.getToken(), end).execute().body().isSuccess());
        assertEquals(ErrorCode.CONFERENCE_NOT_EXIST, api.joinConferenceByStatus(joinRequest(meetingKey, owner, "")).execute().body().getCode());
    }

    @Test
    public void hostCallsChangeWhatLaterCallsReturn() throws IOException {
        LoginResponseBean host = login("hal", "d");
        LoginResponseBean member = login("mia", "d");
        LoginResponseBean late = login("lou", "d");
        String meetingKey = createMeeting(host);
        JoinResponseBean hostJoin = join(meetingKey, host, "");
        String confId = hostJoin.getConfId();
        String memberId = join(meetingKey, member, hostJoin.getPassword()).getParticipantId();

        LockConferenceRequestBean lock = new LockConferenceRequestBean(confId);
        // Locking needs the host, so the member gets FAIL.
        assertEquals(ErrorCode.FAIL, api.lockConference(member.getToken(), lock).execute().body().getCode());
        assertTrue(api.lockConference(host.getToken(), lock).execute().body().isSuccess());
        assertTrue(api.getConferenceInfo(confId).execute().body().getData().isLocking());
        // A locked meeting refuses the late user even with the right password, and admits them
        // once it is unlocked.
        assertEquals(ErrorCode.MEETING_LOCKED, api.joinConferenceByStatus(joinRequest(meetingKey, late, hostJoin.getPassword())).execute().body().getCode());
        api.unlockConference(host.getToken(), lock).execute();
        assertTrue(api.joinConferenceByStatus(joinRequest(meetingKey, late, hostJoin.getPassword())).execute().body().isSuccess());

        // raiseHand takes only the participant id. handUp then reads 1, and reads 0 again after
        // lowerSomeHand.
        api.raiseHand(memberId).execute();
        assertEquals(1, personInfo(host.getToken(), confId, memberId, "").getHandUp());
        api.lowerSomeHand(new LowSomeHandsRequestBean(confId, Collections.singletonList(memberId))).execute();
        assertEquals(0, personInfo(host.getToken(), confId, memberId, "").getHandUp());

        // After muteJoinAudio with true, the conference info reports enterMeetMute.
        api.muteJoinAudio(host.getToken(), new MuteJoinAudioRequestBean(confId, true)).execute();
        assertTrue(api.getConferenceInfo(confId).execute().body().getData().isEnterMeetMute());
        // A replace operation on /media/audio/status for stream-m sets that stream's status, and
        // personInfo is asked with the same stream id to read it back.
        api.updateAudio(confId, "stream-m", Collections.singletonList(new UpdateAudioBean("replace", "/media/audio/status", "inactive"))).execute();
        assertEquals("inactive", personInfo(host.getToken(), confId, memberId, "stream-m").getAudioStatus());

        api.changeUserName(new ChangeUserNameRequestBean(confId, "Mia B", memberId)).execute();
        // The new name appears in the participant's user field.
        assertEquals("Mia B", personInfo(host.getToken(), confId, memberId, "").getUser());

        // With the member's id in both places the transfer fails. With the current host's
        // participant id last, it succeeds and returns the member as host.
        assertEquals(ErrorCode.FAIL, api.assignHostNew(new AssignHostRequestBean(confId, memberId, memberId)).execute().body().getCode());
        assertEquals(memberId, api.assignHostNew(new AssignHostRequestBean(confId, memberId, hostJoin.getParticipantId())).execute().body().getData().getHostId());
        assertEquals(memberId, api.getConferenceInfo(confId).execute().body().getData().getHostId());
        // Host rights follow the transfer: the old host now gets FAIL on lock, while the member
        // succeeds.
        assertEquals(ErrorCode.FAIL, api.lockConference(host.getToken(), lock).execute().body().getCode());
        assertTrue(api.lockConference(member.getToken(), lock).execute().body().isSuccess());
    }
}

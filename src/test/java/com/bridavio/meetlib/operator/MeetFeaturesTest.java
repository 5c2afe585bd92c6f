/*
 * Runs the meeting SDK's feature calls through KTMeetEngine and KTAudioEngine under Robolectric,
 * each test on a new Meeting with a second participant as a Meeting.Peer in the same process. The
 * SDK joins as host or guest through sdkJoins. Actions expected to succeed go through m.call, and
 * actions whose error code is checked go through m.refusal, which returns 0 on success as hasMix
 * relies on. Meeting.await polls until the SDK, the server state read with m.state() or the
 * callbacks recorded in m.events catch up. Peers wait for control messages with sees and inject
 * them with sends, and tearDown makes the SDK leave after every test.
 */
package com.bridavio.meetlib.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.base.LocalStream;
import com.bridavio.base.MediaConstraints;
import com.bridavio.conference.PublishOptions;
import com.bridavio.conference.Publication;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.LockConferenceRequestBean;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.http.response.JoinResponseBean;
import com.bridavio.meetlib.model.InviteMobilePhoneBean;
import com.bridavio.meetlib.sdk.KTAudioEngine;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.util.CacheDataUtil;
import com.bridavio.meetlib.model.UserJoinPermissionBean;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Mixed audio, hands, host controls, white board, recording and invites through KTMeetEngine / KTAudioEngine against the backend
 * and conference stand-ins, with a second participant in this process; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetFeaturesTest {
    /**
     * Rebuilt in setUp before each test; tearDown uses the same instance to take the SDK out of
     * the meeting.
     */
    private Meeting m;

    @Before
    public void setUp() throws Exception {
        m = new Meeting();
    }

    @After
    public void tearDown() {
        m.sdkLeaves();
    }

    /** The SDK hosts; a guest joins and the SDK knows it. */
    private Meeting.Peer hostWithGuest() throws Exception {
        m.sdkJoins("host", true);
        Meeting.Peer guest = m.new Peer("guest", false);
        // Waits until the SDK's own participant list resolves the guest's id, so later host calls
        // that take guest.id can find that person.
        Meeting.await(() -> KTMeetEngine.getMeetPersonBeanById(guest.id) != null);
        return guest;
    }

    private boolean hasMix() {
        // The test treats an answer of 0 from getAudioStats as a mixed stream being present and
        // any error code as none, so the refusal code works as a presence check.
        return m.refusal(cb -> SdkTool.getAudioStats(1, cb)) == 0;
    }

    @Test
    public void mixedAudio() {
        m.sdkJoins("host", true);
        // The mixed stream is subscribed after the join returns, so its presence is awaited before
        // remote audio is toggled.
        Meeting.await(this::hasMix);
        m.call(KTMeetEngine::muteRemoteAudio);
        assertTrue(MixStreamSubscribeUtil.getInstance().isNeedMuteMixAudio());
        m.call(KTMeetEngine::unmuteRemoteAudio);
        assertFalse(MixStreamSubscribeUtil.getInstance().isNeedMuteMixAudio());
        KTMeetEngine.closeMixStream();
        Meeting.await(() -> !hasMix());
        // The mute-on-join flag is set before resubscribing, so the new mix subscription comes up
        // already muted, which the check right after subscribeMixStream confirms.
        KTMeetEngine.setMuteRemoteAudioByJoin(true);
        m.call(KTMeetEngine::subscribeMixStream);
        assertTrue(hasMix());
        assertTrue(MixStreamSubscribeUtil.getInstance().isNeedMuteMixAudio());
        // openMixStream clears the mute flag only later, so the flag is awaited rather than
        // asserted at once.
        KTMeetEngine.openMixStream();
        Meeting.await(() -> !MixStreamSubscribeUtil.getInstance().isNeedMuteMixAudio());
    }

    @Test
    public void participantRaisesHand() throws Exception {
        // Roles are reversed from hostWithGuest: the peer hosts and the SDK is the guest raising
        // its hand.
        Meeting.Peer host = m.new Peer("host", true);
        m.sdkJoins("guest", false);
        // Control messages carry the person id, while the server keys participants by participant
        // id, so both are kept.
        String me = KTMeetEngine.getMyMeetPersonBean().getId();
        String mine = KTMeetEngine.getMyMeetPersonBean().getParticipantId();
        m.call(KTMeetEngine::raiseHand);
        host.sees("!@#$%raiseHand*&^%$/" + me);
        // The server's handUp flag is a separate effect from the control message, so it is awaited
        // after the message is seen.
        Meeting.await(() -> m.participant(mine).get("handUp").getAsBoolean());
        m.call(KTMeetEngine::lowerHand);
        host.sees("!@#$%lowerHand*&^%$/" + me);
        Meeting.await(() -> !m.participant(mine).get("handUp").getAsBoolean());
        // Messages sent by the host reach the SDK as callbacks, which show up as strings in
        // m.events; the refuse answer is recorded with a boolean argument.
        host.sends("!@#$%agree_unmute*&^%$/" + me);
        Meeting.await(() -> m.events.contains("agreeHand"));
        host.sends("!@#$%refuse_unmute*&^%$/" + me);
        Meeting.await(() -> m.events.contains("refuseHand:true"));
    }

    @Test
    public void hostAnswersHands() throws Exception {
        Meeting.Peer guest = hostWithGuest();
        String pid = guest.joined.getParticipantId();
        // Raising the hand takes two steps: the server flag, which agreeHand and lowerAllHand
        // later clear, and the control message at the next line, which makes the SDK report the
        // raised hand.
        RetrofitUtil.getConferenceApi().raiseHand(pid).execute();
        guest.sends("!@#$%raiseHand*&^%$/" + guest.id);
        Meeting.await(() -> m.events.contains("showPersonRaiseHand:" + guest.id + ",true"));
        m.call(cb -> KTMeetEngine.agreeHand(guest.id, cb));
        guest.sees("!@#$%agree_unmute*&^%$/" + guest.id);
        Meeting.await(() -> !m.participant(pid).get("handUp").getAsBoolean());
        m.call(cb -> KTMeetEngine.rejectHand(guest.id, cb));
        guest.sees("!@#$%refuse_unmute*&^%$/" + guest.id);
        // The hand is raised again so that lowerAllHand has a set flag to clear.
        RetrofitUtil.getConferenceApi().raiseHand(pid).execute();
        m.call(KTMeetEngine::lowerAllHand);
        guest.sees("!@#$%allHandDown*&^%$");
        Meeting.await(() -> !m.participant(pid).get("handUp").getAsBoolean());
    }

    @Test
    public void hostAudioControls() throws Exception {
        Meeting.Peer guest = hostWithGuest();
        // One-slot array lets the anonymous callback hand back the publication; the next read of
        // published[0] assumes onSuccess has run by the time publish returns, and a failure leaves
        // it null.
        Publication[] published = new Publication[1];
        guest.client.publish(new LocalStream(new MediaConstraints.AudioTrackConstraints()), PublishOptions.builder().build(), new ActionCallback<Publication>() {
            @Override
            public void onSuccess(Publication result) {
                published[0] = result;
            }

            @Override
            public void onFailure(KtyError error) {
            }
        });
        String streamId = published[0].id();
        // The SDK learns the guest's stream id asynchronously, so its person entry is awaited
        // before muting that stream.
        Meeting.await(() -> streamId.equals(KTMeetEngine.getMeetPersonBeanById(guest.id).getStreamId()));

        m.call(cb -> KTMeetEngine.muteAudio(guest.id, cb));
        guest.sees("!@#$%close&&audio*&^%$/" + guest.id);
        // A host mute shows on the server as the stream's audio state "inactive"; unmute restores
        // "active".
        assertEquals("inactive", m.state().getAsJsonObject("streams").getAsJsonObject(streamId).get("audio").getAsString());
        m.call(cb -> KTMeetEngine.unmuteAudio(guest.id, cb));
        guest.sees("!@#$%open&&audio*&^%$/" + guest.id);
        assertEquals("active", m.state().getAsJsonObject("streams").getAsJsonObject(streamId).get("audio").getAsString());

        m.call(KTMeetEngine::openAudio); // mute all spares the host's own stream
        // openAudio publishes the host's stream asynchronously; its stream id appears once
        // publishing completes.
        Meeting.await(() -> KTMeetEngine.getMyMeetPersonBean().getStreamId() != null);
        m.call(KTMeetEngine::muteAll);
        guest.sees("!@#$%close&&all&&audio*&^%$");
        // muteAll also turns on mute-on-entry both on the server and in the SDK, and both are
        // awaited together.
        Meeting.await(() -> m.state().get("enterMeetMute").getAsBoolean() && KTMeetEngine.isJoinMuteAudio());
        m.call(KTMeetEngine::unmuteAll);
        guest.sees("!@#$%open&&all&&audio*&^%$");

        m.call(KTMeetEngine::muteJoinAudio);
        // Compared rather than checked against a fixed value: whatever muteJoinAudio leaves, the
        // server and the SDK must agree.
        assertEquals(m.state().get("enterMeetMute").getAsBoolean(), KTMeetEngine.isJoinMuteAudio());
        m.call(KTMeetEngine::notAllowParticipantUnmute);
        guest.sees("!@#$%not_allow_unmute*&^%$");
        assertFalse(m.state().get("allowParticipantUnmute").getAsBoolean());
        m.call(KTMeetEngine::allowUnmute);
        guest.sees("!@#$%allow_unmute*&^%$");
        assertTrue(m.state().get("allowParticipantUnmute").getAsBoolean());
        assertTrue(KTMeetEngine.isAllowParticipantUnmute());

        // the server no longer knows the meeting: the change it refuses is reported as failed
        RetrofitUtil.getConferenceApi().endConference(CacheDataUtil.getLoginToken(), new LockConferenceRequestBean(CacheDataUtil.getConfId())).execute();
        // After the conference is ended on the server, muteAudio's callback must report failure
        // with the code this test expects.
        assertEquals(6002, m.refusal(cb -> KTMeetEngine.muteAudio(guest.id, cb)));
    }

    @Test
    public void hostMeetingControls() throws Exception {
        Meeting.Peer guest = hostWithGuest();
        String pid = guest.joined.getParticipantId();
        m.call(KTMeetEngine::lockMeet);
        // Locking sends a control message to the guest and sets the server's locked flag;
        // unlocking reverses both.
        guest.sees("!@#$%lock_conference*&^%$");
        assertTrue(m.state().get("locked").getAsBoolean());
        m.call(KTMeetEngine::unlockMeet);
        guest.sees("!@#$%unLock_conference*&^%$");
        assertFalse(m.state().get("locked").getAsBoolean());

        m.call(cb -> KTMeetEngine.focusUserVideo(guest.id, cb));
        guest.sees("!@#$%focus_Someone*&^%$/" + guest.id);
        // The focus is stored on the server under the person id, not the participant id.
        assertEquals(guest.id, m.state().get("focusParticipantId").getAsString());

        m.call(cb -> KTMeetEngine.changeUserName(guest.id, "renamed", cb));
        guest.sees("!@#$%rename*&^%$/" + guest.id + "?name=renamed");
        assertEquals("renamed", m.participant(pid).get("name").getAsString());

        m.call(cb -> KTMeetEngine.assignHost(guest.id, cb));
        // Unlike the other controls, assign_host carries the participant id, and the server's
        // hostId holds the same kind of id.
        guest.sees("!@#$%assign_host*&^%$/" + pid);
        assertEquals(pid, m.state().get("hostId").getAsString());
        assertFalse(KTMeetEngine.isMySelfIsPresenter());
        m.call(KTMeetEngine::recallOfHost);
        // recallOfHost sends a second assign_host message with the same prefix, so the test counts
        // two of them to tell it from the first.
        Meeting.await(() -> guest.controls.stream().filter(c -> c.startsWith("!@#$%assign_host*&^%$/")).count() == 2);
        assertTrue(KTMeetEngine.isMySelfIsPresenter());
        // After recall the host id on the server is the SDK's own participant id again.
        assertEquals(KTMeetEngine.getJoinParticipantId(), m.state().get("hostId").getAsString());

        m.call(cb -> KTMeetEngine.dropUser(guest.id, cb));
        guest.sees("!@#$%kickoff*&^%$/" + guest.id);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the backend is told 3 s after the message
        // The participant is removed on the server only after the delayed backend call has run.
        Meeting.await(() -> !m.state().getAsJsonObject("participants").has(pid));
    }

    @Test
    public void whiteBoard() throws Exception {
        Meeting.Peer guest = hostWithGuest();
        m.call(cb -> KTMeetEngine.shareWhiteBoard(640, 480, cb));
        String mine = KTMeetEngine.getMyMeetPersonBean().getParticipantId();
        // The width and height passed to shareWhiteBoard appear as query parameters of the control
        // message.
        guest.sees("!@#$%open_white_board*&^%$/" + mine + "?width=640&height=480");
        assertTrue(KTMeetEngine.isHaveWhiteBoard());
        // The server's share URL names the owner by participant id, which is how the owner of a
        // board is matched.
        assertTrue(m.state().get("shareWbUrl").getAsString().contains("owner=" + mine));
        m.call(KTMeetEngine::closeShareWhiteBoard);
        guest.sees("!@#$%close_white_board*&^%$");
        assertFalse(KTMeetEngine.isHaveWhiteBoard());
        assertFalse(m.state().has("shareWbUrl"));

        // the guest shares one and leaves: the SDK deletes it
        RetrofitUtil.getConferenceApi().openWhiteBoard(new com.bridavio.meetlib.http.request.OpenWhiteBoardRequestBean(
                KTMeetEngine.getMeetId(), "board?owner=" + guest.joined.getParticipantId(), 640, 480)).execute();
        // The server holds the guest's board URL and this message makes the SDK show it; when the
        // owner leaves, the SDK must close its side and delete the server URL.
        guest.sends("!@#$%open_white_board*&^%$/" + guest.joined.getParticipantId() + "?width=640&height=480");
        Meeting.await(() -> m.events.contains("onOpenWhiteBoard") && KTMeetEngine.isHaveWhiteBoard());
        guest.leaves();
        Meeting.await(() -> m.events.contains("onCloseWhiteBoard") && !KTMeetEngine.isHaveWhiteBoard());
        Meeting.await(() -> !m.state().has("shareWbUrl"));

        // saved[0] marks that the callback ran and saved[1] holds its result, since a single
        // boolean could not tell "not called yet" from false.
        boolean[] saved = new boolean[2];
        KTMeetEngine.saveWhiteBoardImage(m.app, "data:image/png;base64,iVBORw0KGgo=", value -> {
            saved[0] = true;
            saved[1] = value;
        });
        Meeting.await(() -> saved[0]);
        assertTrue(saved[1]);
        // Exactly one file in the external DCIM folder, with the length the test expects, shows
        // where the image was written.
        File[] files = new File(Environment.getExternalStorageDirectory(), "DCIM").listFiles();
        assertEquals(1, files.length);
        assertEquals(8, files[0].length());
    }

    @Test
    public void cloudRecording() throws Exception {
        Meeting.Peer guest = hostWithGuest();
        m.call(KTMeetEngine::startReocrd);
        // The recording flag flips as soon as startReocrd answers; the server's recording id
        // appears later and is then awaited.
        assertTrue(KTMeetEngine.isOnRecording());
        Meeting.await(() -> m.state().has("mixVideoRecordingId"));
        String recording = m.state().get("mixVideoRecordingId").getAsString();
        guest.sees("!@#$%record_id*&^%$/mix=" + recording);
        Meeting.await(() -> m.events.contains("startRecord"));
        m.call(KTMeetEngine::stopReocrd);
        assertFalse(KTMeetEngine.isOnRecording());
        // Stopping sends the record_id message with empty mix and share values.
        guest.sees("!@#$%record_id*&^%$/mix=&share=");
        Meeting.await(() -> !m.state().has("mixVideoRecordingId"));
        m.call(KTMeetEngine::stopReocrd); // nothing left to stop: still answered

        // the server no longer knows the meeting: a stop or start it refuses is reported as failed
        m.call(KTMeetEngine::startReocrd);
        // Recording is started first so that stop has something to stop, then the conference is
        // ended so the server refuses it.
        RetrofitUtil.getConferenceApi().endConference(CacheDataUtil.getLoginToken(), new LockConferenceRequestBean(CacheDataUtil.getConfId())).execute();
        assertEquals(6027, m.refusal(KTMeetEngine::stopReocrd));
        assertEquals(6027, m.refusal(KTMeetEngine::startReocrd));
        // Neither refused call leaves the SDK marking a recording as running.
        assertFalse(KTMeetEngine.isOnRecording());
    }

    @Test
    public void phoneSipSmsInvites() {
        m.sdkJoins("host", true);
        // The same single invitee is used for all three invite kinds.
        List<InviteMobilePhoneBean> phones = Collections.singletonList(new InviteMobilePhoneBean("13800000000", "a@b.c", "desk"));
        m.call(cb -> KTMeetEngine.inviteUserByPstn(phones, cb));
        m.call(cb -> KTMeetEngine.inviteUserBySms(phones, cb));
        m.call(cb -> KTMeetEngine.inviteSip(phones, cb));
        List<JsonObject> invites = new java.util.ArrayList<>();
        m.state().getAsJsonArray("invites").forEach(e -> invites.add(e.getAsJsonObject()));
        // Invites are stored in call order (PSTN, SMS, then SIP), which the index checks below
        // rely on.
        assertEquals(3, invites.size());
        // Numbers are joined with a trailing comma, so even one number ends in ','.
        assertEquals("13800000000,", invites.get(0).get("phoneNumbers").getAsString());
        assertEquals(0, invites.get(0).get("type").getAsInt());
        assertEquals(1, invites.get(1).get("type").getAsInt());
        assertEquals("sip", invites.get(2).get("kind").getAsString());

        m.call(cb -> KTMeetEngine.callSelfPstn("13900000000", cb));
        // The participant added by callSelfPstn is found by searching the JSON text for its
        // peerId, which equals the SDK's join participant id.
        assertTrue(m.state().getAsJsonObject("participants").toString().contains("\"peerId\":\"" + KTMeetEngine.getJoinParticipantId() + "\""));

        // In this meeting the PSTN call-in number the SDK reports equals the meeting key.
        assertEquals(m.meetingKey, KTMeetEngine.getPstnCallInNumber());
        // callPhone is run with CALL_PHONE granted; the started intent is then read back from the
        // activity's shadow.
        Shadows.shadowOf(m.app).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        m.call(cb -> KTMeetEngine.callPhone(screen, cb));
        Intent call = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only the prefix is checked: the dial string starts with the meeting key, two commas,
        // then the key again.
        assertTrue(call.getDataString().startsWith("tel:" + m.meetingKey + ",," + m.meetingKey));

        m.call(cb -> KTAudioEngine.callByDial("1", cb));
        // The digit passed to callByDial is the first entry in the server's DTMF list.
        assertEquals("1", m.state().getAsJsonArray("dtmf").get(0).getAsString());
    }

    // ---- the rules ----

    @Test
    public void hostControlsAreRefusedToOthers() throws Exception {
        // The SDK joins as guest while the peer hosts, so host-only calls are refused.
        m.new Peer("host", true);
        m.sdkJoins("guest", false);
        assertEquals(6040, m.refusal(KTMeetEngine::muteAll));
        assertEquals(6040, m.refusal(KTMeetEngine::lockMeet));
        assertEquals(6040, m.refusal(cb -> KTMeetEngine.dropUser("x", cb)));
        assertEquals(6040, m.refusal(KTMeetEngine::lowerAllHand));
        // Recall and recording are refused with their own codes, not the one the other host
        // controls share.
        assertEquals(6039, m.refusal(KTMeetEngine::recallOfHost));
        assertEquals(6020, m.refusal(KTMeetEngine::startReocrd));
        // The refused calls changed nothing on the server.
        assertFalse(m.state().get("locked").getAsBoolean());
        assertFalse(m.state().get("enterMeetMute").getAsBoolean());
    }

    @Test
    public void featuresNeedTheirPermission() {
        m.sdkJoins("host", true);
        JoinResponseBean without = new JoinResponseBean();
        // Permissions built from an empty join response replace the host's own, so even the host
        // is refused below.
        CacheDataUtil.setUserJoinPermissionBean(new UserJoinPermissionBean(without));
        assertEquals(6040, m.refusal(KTMeetEngine::lockMeet));
        assertEquals(6020, m.refusal(KTMeetEngine::startReocrd));
        assertEquals(6020, m.refusal(cb -> KTMeetEngine.callSelfPstn("1", cb)));
        // Even an empty list is refused, so the permission check comes before the invite list is
        // used.
        assertEquals(6020, m.refusal(cb -> KTMeetEngine.inviteUserByPstn(Collections.emptyList(), cb)));
        assertEquals(6020, m.refusal(cb -> KTMeetEngine.inviteSip(Collections.emptyList(), cb)));
        assertFalse(m.state().get("locked").getAsBoolean());
        // No invite reached the server.
        assertEquals(0, m.state().getAsJsonArray("invites").size());
    }

    @Test
    public void aLockedMeetingRefusesAJoin() throws Exception {
        Meeting.Peer host = m.new Peer("host", true);
        // The lock is set directly on the server with the host's token, without going through the
        // SDK.
        RetrofitUtil.getConferenceApi().lockConference(host.user.getToken(), new LockConferenceRequestBean(host.joined.getConfId())).execute();
        // The SDK logs in again as a different user before trying to join the locked meeting.
        m.call(cb -> KTMeetEngine.login(m.app, new SdkLoginRequestBean("app", "appToken", "late", "pw"), cb));
        // Any non-zero code counts as a refusal; afterwards only the host stays on the server.
        int code = m.refusal(cb -> KTMeetEngine.joinMeetIgnorePassword(m.app, m.meetingKey, m.password, "", "late", cb));
        assertNotEquals(0, code);
        assertEquals(1, m.state().getAsJsonObject("participants").size());
    }

    /** MessageUtil's words, sent back by the other participant, are read and acted on by ConferenceOperation. */
    @Test
    public void controlMessageRoundTrip() throws Exception {
        Meeting.Peer guest = hostWithGuest();
        m.call(KTMeetEngine::lockMeet);
        guest.sees("!@#$%lock_conference*&^%$");
        // guest.raw keeps the messages as received; its last entry is the lock message just seen.
        String lock = guest.raw.get(guest.raw.size() - 1);
        // The local flag is cleared first, so the final wait proves that the echoed message set it
        // again rather than lockMeet.
        CacheDataUtil.setIsMeetLocking(false);
        // The guest sends the captured message back to the SDK, which must parse and act on it
        // like any message from the host.
        guest.client.send(lock, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(KtyError error) {
            }
        });
        Meeting.await(() -> KTMeetEngine.isMeetLocking() && m.events.contains("onLockOrUnlockMeet:true"));
    }
}

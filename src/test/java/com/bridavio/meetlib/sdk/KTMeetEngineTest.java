/*
 * Exercises the public KTMeetEngine API end to end against one MeetingBackend shared by the whole
 * class, started on a free loopback port before the first test and stopped after the last. Before
 * each test the SDK is initialised, pointed at the backend through KTAudioEngine.changeIp and
 * given a proxy MeetListener that logs each call as "method:arg" into events. After each test the
 * meeting is released and cached data cleared. Helpers log in a new user, create a meeting and
 * host it. Peer adds a second participant that logs in and joins through the REST API directly,
 * then enters the room with its own ConferenceClient.
 */
package com.bridavio.meetlib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.conference.ConferenceClient;
import com.bridavio.conference.ConferenceClientConfiguration;
import com.bridavio.conference.ConferenceInfo;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.MeetListener;
import com.bridavio.meetlib.constans.AudioStatus;
import com.bridavio.meetlib.constans.MeetType;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.JoinRequestBean;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.http.response.JoinResponseBean;
import com.bridavio.meetlib.http.response.LoginResponseBean;
import com.bridavio.meetlib.model.ConferenceMessage;
import com.bridavio.meetlib.model.MeetPersonBean;
import com.bridavio.meetlib.model.SdkLoginResult;
import com.bridavio.meetlib.util.Base64Utils;
import com.bridavio.meetlib.util.MD5;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.MeetingBackend;

/**
 * Set-up, login, create, join, leave, own mic, chat and listeners through KTMeetEngine, against the backend stand-in on a loopback port;
 * the second participant is a plain ConferenceClient of the conference stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KTMeetEngineTest {
    /**
     * Static because JUnit builds a new test instance for every test, while the backend and its
     * accounts and meetings live for the whole class.
     */
    private static MeetingBackend backend;
    /**
     * Counts logins across the class, so each login() gets a new name (user1, user2, ...) on the
     * shared backend; loginGivesTheUserAndItsToken reads the count back.
     */
    private static int users;
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the SDK's MeetListener was told, as "method:arg". */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * code is boxed and stays null until onFailed runs, so tests can compare it with
     * Integer.valueOf. They check success by asserting that msg is null.
     */
    static class Result<T> implements MeetCallBack<T> {
        volatile boolean done;
        volatile T value;
        volatile Integer code;
        volatile String msg;

        @Override
        public void onSuccess(T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onFailed(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        Result<T> await() {
            waitFor(() -> done);
            return this;
        }

        /**
         * Adapts the result to ConferenceClient's callback type: success passes straight through,
         * and any KtyError becomes onFailed with code 1 and the error's message.
         */
        ActionCallback<T> action() {
            return new ActionCallback<T>() {
                @Override
                public void onSuccess(T value) {
                    Result.this.onSuccess(value);
                }

                @Override
                public void onFailure(KtyError error) {
                    onFailed(1, error.errorMessage);
                }
            };
        }
    }

    /** The other participant: its own login and join at the backend, and a client in the room. */
    public static class Peer {
        /**
         * Each received message is kept as "first argument to third argument";
         * chatMessagesGoBothWays expects entries such as "hello to all" and "psst to me".
         */
        final List<String> heard = new CopyOnWriteArrayList<>();
        public final ConferenceClient client = new ConferenceClient(ConferenceClientConfiguration.builder().build());
        public final String participantId;

        public Peer(String meetingKey, String name, String password) throws Exception {
            SdkLoginRequestBean login = new SdkLoginRequestBean("app", "appToken", name, "pw");
            login.setEquipmentCode("peer-device");
            // execute() runs the request synchronously on the test thread, so the login and the
            // join at the backend are complete before the constructor goes on.
            LoginResponseBean user = RetrofitUtil.getConferenceApi().login(login).execute().body().getData();
            JoinRequestBean join = new JoinRequestBean(meetingKey, name, user.getId(), "1", "15", "robolectric", "127.0.0.1");
            join.setPassword(password);
            JoinResponseBean joined = RetrofitUtil.getConferenceApi().joinConference(join).execute().body().getData();
            participantId = joined.getParticipantId();
            // Only onMessageReceived is recorded; every other observer method just returns null.
            client.addObserver((ConferenceClient.ConferenceClientObserver) Proxy.newProxyInstance(
                    ConferenceClient.ConferenceClientObserver.class.getClassLoader(),
                    new Class<?>[]{ConferenceClient.ConferenceClientObserver.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onMessageReceived")) heard.add(args[0] + " to " + args[2]);
                        return null;
                    }));
            Result<ConferenceInfo> in = new Result<>();
            client.join(joined.getToken(), in.action());
            // The constructor returns only once client.join has reported conference info, so the
            // peer is in the room before any test uses it.
            assertNotNull(in.await().value);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        // Allows at most 500 rounds of main-looper idling plus a 10 ms sleep, about 5 s in all.
        // The condition is then asserted once more, so a timeout fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new MeetingBackend();
        backend.start("127.0.0.1", 0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static String address() {
        return "http://127.0.0.1:" + backend.getPort();
    }

    @Before
    public void initSdk() {
        KTMeetEngine.initSdk(app);
        // Sets the base address the SDK sends its requests to. changeIpPointsTheSdkAtTheBackend
        // shows that a wrong address makes the token login fail.
        KTAudioEngine.changeIp(address());
        KTMeetEngine.addMeetListener((MeetListener) Proxy.newProxyInstance(MeetListener.class.getClassLoader(),
                new Class<?>[]{MeetListener.class}, (proxy, method, args) -> {
                    // Only the first argument is logged, and it is null for methods without
                    // arguments. A MeetPersonBean is reduced to its user and a ConferenceMessage
                    // to "sender: text", so tests can match strings such as "onMemberJoin:peer18"
                    // or "onMessageReceived:peer14: hi all".
                    Object arg = args == null ? null : args[0];
                    if (arg instanceof MeetPersonBean) arg = ((MeetPersonBean) arg).getUser();
                    if (arg instanceof ConferenceMessage) {
                        arg = ((ConferenceMessage) arg).getSendUserName() + ": " + ((ConferenceMessage) arg).getChatMsg();
                    }
                    events.add(method.getName() + ":" + arg);
                    return null;
                }));
    }

    @After
    public void release() {
        KTMeetEngine.releaseMeet();
        KTMeetEngine.clearCacheData();
    }

    private SdkLoginResult login() {
        Result<SdkLoginResult> login = new Result<>();
        KTMeetEngine.login(app, new SdkLoginRequestBean("app", "appToken", "user" + (++users), "pw"), login);
        // A login failure stops the test here. Otherwise the returned user becomes the SDK's
        // current user for the calls that follow.
        assertNull(login.await().msg);
        return login.value;
    }

    private String create() {
        Result<String> create = new Result<>();
        KTMeetEngine.createMeet("subject", MeetType.AudioMeet, create);
        // Returns the meeting number, or null if createMeet failed, since failure is not checked
        // here.
        return create.await().value;
    }

    /** Logs in, creates a meeting and joins it as its host, with the join initialised. */
    private String hostMeeting() {
        SdkLoginResult me = login();
        String meetId = create();
        Result<Boolean> join = new Result<>();
        // Joins with an empty password as the user who created the meeting; the TRUE value
        // confirms the join and the next step initialises it.
        KTMeetEngine.joinMeet(app, meetId, "", me.getId(), me.getName(), join);
        assertEquals(Boolean.TRUE, join.await().value);
        Result<Void> init = new Result<>();
        KTMeetEngine.initJoinMeet(init);
        assertNull(init.await().msg);
        return meetId;
    }

    private Peer peer(String meetId, String name) throws Exception {
        // Reads the meeting's password from the backend's record, so the peer's join carries the
        // right one.
        return new Peer(meetId, name, backend.meeting(meetId).get("password").getAsString());
    }

    @Test
    public void changeIpPointsTheSdkAtTheBackend() {
        // Points the SDK at an address where the backend is not listening; the token login must
        // then fail with code 6035.
        KTAudioEngine.changeIp("http://127.0.0.1:1");
        Result<Void> refused = new Result<>();
        KTMeetEngine.login("any-token", refused);
        assertEquals(Integer.valueOf(6035), refused.await().code);

        KTAudioEngine.changeIp(address());
        SdkLoginResult me = login();
        Result<Void> byToken = new Result<>();
        KTMeetEngine.login(me.getToken(), byToken);
        assertNull(byToken.await().msg);
    }

    @Test
    public void loginGivesTheUserAndItsToken() {
        SdkLoginResult me = login();
        assertEquals("user" + users, me.getName());
        assertFalse(me.getToken().isEmpty());
        // The engine keeps the meeting key delivered with the login result.
        assertEquals(me.getMeetingKey(), KTMeetEngine.getMeetingKey());
    }

    @Test
    public void refusedLogins_wrongPasswordAndSignedInElsewhere() throws Exception {
        SdkLoginResult me = login();
        Result<SdkLoginResult> wrong = new Result<>();
        KTMeetEngine.login(app, new SdkLoginRequestBean("app", "appToken", me.getName(), "bad"), wrong);
        // The same user name with a wrong password is refused with code -204.
        assertEquals(Integer.valueOf(-204), wrong.await().code);

        SdkLoginRequestBean elsewhere = new SdkLoginRequestBean("app", "appToken", me.getName(), "pw");
        elsewhere.setEquipmentCode("another-device");
        // Logs the same account in again under another equipment code; the response is not
        // checked. Afterwards the token from the first login is refused with 601 and the message
        // asserted below.
        RetrofitUtil.getConferenceApi().login(elsewhere).execute();
        Result<Void> byToken = new Result<>();
        KTMeetEngine.login(me.getToken(), byToken);
        assertEquals(Integer.valueOf(601), byToken.await().code);
        assertEquals("该账号已在其他设备登陆", byToken.msg);
    }

    @Test
    public void createMeetGivesTheMeetingNumber() {
        login();
        String meetId = create();
        // The backend stores the meeting under the number createMeet returned, with the subject
        // that was passed in.
        assertEquals("subject", backend.meeting(meetId).get("subject").getAsString());
    }

    @Test
    public void checkJoinAndInitLoadTheMeeting() {
        SdkLoginResult me = login();
        String meetId = create();
        Result<Boolean> check = new Result<>();
        KTMeetEngine.checkMeetStatus(app, meetId, "", me.getId(), me.getName(), check);
        assertEquals(Boolean.TRUE, check.await().value);

        Result<Boolean> join = new Result<>();
        KTMeetEngine.joinMeet(app, meetId, "", me.getId(), me.getName(), join);
        assertEquals(Boolean.TRUE, join.await().value);
        Result<Void> init = new Result<>();
        KTMeetEngine.initJoinMeet(init);
        assertNull(init.await().msg);
        assertEquals(me.getName(), KTMeetEngine.getMyMeetPersonBean().getUser());
        assertEquals(me.getName(), KTMeetEngine.getHostMeetPersonBean().getUser());
        // After init, the creator is both the host and the presenter.
        assertTrue(KTMeetEngine.isMySelfIsPresenter());
    }

    @Test
    public void passwordAnswer_minus105UnlessGivenOrIgnored() {
        String meetId = hostMeeting();
        String password = backend.meeting(meetId).get("password").getAsString();
        // Drops the host's session from the SDK, so that the next login acts as a second user of
        // the same engine.
        KTMeetEngine.releaseMeet();
        KTMeetEngine.clearCacheData();
        SdkLoginResult guest = login();

        Result<Boolean> check = new Result<>();
        KTMeetEngine.checkMeetStatus(app, meetId, "", guest.getId(), guest.getName(), check);
        // Both the check and the join fail with -105 when the password is empty. The check
        // succeeds with the backend's password. joinMeetIgnorePassword with an empty password
        // reports success with the value FALSE, not a failure code.
        assertEquals(Integer.valueOf(-105), check.await().code);
        Result<Boolean> join = new Result<>();
        KTMeetEngine.joinMeet(app, meetId, "", guest.getId(), guest.getName(), join);
        assertEquals(Integer.valueOf(-105), join.await().code);
        Result<Boolean> withPassword = new Result<>();
        KTMeetEngine.checkMeetStatus(app, meetId, password, guest.getId(), guest.getName(), withPassword);
        assertEquals(Boolean.TRUE, withPassword.await().value);
        Result<Boolean> ignoring = new Result<>();
        KTMeetEngine.joinMeetIgnorePassword(app, meetId, "", guest.getId(), guest.getName(), ignoring);
        assertEquals(Boolean.FALSE, ignoring.await().value);
    }

    @Test
    public void joinToAnEndedMeeting_isRefused() {
        String meetId = hostMeeting();
        Result<Void> end = new Result<>();
        KTMeetEngine.endMeet(end);
        assertNull(end.await().msg);
        // endMeet's callback can arrive before the backend has dropped the meeting, so the test
        // waits for the record to disappear first.
        waitFor(() -> backend.meeting(meetId) == null);

        Result<Boolean> join = new Result<>();
        // Joins with an empty user id under the name "late"; an ended meeting is refused with
        // -601.
        KTMeetEngine.joinMeet(app, meetId, "", "", "late", join);
        assertEquals(Integer.valueOf(-601), join.await().code);
    }

    @Test
    public void leaveThenReleaseTakesMeOutOfTheRoom() throws Exception {
        String meetId = hostMeeting();
        Peer peer = peer(meetId, "peer5");
        Result<Void> leave = new Result<>();
        KTMeetEngine.leaveMeet(leave);
        assertNull(leave.await().msg);
        KTMeetEngine.releaseMeet();
        // After leaving and releasing, the peer's client sees only one participant in the room.
        assertEquals(1, peer.client.info().getParticipants().size());
    }

    @Test
    public void ownMicOpensAndCloses() {
        hostMeeting();
        Result<Void> open = new Result<>();
        KTMeetEngine.openAudio(open);
        assertNull(open.await().msg);
        assertEquals(AudioStatus.active, KTMeetEngine.getMyMeetPersonBean().getAudioStatus());
        Result<Void> close = new Result<>();
        KTMeetEngine.closeAudio(close);
        assertNull(close.await().msg);
        assertEquals(AudioStatus.inactive, KTMeetEngine.getMyMeetPersonBean().getAudioStatus());
    }

    @Test
    public void chatMessagesGoBothWays() throws Exception {
        String meetId = hostMeeting();
        Peer peer = peer(meetId, "peer14");
        peer.client.send("hi all", new Result<Void>().action());
        // The peer's broadcast arrives through the SDK listener as "sender: text".
        waitFor(() -> events.contains("onMessageReceived:peer14: hi all"));
        // the peer's join reaches the SDK's participant list on its own lane, apart from the message
        waitFor(() -> KTMeetEngine.getMeetPersonBeanById(peer.participantId) != null);

        Result<Void> toAll = new Result<>();
        KTMeetEngine.sendMessage("hello", toAll);
        assertNull(toAll.await().msg);
        Result<Void> toPeer = new Result<>();
        // Passing a participant id makes the message private; the peer hears it as "psst to me",
        // while the broadcast is "hello to all".
        KTMeetEngine.sendMessage("psst", peer.participantId, toPeer);
        assertNull(toPeer.await().msg);
        // Each send is awaited before the next, so the peer hears the two messages in that order.
        assertEquals("[hello to all, psst to me]", peer.heard.toString());
    }

    @Test
    public void joinAndLeaveReachTheListener() throws Exception {
        assertFalse(KTMeetEngine.isCloseAudio("stream")); // no participant list yet
        String meetId = hostMeeting();
        Peer peer = peer(meetId, "peer18");
        waitFor(() -> events.contains("onMemberJoin:peer18"));
        assertEquals(2, KTMeetEngine.getMeetPersonBeanList().size());
        assertNotNull(KTMeetEngine.getMeetPersonBeanById(peer.participantId));

        // the host passes to one whose id begins with mine (part3, part30)
        String heirId = KTMeetEngine.getJoinParticipantId() + "0";
        ConferenceClient heir = new ConferenceClient(ConferenceClientConfiguration.builder().build());
        // The heir's join token is plain JSON giving the room, participant id and name.
        heir.join("{\"room\":\"" + KTMeetEngine.getMeetId() + "\",\"participantId\":\"" + heirId + "\",\"name\":\"heir\"}", new Result<ConferenceInfo>().action());
        waitFor(() -> events.contains("onMemberJoin:heir"));
        // The peer sends the host hand-over as a chat message built from MD5.MD5("kty") followed
        // by the Base64 of a marker text and the heir's id. The SDK responds with a changeHost
        // call for that id.
        peer.client.send(MD5.MD5("kty") + Base64Utils.encodeToString("!@#$%assign_host*&^%$/" + heirId), new Result<Void>().action());
        waitFor(() -> events.contains("changeHost:" + heirId));
        assertEquals("heir", KTMeetEngine.getHostMeetPersonBean().getUser());
        heir.leave();

        peer.client.leave();
        waitFor(() -> events.contains("onMemberLeave:peer18"));
        // A list size of 1 means both the heir's leave and the peer's leave have reached the SDK's
        // list.
        assertEquals(1, KTMeetEngine.getMeetPersonBeanList().size());
    }

    @Test
    public void checkMeetCallBack_refusesANullCallback() {
        // A null callback makes both calls throw IllegalStateException synchronously, instead of
        // reporting through a callback.
        assertThrows(IllegalStateException.class, () -> KTMeetEngine.createMeet("subject", MeetType.AudioMeet, null));
        assertThrows(IllegalStateException.class, () -> KTMeetEngine.leaveMeet(null));
    }
}

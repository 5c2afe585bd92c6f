/*
 * Runs a MeetingBackend on a loopback port, points the SDK at it, and records each listener call
 * as text. Tests can then drive KTMeetEngine and read back both the backend's JSON and the events.
 * call and refusal wrap an SDK action in a MeetCallBack and run the main looper through await
 * until the action answers: call fails the test on a refusal, while refusal returns the code. The
 * expected order is the constructor, then sdkJoins or Peer with create set to make the meeting,
 * then sdkLeaves, which also stops the backend. meetingKey and password are shared, and whichever
 * side creates or joins first fills them in for the other.
 */
package com.bridavio.meetlib.operator;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.bridavio.base.ActionCallback;
import com.bridavio.base.KtyError;
import com.bridavio.conference.ConferenceClient;
import com.bridavio.conference.ConferenceClientConfiguration;
import com.bridavio.conference.ConferenceInfo;
import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.MeetType;
import com.bridavio.meetlib.http.RetrofitUtil;
import com.bridavio.meetlib.http.request.JoinRequestBean;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.http.response.JoinResponseBean;
import com.bridavio.meetlib.http.response.LoginResponseBean;
import com.bridavio.meetlib.model.SdkLoginResult;
import com.bridavio.meetlib.sdk.KTMeetEngine;
import com.bridavio.meetlib.util.Base64Utils;
import com.bridavio.meetlib.util.MD5;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.MeetingBackend;

/**
 * Test support: the backend stand-in on a loopback port, the SDK in this process as one participant
 * (through KTMeetEngine), and a second participant made of the backend's join answer and a plain
 * ConferenceClient of the conference stand-in.
 */
class Meeting {
    final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    /**
     * One backend per Meeting; the constructor starts it and sdkLeaves stops it.
     */
    final MeetingBackend backend = new MeetingBackend();
    /** What the SDK's listeners were told, as "method:arg,...". */
    final List<String> events = new CopyOnWriteArrayList<>();
    String meetingKey;
    String password;
    /**
     * Set as soon as the SDK's join call succeeds, so sdkLeaves asks to leave only a meeting that
     * was joined.
     */
    private boolean joined;

    Meeting() throws Exception {
        // Port 0 lets the system choose a free port, which getPort reads back when the SDK's base
        // address is set.
        backend.start("127.0.0.1", 0);
        KTMeetEngine.initSdk(app);
        SdkTool.setMode("http://127.0.0.1:" + backend.getPort());
        // Both listeners are recording proxies that write into the same events list, in the order
        // the SDK calls them.
        KTMeetEngine.addMeetListener(recorder(com.bridavio.meetlib.callback.MeetListener.class));
        KTMeetEngine.addOnAudioChangeListener(recorder(com.bridavio.meetlib.callback.OnAudioChangeListener.class));
    }

    private <T> T recorder(Class<T> type) {
        // A dynamic proxy answers every listener method by appending its name and arguments to
        // events and returning null. Object's own methods are answered directly: equals by
        // identity, hashCode as 0, and toString as the interface name.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            StringBuilder event = new StringBuilder(method.getName());
            // args is null for a method without parameters, hence the null check. The first
            // argument follows a colon and the rest follow commas, so a MeetPersonBean with id p1
            // and then 0 would be recorded as "name:p1,0".
            for (int i = 0; args != null && i < args.length; i++) {
                event.append(i == 0 ? ":" : ",").append(args[i] instanceof com.bridavio.meetlib.model.MeetPersonBean
                        ? ((com.bridavio.meetlib.model.MeetPersonBean) args[i]).getId() : args[i]);
            }
            events.add(event.toString());
            return null;
        }));
    }

    /** The SDK logs in and creates the meeting (it is then the owner and host), or joins one. */
    void sdkJoins(String name, boolean create) {
        // The id from the login answer is passed to the join as the user id. With create set, the
        // key from createMeet is stored before joining; otherwise meetingKey and password are read
        // as an earlier Peer left them.
        SdkLoginResult me = call(cb -> KTMeetEngine.login(app, new SdkLoginRequestBean("app", "appToken", name, "pw"), cb));
        if (create) {
            meetingKey = call(cb -> KTMeetEngine.createMeet("room", MeetType.AudioMeet, cb));
        }
        call(cb -> KTMeetEngine.joinMeetIgnorePassword(app, meetingKey, password, me.getId(), name, cb));
        // joined is set before initJoinMeet runs, so sdkLeaves still leaves if that later call
        // fails the test.
        joined = true;
        call(KTMeetEngine::initJoinMeet);
    }

    void sdkLeaves() {
        if (joined) {
            // Leaving goes through refusal, so its code is ignored instead of failing the test;
            // the engine is then released and the backend stopped.
            refusal(KTMeetEngine::leaveMeet);
        }
        KTMeetEngine.releaseMeet();
        backend.stop();
    }

    /** The meeting's state in the backend. */
    JsonObject state() {
        return backend.meeting(meetingKey);
    }

    JsonObject participant(String participantId) {
        return state().getAsJsonObject("participants").getAsJsonObject(participantId);
    }

    /** Calls an SDK action and waits for its callback; fails the test on onFailed. (Raw, so any callback type fits.) */
    @SuppressWarnings({"rawtypes", "unchecked"})
    <T> T call(java.util.function.Consumer<MeetCallBack> action) {
        // Slot 0 holds the value and slot 1 the outcome, either "ok" or the code and message. Only
        // slot 1 is polled, so a null value still counts as success.
        Object[] result = new Object[2];
        action.accept(new MeetCallBack<Object>() {
            @Override
            public void onSuccess(Object value) {
                result[0] = value;
                result[1] = "ok";
            }

            @Override
            public void onFailed(int code, String msg) {
                result[1] = code + " " + msg;
            }
        });
        // await runs the main looper, so callbacks posted there are delivered on this thread while
        // it waits.
        await(() -> result[1] != null);
        if (!"ok".equals(result[1])) {
            fail("refused: " + result[1]);
        }
        // The unchecked cast lets each caller take the type it expects; if the expectation is
        // wrong, a ClassCastException appears where the caller assigns the value.
        return (T) result[0];
    }

    /** The code an SDK action is refused with (0 when it succeeds). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    int refusal(java.util.function.Consumer<MeetCallBack> action) {
        // -1 marks that no answer has come yet. Success stores 0, and a refusal stores its code.
        int[] code = {-1};
        action.accept(new MeetCallBack<Object>() {
            @Override
            public void onSuccess(Object value) {
                code[0] = 0;
            }

            @Override
            public void onFailed(int c, String msg) {
                code[0] = c;
            }
        });
        await(() -> code[0] != -1);
        return code[0];
    }

    /**
     * Runs up to 500 rounds. Each round runs the main looper's pending tasks, checks the
     * condition, then sleeps 20 ms, about 10 seconds in all. The final assert checks once more
     * after the last sleep, and an interrupt is rethrown unchecked.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The second participant: joins through the backend, then the conference stand-in's room. */
    class Peer {
        /**
         * A plain conference client with the default configuration, separate from the one inside
         * the SDK.
         */
        final ConferenceClient client = new ConferenceClient(ConferenceClientConfiguration.builder().build());
        /** The control messages it got, decoded as ConferenceOperation decodes them. */
        final List<String> controls = new CopyOnWriteArrayList<>();
        /**
         * Every message exactly as it arrived, kept before the prefix is stripped and the rest
         * decoded.
         */
        final List<String> raw = new CopyOnWriteArrayList<>();
        LoginResponseBean user;
        JoinResponseBean joined;
        String id;

        Peer(String name, boolean create) throws Exception {
            // Each API call is synchronous through execute. Login runs first, the meeting is
            // created only when asked, then the join follows. The password from the join answer is
            // copied into the outer Meeting for sdkJoins.
            user = RetrofitUtil.getConferenceApi().login(new SdkLoginRequestBean("app", "appToken", name, "pw")).execute().body().getData();
            if (create) {
                meetingKey = RetrofitUtil.getConferenceApi().createConference(user.getToken(),
                        new com.bridavio.meetlib.http.request.CreateRequestBean("room", false, "1", "15", "robolectric")).execute().body().getData().getMeetingKey();
            }
            JoinRequestBean request = new JoinRequestBean(meetingKey, name, user.getId(), "1", "15", "robolectric", "127.0.0.1");
            joined = RetrofitUtil.getConferenceApi().joinConference(request).execute().body().getData();
            password = joined.getPassword();
            // The observer proxy reacts only to onMessageReceived. Every other call returns null,
            // except equals and hashCode from Object.
            client.addObserver((ConferenceClient.ConferenceClientObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{ConferenceClient.ConferenceClientObserver.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onMessageReceived")) {
                            String content = (String) args[0];
                            raw.add(content);
                            // The MD5 of "kty" is removed wherever it appears, in both upper and
                            // lower case, and the rest is Base64-decoded into controls.
                            controls.add(Base64Utils.decodeToString(content.replace(MD5.MD5("kty").toUpperCase(), "").replace(MD5.MD5("kty").toLowerCase(), "")));
                        }
                        return method.getDeclaringClass() == Object.class && method.getName().equals("hashCode") ? 0
                                : method.getDeclaringClass() == Object.class && method.getName().equals("equals") ? proxy == args[0] : null;
                    }));
            ConferenceInfo[] info = new ConferenceInfo[1];
            // info[0] is read as soon as join returns, so this relies on the join callback having
            // run by then.
            client.join(joined.getToken(), new ActionCallback<ConferenceInfo>() {
                @Override
                public void onSuccess(ConferenceInfo result) {
                    info[0] = result;
                }

                @Override
                public void onFailure(KtyError error) {
                    fail(error.errorMessage);
                }
            });
            id = info[0].self().id;
        }

        /** Waits for a control message that starts with the given text. */
        void sees(String control) {
            // Matches by prefix, so a control carrying extra text after the given start also
            // counts.
            await(() -> controls.stream().anyMatch(c -> c.startsWith(control)));
        }

        /** Sends a control message as the SDK's MessageUtil words them. */
        void sends(String control) {
            // The MD5 of "kty", exactly as MD5.MD5 returns it, is prepended to the Base64 text.
            // The receiving side above strips it in either case.
            client.send(MD5.MD5("kty") + Base64Utils.encodeToString(control), new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onFailure(KtyError error) {
                    fail(error.errorMessage);
                }
            });
        }

        void leaves() {
            client.leave();
        }
    }
}

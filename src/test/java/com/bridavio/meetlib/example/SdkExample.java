/*
 * Drives the meeting SDK through a full session against a MeetingBackend started on a free
 * loopback port. After initSdk and setMode pointing at that port, each call waits on its own Step
 * before the next begins, because later calls use earlier results: the login's id and name, and
 * the meeting number from createMeet. The backend is stopped in finally even when a step throws.
 */
package com.bridavio.meetlib.example;

import android.app.Application;
import android.os.Looper;

import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.constans.MeetType;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.model.SdkLoginResult;
import com.bridavio.meetlib.operator.SdkTool;
import com.bridavio.meetlib.sdk.KTMeetEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.MeetingBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's example: log in, create a meeting, join it, open and close the microphone, send a
 * chat message and leave, against the meeting backend stand-in started here on a loopback port.
 * Run: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK in a plain app, without the app's own set-up
public class SdkExample {

    /** Prints a callback's result and lets the example wait for it. */
    static class Step<T> implements MeetCallBack<T> {
        final String name;
        /**
         * The volatile fields let await see values that a callback set from whichever thread
         * delivered it.
         */
        volatile boolean done;
        volatile T value;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            // A login result prints its name, id and token. Other values print through toString,
            // and a null value prints nothing, as for Void steps.
            System.out.println(name + ": ok" + (value instanceof SdkLoginResult ? " " + ((SdkLoginResult) value).getName()
                    + ", id " + ((SdkLoginResult) value).getId() + ", token " + ((SdkLoginResult) value).getToken()
                    : value == null ? "" : " " + value));
            done = true;
        }

        @Override
        public void onFailed(int code, String msg) {
            System.out.println(name + ": failed " + code + " " + msg);
            done = true;
        }

        T await() throws InterruptedException {
            // Runs up to 1000 rounds of idling the main looper and sleeping 10 ms, so callbacks
            // posted to the main thread get delivered; it gives up after about 10 s.
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!done) System.out.println(name + ": no answer");
            // value stays null after a failure or when no answer came.
            return value;
        }
    }

    @Test
    public void run() throws Exception {
        MeetingBackend backend = new MeetingBackend();
        // Port 0 lets the system pick a free port; getPort gives the port in use.
        backend.start("127.0.0.1", 0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            KTMeetEngine.initSdk(app);
            // Set after initSdk and before any call, so every request goes to this backend.
            SdkTool.setMode("http://127.0.0.1:" + backend.getPort());

            Step<SdkLoginResult> login = new Step<>("login");
            KTMeetEngine.login(app, new SdkLoginRequestBean("example-app", "example-app-token", "alice", "secret"), login);
            SdkLoginResult me = login.await();

            Step<String> create = new Step<>("createMeet (value: meeting number)");
            KTMeetEngine.createMeet("alice's meeting", MeetType.AudioMeet, create);
            // The meeting number returned here is the id that joinMeet takes.
            String meetId = create.await();

            Step<Boolean> join = new Step<>("joinMeet (value: is host)");
            // An empty password is passed; the caller's id and name come from the login result.
            KTMeetEngine.joinMeet(app, meetId, "", me.getId(), me.getName(), join);
            join.await();

            Step<Void> init = new Step<>("initJoinMeet");
            KTMeetEngine.initJoinMeet(init);
            init.await();
            // Printed after initJoinMeet, which the example runs before reading the participant
            // list.
            System.out.println("  participants: " + KTMeetEngine.getMeetPersonBeanList());

            Step<Void> open = new Step<>("openAudio");
            KTMeetEngine.openAudio(open);
            open.await();
            // Read after each audio call to show the status change that call caused.
            System.out.println("  my audio: " + KTMeetEngine.getMyMeetPersonBean().getAudioStatus());

            Step<Void> close = new Step<>("closeAudio");
            KTMeetEngine.closeAudio(close);
            close.await();
            System.out.println("  my audio: " + KTMeetEngine.getMyMeetPersonBean().getAudioStatus());

            Step<Void> message = new Step<>("sendMessage");
            KTMeetEngine.sendMessage("hello", message);
            message.await();

            Step<Void> leave = new Step<>("leaveMeet");
            KTMeetEngine.leaveMeet(leave);
            leave.await();
            KTMeetEngine.releaseMeet();
        } finally {
            backend.stop();
        }
    }
}

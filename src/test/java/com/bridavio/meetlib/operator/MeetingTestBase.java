/*
 * Gives meeting tests an SDK session that is already in a meeting. Before each test it starts a
 * MeetingBackend on a free loopback port and lets a subclass adjust settings in beforeJoin. It
 * then initialises the SDK against that port and records every MeetListener call. Next it logs in,
 * creates a video meeting, joins it, initialises the join and waits until ConferenceOperation
 * reports a connection. After each test it leaves, releases and clears the SDK and stops the
 * backend. Result hands the SDK's asynchronous callbacks to the test thread by polling with
 * waitUntil, which also runs the main looper so that callbacks posted there get delivered.
 */
package com.bridavio.meetlib.operator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bridavio.meetlib.callback.MeetCallBack;
import com.bridavio.meetlib.callback.MeetListener;
import com.bridavio.meetlib.callback.PushVideoFileCallBack;
import com.bridavio.meetlib.constans.MeetType;
import com.bridavio.meetlib.http.request.SdkLoginRequestBean;
import com.bridavio.meetlib.model.SdkLoginResult;
import com.bridavio.meetlib.sdk.KTMeetEngine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.MeetingBackend;

/**
 * Starts the backend stand-in on a loopback port, points the SDK at it and joins a new meeting
 * through KTMeetEngine, as an SDK user does; leaves and stops afterwards.
 */
abstract class MeetingTestBase {
    MeetingBackend backend;
    Application app;
    /**
     * Login result for the test user; its id is what joinMeet is given.
     */
    SdkLoginResult user;
    String meetingKey;
    /** Names of the MeetListener calls, in order. */
    final List<String> events = new CopyOnWriteArrayList<>();
    /** Arguments of the MeetListener calls, in the same order. */
    final List<Object[]> eventArgs = new CopyOnWriteArrayList<>();

    @Before
    public void joinMeeting() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Declares a microphone on the Robolectric package manager, so that code checking
        // FEATURE_MICROPHONE finds one.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        backend = new MeetingBackend();
        // Port 0 lets the operating system choose a free port, and getPort reads the chosen one
        // back. For that reason every use of getPort has to come after start.
        backend.start("127.0.0.1", 0);
        // Runs after the backend is up but before initSdk and setMode, so an override sees a
        // running backend and an SDK that is not yet initialised.
        beforeJoin();
        KTMeetEngine.initSdk(app);
        SdkTool.setMode("http://127.0.0.1:" + backend.getPort());
        // Object methods are answered inside the proxy so the listener can be stored and compared:
        // equals is identity, hashCode is 0 and toString is "listener". Every other call is
        // recorded; args is null for listener methods that take no arguments.
        KTMeetEngine.addMeetListener((MeetListener) Proxy.newProxyInstance(MeetListener.class.getClassLoader(),
                new Class<?>[]{MeetListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
                    }
                    eventArgs.add(args);
                    events.add(method.getName());
                    return null;
                }));
        // Each call's Result is waited on before the next call is made, so login, createMeet,
        // joinMeet and initJoinMeet run strictly in sequence. Because get is used, any nonzero
        // failure code fails the set-up.
        Result<SdkLoginResult> login = new Result<>();
        KTMeetEngine.login(app, new SdkLoginRequestBean("app", "appToken", "media", "pw"), login);
        user = login.get();
        Result<String> created = new Result<>();
        KTMeetEngine.createMeet("media", MeetType.VideoMeet, created);
        meetingKey = created.get();
        Result<Boolean> joined = new Result<>();
        KTMeetEngine.joinMeet(app, meetingKey, "", user.getId(), "media", joined);
        joined.get();
        Result<Void> init = new Result<>();
        KTMeetEngine.initJoinMeet(init);
        init.get();
        // A successful initJoinMeet callback does not by itself mean the conference is connected,
        // so set-up also waits for isMeetConnect.
        waitUntil("connected to the conference", () -> ConferenceOperation.getInstance().isMeetConnect());
    }

    /** Settings made before the SDK starts. */
    void beforeJoin() {
    }

    @After
    public void leaveMeeting() {
        Result<Void> left = new Result<>();
        KTMeetEngine.leaveMeet(left);
        // Uses await rather than get, so a failed leave does not throw and releaseMeet,
        // clearCacheData and backend.stop still run.
        left.await();
        KTMeetEngine.releaseMeet();
        KTMeetEngine.clearCacheData();
        backend.stop();
    }

    String conferenceId() {
        return KTMeetEngine.getMeetId();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    static void waitUntil(String what, BooleanSupplier done) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once. fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Running queued main-looper tasks delivers callbacks posted to the main thread; the
            // 10 ms sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that a test waits on. */
    static class Result<T> implements PushVideoFileCallBack<T> {
        /**
         * done is set by either outcome and is the only flag await waits on; nothing here waits
         * for ended. All fields are volatile because callbacks can arrive on other threads.
         */
        volatile boolean done, ended;
        volatile T value;
        /**
         * Stays 0 unless onFailed runs, so onFailed(0, ...) counts as success for both get and
         * failure.
         */
        volatile int code;
        volatile String message;

        @Override
        public void onSuccess(T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }

        @Override
        public void pushFileEnd() {
            ended = true;
        }

        Result<T> await() {
            waitUntil("a callback", () -> done);
            return this;
        }

        /** Waits for the callback; fails the test if it reports a failure. */
        T get() {
            await();
            // For example, onFailed(-105, "x") makes get fail the test with "failed: -105 x".
            if (code != 0) {
                fail("failed: " + code + " " + message);
            }
            return value;
        }

        /** Waits for the callback; returns its failure code (0 = success). */
        int failure() {
            return await().code;
        }
    }

    /**
     * Compiles as a MeetCallBack because PushVideoFileCallBack is one. It is for calls whose
     * outcome the test does not check, since nothing waits on the returned Result.
     */
    static MeetCallBack<Void> ignore() {
        return new Result<>();
    }
}

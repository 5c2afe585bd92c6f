/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks on the Application, and reports each switch to any registered listeners. register must
 * be called with the Application before any counting happens; the inner callback class and the
 * monitor share startedCount. When the app comes to the front, the speaker is re-initialized if a
 * call is not DISCONNECTED. When it goes to the back, the help desk is released and
 * CoverageChecker schedules a delayed hint.
 */
package com.sf.iapp.device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.sf.iapp.ktyaudio.CallVoiceManager;

import java.util.List;

public class BackgroundMonitor {

    public static BackgroundMonitor instance = new BackgroundMonitor();
    private List<AppStateListener> listeners;
    /**
     * Number of activities now between onActivityStarted and onActivityStopped; 0 means the app is
     * in the background.
     */
    private int startedCount;

    private BackgroundMonitor() {
    }

    public static BackgroundMonitor getInstance() {
        return instance;
    }

    /**
     * A null list means no listener is called; backgroundState picks onBackground or onForeground
     * for every listener.
     */
    private void notifyListeners(Activity activity, boolean backgroundState) {
        if (listeners == null) {
            return;
        }
        for (AppStateListener l : listeners) {
            if (backgroundState) {
                l.onBackground(activity);
            } else {
                l.onForeground(activity);
            }
        }
    }

    public void register(Application app) {
        ActivityLifecycleCallbacks callback = new ActivityLifecycleCallbacks();
        app.registerActivityLifecycleCallbacks(callback);
    }

    public interface AppStateListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the 0→1 step counts as coming to the foreground, so moving between activities
            // of the app fires nothing. Example: A starts (0→1, fired), B starts (1→2), A stops
            // (2→1), B stops (1→0, background fired).
            if (startedCount == 0) {
                Log.d("BackgroundUtil", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle " + activity);
                Log.d("zzb", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle " + activity);
                // The speaker is reset only while the call state string is anything other than
                // DISCONNECTED.
                if(!CallVoiceManager.getInstance().getCallState().equals("DISCONNECTED")){
                    CallVoiceManager.getInstance().initSpeaker();
                }
                notifyListeners(activity, false);
            }
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Decrement first, so the stop of the last visible activity brings the count to 0 and
            // is seen as going to the background.
            startedCount --;
            if (startedCount == 0) {
                Log.d("BackgroundUtil", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle " + activity);
                Log.d("zzb", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle " + activity);
                notifyListeners(activity, true);
                CallVoiceManager.getInstance().releaseHelpDesk();
                // Runs after the listeners and the help desk release; the hint itself fires 500 ms
                // later on the main looper.
                CoverageChecker.getInstance(activity).scheduleHint(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}

/*
 * Clears the render's isApplying flag when run. DelayedLoadRemoteStreamRunnable schedules it one
 * second after starting a subscription, whether or not the subscription has answered.
 */
package com.bridavio.meetlib.widget;

class ResetApplyingRunnable implements Runnable {
    final DelayedLoadRemoteStreamRunnable loader;

     ResetApplyingRunnable(DelayedLoadRemoteStreamRunnable delayedLoadRemoteStreamRunnable) {
        this.loader = delayedLoadRemoteStreamRunnable;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loader.render.isApplying = false;
    }
}

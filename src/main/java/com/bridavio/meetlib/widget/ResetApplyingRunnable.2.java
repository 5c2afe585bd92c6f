/*
 * Clears the renderer's isApplying flag when run; it is scheduled 1000 ms after a delayed load
 * starts.
 */
package com.bridavio.meetlib.widget;

class ResetApplyingRunnable implements Runnable{
    final LoadRemoteStreamDelayedRunnable task;
    ResetApplyingRunnable(LoadRemoteStreamDelayedRunnable task){
        this.task = task;
    }
    @Override
    public void run() {
        task.renderer.isApplying = false;
    }
}

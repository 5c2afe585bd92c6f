/*
 * Scheduled one second after DelayedLoadRemoteStreamTask starts a subscription, it forces that
 * task's render isApplying flag back to false on the UI thread.
 */
package com.bridavio.meetlib.widget;

/**
 * 延时清除 isApplying 标志
 */
class ClearApplyingFlagRunnable implements Runnable {

  final DelayedLoadRemoteStreamTask task;

  ClearApplyingFlagRunnable(DelayedLoadRemoteStreamTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    task.render.isApplying = false;
  }

}

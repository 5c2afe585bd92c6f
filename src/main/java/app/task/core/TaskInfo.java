/*
 * Wraps one Task for the scheduler, which reads the id, thread type, delay and priority from it.
 * When run, it calls doTask unless the task was cancelled and logs the creation trace if doTask
 * throws. It then marks the task finished, records the outcome in TaskStats and tells the
 * dispatcher, which starts the next task of the serial group and any waiting dependents.
 */
package app.task.core;

import android.os.SystemClock;

import app.task.core.stats.TaskStats;
import jobs.callback.TaskScheduler;
import jobs.util.ExceptionUtils;
import jobs.util.LogUtils2;

/**
 * Scheduler-side wrapper of a task: id, thread type, priority and delay; running it runs doTask and
 * then lets the engine go on (serial group, dependent tasks).
 */
public class TaskInfo implements Runnable {
    public static final int THREAD_UI = 0;
    public static final int THREAD_BACKGROUND = 1;

    private static final String TAG = "TaskInfo";

    private final Task task;
    private int priority;

    private TaskInfo(Task task) {
        this.task = task;
    }

    public static TaskInfo of(Task task) {
        return new TaskInfo(task);
    }

    public void execute(TaskScheduler scheduler) {
        scheduler.execute(this, getTaskId(), getThreadType());
    }

    public Task getTask() {
        return task;
    }

    public int getTaskId() {
        return task.getTaskId();
    }

    public int getThreadType() {
        return task.getRunningThread().isMainThread() ? THREAD_UI : THREAD_BACKGROUND;
    }

    public int getDelay() {
        return task.getDelayTime();
    }

    /**
     * 0 means the scheduler's default priority.
     */
    public int getPriority() {
        return priority;
    }

    void setPriority(int priority) {
        this.priority = priority;
    }

    public void cancel() {
        task.cancel();
    }

    @Override
    public void run() {
        long start = SystemClock.uptimeMillis();
        boolean failed = false;
        // A cancelled task skips doTask but still goes through the finishing steps below, so its
        // serial group and dependents are not left waiting.
        if (!task.isCancelled()) {
            try {
                task.doTask();
            } catch (Throwable e) {
                failed = true;
                if (task.from != null) {
                    LogUtils2.error(TAG, task.from);
                }
                ExceptionUtils.handleException(e);
            }
        }
        // Must be set before onFinished, because the dispatcher checks this flag through
        // isDependentsComplete to release waiting tasks.
        task.finished = true;
        TaskStats.record(task.isCancelled(), failed, SystemClock.uptimeMillis() - start);
        TaskManager.getInstance().getDispatcher().onFinished(task);
    }
}

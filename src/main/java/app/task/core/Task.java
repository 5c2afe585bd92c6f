package app.task.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jobs.callback.TaskPoster;

/**
 * Unit of work of the engine: doTask runs on the UI thread or a background thread, carrying an id,
 * an optional serial-group name, a delay, the tasks it depends on and a result.
 */
public abstract class Task implements TaskPoster {

    /**
     * The thread a task runs on.
     */
    public enum RunningThread {
        UI, BACKGROUND;

        public boolean isMainThread() {
            return this == UI;
        }
    }

    /**
     * Shared by all Task instances, so ids start at 1 and rise across the process; the dispatcher
     * and scheduler key their sets and maps by them.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final int taskId = sNextId.getAndIncrement();
    private final String name;
    /**
     * Defaults to BACKGROUND; postUI and postAsync overwrite it just before posting, so the thread
     * is chosen at post time.
     */
    private volatile RunningThread runningThread = RunningThread.BACKGROUND;
    private volatile boolean cancelled;
    /**
     * Package-private so TaskInfo and TaskHelper can set it; dependent tasks read it to decide
     * whether they may run.
     */
    volatile boolean finished;
    private String serialGroupName;
    private boolean idleRunEnabled;
    private int delayTime;
    final List<Task> dependencies = new ArrayList<>();
    volatile Object result;
    /**
     * Creation stack trace, kept in debug mode to tell where a failing task came from.
     */
    String from;
    /**
     * Set by TaskBatch.start; setResult reports through it and TaskHelper.recycle clears it.
     */
    TaskBatch batch;
    int batchIndex;

    public Task() {
        this(null);
    }

    public Task(String tag) {
        this.name = tag;
    }

    public abstract void doTask();

    /**
     * Keeps the result and hands it to the batch that started this task, if any.
     */
    protected void setResult(Object result) {
        this.result = result;
        // Read once into a local so a concurrent recycle clearing batch cannot null it between the
        // check and the call.
        TaskBatch b = batch;
        if (b != null) {
            b.onResult(this, result, batchIndex);
        }
    }

    public Object getResult() {
        return result;
    }

    @Override
    public void postUI() {
        runningThread = RunningThread.UI;
        TaskManager.getInstance().postTask(this);
    }

    @Override
    public void postAsync() {
        runningThread = RunningThread.BACKGROUND;
        TaskManager.getInstance().postTask(this);
    }

    public int getTaskId() {
        return taskId;
    }

    public String getName() {
        // Falls back to the class name when no tag was given; debug stack traces are built from
        // this name.
        return name != null ? name : getClass().getName();
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Tasks of the same serial group run one after another, in the order they were posted.
     */
    public Task setSerialGroupName(String serialGroupName) {
        this.serialGroupName = serialGroupName;
        return this;
    }

    public String getSerialGroupName() {
        return serialGroupName;
    }

    /**
     * An idle-run task waits in the TaskQueue until the main thread is idle (see IdleHandlerManager).
     */
    public Task setIdleRunEnabled(boolean idleRunEnabled) {
        this.idleRunEnabled = idleRunEnabled;
        return this;
    }

    public boolean isIdleRunEnabled() {
        return idleRunEnabled;
    }

    public RunningThread getRunningThread() {
        return runningThread;
    }

    /**
     * This task runs only after the given tasks have finished.
     */
    public Task dependsOn(Task... tasks) {
        // Locked because the dispatcher checks dependencies from other threads while more may
        // still be added.
        synchronized (dependencies) {
            for (Task t : tasks) {
                dependencies.add(t);
            }
        }
        return this;
    }

    public boolean hasDependantTasks() {
        synchronized (dependencies) {
            return !dependencies.isEmpty();
        }
    }

    /**
     * True for an empty list, so a task with no dependencies is always ready.
     */
    public boolean isDependentsComplete() {
        synchronized (dependencies) {
            for (Task t : dependencies) {
                if (!t.finished) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getDelayTime() {
        return delayTime;
    }

    /**
     * Milliseconds, as handed to Handler.postDelayed by the scheduler; 0 or less runs without
     * delay.
     */
    public Task updateDelay(int delay) {
        this.delayTime = delay;
        return this;
    }
}

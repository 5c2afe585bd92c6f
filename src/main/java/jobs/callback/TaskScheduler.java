/*
 * Contract for a task scheduler: start and stop, execution and cancellation by integer task id,
 * delayed runnables, task add and remove, and access to the main and background Handlers.
 */
package jobs.callback;

import android.os.Handler;

import app.task.core.Task;
import app.task.core.TaskInfo;

public interface TaskScheduler {
    /**
     * 启动调度器
     */
    void start();

    /**
     * 停止调度器
     */
    void stop();

    /**
     * 执行任务
     */
    void execute(TaskInfo task, int taskId, int threadType);

    /**
     * 取消任务
     */
    void cancel(int taskId);

    /**
     * 延迟执行
     */
    void postDelayed(Runnable runnable, int delay);

    void addTask(TaskInfo task);

    boolean isRunning(int taskId);

    Handler getMainHandler();

    Handler getBackgroundHandler();

    void removeTask(Task task);
}

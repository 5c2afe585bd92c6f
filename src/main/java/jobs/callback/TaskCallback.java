package jobs.callback;

import app.task.core.Task;

/**
 * 任务执行状态接口
 */
public interface TaskCallback {
    /**
     * 任务运行状态监听.
     *
     */
    void onTaskStatus(Task theTask, int errorCode);
}

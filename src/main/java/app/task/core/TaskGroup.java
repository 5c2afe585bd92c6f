/*
 * Submits a fixed set of tasks to a scheduler with one shared priority; each task is reset by
 * TaskHelper.prepare and wrapped in a new TaskInfo every time submit is called.
 */
package app.task.core;

import jobs.callback.TaskScheduler;

/**
 * Tasks submitted together with one priority, kept within TaskLimits.
 */
public class TaskGroup {
    private final Task[] tasks;
    private int priority;

    public TaskGroup(Task... tasks) {
        this.tasks = tasks;
    }

    public void setPriority(int priority) {
        // Clamps into the TaskLimits range, so a value above MAX_PRIORITY becomes MAX_PRIORITY; if
        // this is never called the priority stays 0.
        this.priority = Math.max(TaskLimits.MIN_PRIORITY, Math.min(TaskLimits.MAX_PRIORITY, priority));
    }

    public void submit(TaskScheduler scheduler) {
        for (Task task : tasks) {
            TaskHelper.prepare(task);
            TaskInfo info = TaskInfo.of(task);
            info.setPriority(priority);
            scheduler.addTask(info);
        }
    }
}

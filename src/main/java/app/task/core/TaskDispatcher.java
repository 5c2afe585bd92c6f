package app.task.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jobs.queue.TaskQueue;

/**
 * Queue front-end: idle-run tasks go to the TaskQueue (once: polled from there, they run), tasks whose dependencies are not finished
 * wait here, tasks of a serial group wait their turn in it, the rest go to the scheduler.
 */
public class TaskDispatcher {
    private final TaskManager manager;
    private final LinkedList<Task> waiting = new LinkedList<>();
    /**
     * Ids handed to the scheduler and not finished yet.
     */
    private final Set<Integer> submitted = new HashSet<>();
    /**
     * Ids of idle-run tasks handed to the TaskQueue; posted again once polled from there, they run.
     */
    private final Set<Integer> queued = new HashSet<>();

    public TaskDispatcher(TaskManager manager) {
        this.manager = manager;
    }

    public void post(Task task) {
        if (task == null || task.isCancelled()) {
            return;
        }
        // The first post of an idle-run task only parks it in the TaskQueue. When the queue hands
        // it back, its id is already in queued, so it falls through to enqueue and runs.
        if (task.isIdleRunEnabled()) {
            boolean first;
            synchronized (queued) {
                // add returns false when the id is already present, which marks the return trip
                // from the TaskQueue.
                first = queued.add(task.getTaskId());
            }
            if (first) {
                TaskQueue.getInstance().addTask(task);
                return;
            }
        }
        enqueue(task);
    }

    /**
     * As post, without the idle-run step.
     */
    void enqueue(Task task) {
        synchronized (waiting) {
            // The check and the add share the lock that onFinished scans under, so a release
            // cannot slip between them and leave the task waiting forever.
            if (!task.isDependentsComplete()) {
                waiting.add(task);
                return;
            }
        }
        // When this returns true, the serial group holds the task and onFinished submits it later
        // through pollSerialGroup.
        if (TaskQueue.getInstance().addToSerialGroup(task)) {
            return;
        }
        submit(task);
    }

    private void submit(Task task) {
        synchronized (submitted) {
            // The id is recorded before the executor sees the task, so onFinished finds it and
            // frees the task's serial group.
            submitted.add(task.getTaskId());
        }
        TaskHelper.prepare(task);
        manager.getExecutor().addTask(TaskInfo.of(task));
    }

    /**
     * A task already in the scheduler is cancelled there (it still finishes, so its serial group
     * goes on); a waiting one is taken out of the queue, its group or the dependency list, and
     * counts as finished for the tasks that depend on it.
     */
    public void cancel(int id) {
        boolean inScheduler;
        synchronized (submitted) {
            inScheduler = submitted.contains(id);
        }
        if (!inScheduler) {
            TaskQueue.getInstance().cancelTaskById(id);
            Task removed = null;
            synchronized (waiting) {
                for (Iterator<Task> itr = waiting.iterator(); itr.hasNext(); ) {
                    Task t = itr.next();
                    if (t.getTaskId() == id) {
                        t.cancel();
                        itr.remove();
                        removed = t;
                    }
                }
            }
            if (removed != null) {
                // Marking it finished lets its dependants pass isDependentsComplete in the scan
                // below.
                removed.finished = true;
                onFinished(removed);
            }
        }
        // This runs in both cases. A task that was not in the scheduler leaves the call to the
        // executor as its only effect.
        manager.getExecutor().cancel(id);
    }

    /**
     * Starts the next task of the finished task's serial group and the tasks that waited for it.
     */
    void onFinished(Task task) {
        boolean wasSubmitted;
        synchronized (submitted) {
            wasSubmitted = submitted.remove(task.getTaskId());
        }
        synchronized (queued) {
            queued.remove(task.getTaskId());
        }
        // Only a task that went through the scheduler frees a serial-group turn. A task removed
        // from the dependency list never held one.
        if (wasSubmitted) {
            Task next = TaskQueue.getInstance().pollSerialGroup(task.getSerialGroupName());
            if (next != null) {
                submit(next);
            }
        }
        // Ready tasks are collected under the lock and enqueued after it is released, so queue and
        // executor calls never run while holding it.
        List<Task> ready = new ArrayList<>();
        synchronized (waiting) {
            for (Iterator<Task> itr = waiting.iterator(); itr.hasNext(); ) {
                Task t = itr.next();
                if (t.isDependentsComplete()) {
                    itr.remove();
                    ready.add(t);
                }
            }
        }
        for (Task t : ready) {
            enqueue(t);
        }
    }
}

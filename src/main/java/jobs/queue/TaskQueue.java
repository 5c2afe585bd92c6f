/*
 * Process-wide singleton that holds the pending task list and, separately, named serial groups
 * that keep a group's tasks in arrival order. addTask, pollTask and the remove methods work on the
 * pending list under the instance lock. addToSerialGroup and pollSerialGroup manage a group's FIFO
 * under that group's own lock. The static group map is guarded by locking on the map itself, and
 * cancelTaskById clears matching tasks from both structures.
 */
package jobs.queue;

import app.task.core.Task;
import app.task.core.TaskHelper;
import app.task.core.TaskManager;
import jobs.util.LogUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class TaskQueue {

    /**
     * Keyed by serial group name, and each list is locked on its own. An emptied list stays in the
     * map after its last task is polled.
     */
    private final static HashMap<String, LinkedList<Task>> serialGroups = new HashMap<>();

    /**
     * 等待执行的任务列表。
     */
    private final LinkedList<Task> tasks = new LinkedList<>();

    private volatile static TaskQueue instance;


    private TaskQueue() {
        super();
    }


    /**
     * Double-checked lazy creation; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    /**
     * 添加一个任务到队列尾部。
     */
    public synchronized boolean addTask(Task task) {
        // Whether a task counts as already queued follows Task.equals via LinkedList.contains.
        if (!tasks.contains(task)) {
            tasks.addLast(task);
            return true;
        }


        // A repeated submission normally just returns false. It throws only when the id is at
        // least 0x70000000, the logger reports debuggable and TaskManager is enabled.
        if (task.getTaskId() < 0x70000000
                || !LogUtils2.isDebuggable()
                || !TaskManager.isEnabled()) {
            return false;
        }
        String taskName = task.getName();
        throw new IllegalStateException("Task has already been submitted in queue " + taskName + " " + task.getTaskId());
    }

    /**
     * 取消一个任务
     */
    public boolean cancelTaskById(int id) {

        // Every matching pending task is cancelled and removed, then matches are also dropped from
        // all serial groups. Group entries are removed without calling cancel.
        boolean isCancelled = false;
        synchronized (this) {
            for (Iterator<Task> itr = tasks.iterator(); itr.hasNext(); ) {
                Task pt = itr.next();
                if (pt == null) continue;

                if (pt.getTaskId() == id) {
                    pt.cancel();
                    itr.remove();
                    isCancelled = true;
                }
            }
        }
        // 在单独的列表中删除和取消
        LinkedList<LinkedList<Task>> groups = new LinkedList<>();
        // Group lists are copied out under the map lock so that each group can then be locked
        // alone; both locks are never held at once.
        synchronized (serialGroups) {
            groups.addAll(serialGroups.values());
        }
        if (!groups.isEmpty()) {
            for (LinkedList<Task> group : groups) {
                synchronized (group) {
                    for (Iterator<Task> itr = group.iterator(); itr.hasNext(); ) {
                        Task pt = itr.next();
                        if (pt.getTaskId() == id) {
                            itr.remove();
                            isCancelled = true;
                        }
                    }
                }
            }
        }
        return isCancelled;
    }

    /**
     * 添加到组.
     *
     * @return 如果是队列中除首个元素外的任何节点,返回{@code true}.
     */
    public boolean addToSerialGroup(Task task) {
        // A task with no group name is not grouped and returns false, the same result as a task
        // that starts a new group.
        final String name = task.getSerialGroupName();
        if (name == null || name.length() <= 0) {
            return false;
        }
        LinkedList<Task> group = null;
        synchronized (serialGroups) {
            group = serialGroups.get(name);
            if (group == null) {
                group = new LinkedList<Task>();
                serialGroups.put(name, group);
            }
        }
        synchronized (group) {
            group.add(task);
            // The size is read under the group lock, so only the task that made the group size 1
            // gets false. For example, adding a third task to a group of two gives size 3 and
            // returns true.
            return group.size() != 1;
        }
    }

    /**
     * Searches only the pending list, not the serial groups, and returns the first match or null.
     */
    public Task findTaskById(int id) {
        Task theTask = null;
        synchronized (this) {
            final Iterator<Task> itr = tasks.iterator();
            while (itr.hasNext()) {
                Task pt = itr.next();
                if (pt.getTaskId() == id) {
                    theTask = pt;
                    break;
                }
            }
        }
        return theTask;
    }


    /**
     * 获取或者去除队列中的第一个Task
     */
    public Task pollTask(boolean isMainThread) {
        // The unlocked size check is only a quick exit. Emptiness is rechecked under the lock
        // because another thread may have drained the list in between.
        if (tasks.size() > 0) {
            synchronized (this) {
                if (tasks.isEmpty()) return null;

                final Iterator<Task> itr = tasks.iterator();
                while (itr.hasNext()) {
                    Task pt = itr.next();

                    // Takes the first task, in list order, that has idle run enabled, whose
                    // running thread's main-thread flag differs from the argument, and whose
                    // dependents are complete. Tasks that do not match stay queued in place.
                    if (pt.isIdleRunEnabled() && isMainThread != pt.getRunningThread().isMainThread() && pt.isDependentsComplete()) {
                        itr.remove();
                        return pt;
                    }
                }

            }
        }
        return null;
    }


    /**
     * 获取或者去除组的第一个元素.
     *
     */
    public Task pollSerialGroup(String name) {
        // A null or empty name, or an unknown group, gives null and changes nothing.
        if (name == null || name.length() <= 0) {
            return null;
        }

        LinkedList<Task> group = null;
        synchronized (serialGroups) {
            group = serialGroups.get(name);
            if (group == null) return null;
        }

        synchronized (group) {
            // Drops the current head, then peeks so the next task stays in the group as its new
            // head. For example, [A, B] becomes [B] and returns B; [A] becomes empty and returns
            // null.
            group.poll();
            if (!group.isEmpty()) {
                return group.peek();
            }
        }
        return null;
    }


    /**
     * 在等待列表中移除指定id的任务。
     */
    public synchronized void removeTaskById(int taskId) {
        // Removes only the first match and recycles it through TaskHelper. cancelTaskById, by
        // contrast, removes all matches, cancels them and does not recycle.
        final Iterator<Task> itr = tasks.iterator();
        while (itr.hasNext()) {
            Task task = itr.next();
            if (task.getTaskId() == taskId) {
                itr.remove();

                TaskHelper.recycle(task);
                break;
            }
        }
    }

    /**
     * 删除等待列表中的任务
     *
     */
    public synchronized boolean removeTask(Task task) {
        // A task is recycled only if it was actually in the pending list; otherwise it is left
        // untouched and false is returned.
        if (tasks.remove(task)) {
            TaskHelper.recycle(task);
            return true;
        }
        return false;
    }
}

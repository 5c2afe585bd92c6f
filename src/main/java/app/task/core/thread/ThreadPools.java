/*
 * Builds the TaskScheduler the engine hands TaskInfo wrappers to. UI tasks are posted to the main
 * looper. Background tasks go to a fixed-size pool whose unbounded priority queue orders waiting
 * work. Delayed tasks wait on a handler and are tracked in the delayed set until they are
 * released; cancel uses that set. The pending map holds every task from hand-over until its run
 * ends, so cancel can still find it.
 */
package app.task.core.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import app.task.core.Task;
import app.task.core.TaskInfo;
import app.task.core.TaskLimits;
import jobs.callback.TaskScheduler;

/**
 * Makes the engine's scheduler: UI tasks on the main looper, background tasks on a pool of
 * TaskLimits.DEFAULT_THREADS threads that takes waiting tasks by priority, delays on handlers.
 */
public class ThreadPools {

    public static TaskScheduler createScheduler(int priority) {
        // An out-of-range default priority falls back to DEFAULT_PRIORITY rather than being
        // clamped.
        if (priority < TaskLimits.MIN_PRIORITY || priority > TaskLimits.MAX_PRIORITY) {
            priority = TaskLimits.DEFAULT_PRIORITY;
        }
        return new Scheduler(priority);
    }

    private static final class Scheduler implements TaskScheduler {
        private final int defaultPriority;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Handler backgroundHandler;
        private final ThreadPoolExecutor pool;
        private final AtomicLong sequence = new AtomicLong();
        /** Tasks handed over and not finished. */
        private final Map<Integer, TaskInfo> pending = new ConcurrentHashMap<>();
        /**
         * Ids still waiting out their delay; whichever path removes an id first is the only one
         * that executes it.
         */
        private final Set<Integer> delayed = ConcurrentHashMap.newKeySet();
        /**
         * Ids whose run is in progress, as reported by isRunning.
         */
        private final Set<Integer> running = ConcurrentHashMap.newKeySet();

        Scheduler(int defaultPriority) {
            this.defaultPriority = defaultPriority;
            HandlerThread thread = new HandlerThread("task-scheduler");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
            // Because the work queue is unbounded, the pool never grows past its core size. The
            // priority order only affects tasks waiting for a free thread; when a thread is idle
            // or a new core thread is started, a task runs at once.
            pool = new ThreadPoolExecutor(TaskLimits.DEFAULT_THREADS, TaskLimits.DEFAULT_THREADS,
                    30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        }

        @Override
        public void start() {
            // Keeps core threads alive even when idle, undoing stop.
            pool.allowCoreThreadTimeOut(false);
        }

        /**
         * Lets idle pool threads end; tasks handed over later still run.
         */
        @Override
        public void stop() {
            pool.allowCoreThreadTimeOut(true);
        }

        @Override
        public void execute(final TaskInfo task, final int taskId, int threadType) {
            // Registered before posting, so cancel can reach the task while it sits in a queue.
            pending.put(taskId, task);
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    running.add(taskId);
                    try {
                        task.run();
                    } finally {
                        running.remove(taskId);
                        // The two-argument remove drops the entry only if it still maps to this
                        // wrapper, so a newer TaskInfo for the same task id is kept.
                        pending.remove(taskId, task);
                    }
                }
            };
            if (threadType == TaskInfo.THREAD_UI) {
                mainHandler.post(r);
            } else {
                // A TaskInfo priority of 0 or less uses the scheduler default; for example, a
                // TaskGroup priority of 7 stays 7, and an unset one becomes defaultPriority.
                int priority = task.getPriority() > 0 ? task.getPriority() : defaultPriority;
                pool.execute(new Prioritized(r, priority, sequence.getAndIncrement()));
            }
        }

        /**
         * A cancelled task is not run; a delayed one is let through at once so that it finishes.
         */
        @Override
        public void cancel(int taskId) {
            // Unknown or already finished ids are ignored.
            TaskInfo task = pending.get(taskId);
            if (task == null) {
                return;
            }
            task.cancel();
            // A delayed task is executed at once; TaskInfo.run then skips doTask because the task
            // is cancelled, but still marks it finished and calls onFinished. The handler's later
            // callback finds the id gone from delayed and does nothing.
            if (delayed.remove(taskId)) {
                execute(task, taskId, task.getThreadType());
            }
        }

        @Override
        public void postDelayed(Runnable runnable, int delay) {
            backgroundHandler.postDelayed(runnable, delay);
        }

        @Override
        public void addTask(final TaskInfo task) {
            final int taskId = task.getTaskId();
            int delay = task.getDelay();
            // Zero or negative delays skip the handler entirely.
            if (delay <= 0) {
                execute(task, taskId, task.getThreadType());
                return;
            }
            pending.put(taskId, task);
            delayed.add(taskId);
            Handler handler = task.getThreadType() == TaskInfo.THREAD_UI ? mainHandler : backgroundHandler;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If cancel already took the id from delayed and ran the task, this removal
                    // fails and the task is not run a second time.
                    if (delayed.remove(taskId)) {
                        execute(task, taskId, task.getThreadType());
                    }
                }
            }, delay);
        }

        @Override
        public boolean isRunning(int taskId) {
            return running.contains(taskId);
        }

        @Override
        public Handler getMainHandler() {
            return mainHandler;
        }

        @Override
        public Handler getBackgroundHandler() {
            return backgroundHandler;
        }

        @Override
        public void removeTask(Task task) {
            cancel(task.getTaskId());
        }
    }

    /**
     * Pool entry: higher priority first, then first come first served.
     */
    private static final class Prioritized implements Runnable, Comparable<Prioritized> {
        private final Runnable runnable;
        private final int priority;
        private final long seq;

        Prioritized(Runnable runnable, int priority, long seq) {
            this.runnable = runnable;
            this.priority = priority;
            this.seq = seq;
        }

        @Override
        public void run() {
            runnable.run();
        }

        @Override
        public int compareTo(Prioritized o) {
            // Higher priority sorts first: with priorities 5 and 3, the 5 is taken first; with
            // equal priorities, the lower sequence number, that is the earlier hand-over, wins.
            if (priority != o.priority) {
                return priority > o.priority ? -1 : 1;
            }
            return Long.compare(seq, o.seq);
        }
    }
}

/*
 * Reference-counts users of a single main-looper idle handler that calls TaskManager.runNextTask
 * each time the queue goes idle. acquire creates the handler for the first user, and release tears
 * it down when the count drops back to zero. Adding and removing the handler both happen inside
 * Tasks sent with postUI, because Looper.myQueue returns the queue of whichever thread runs
 * doTask. All count and field changes are made under the manager's own lock.
 */
package jobs.util;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import app.task.core.Task;
import app.task.core.TaskManager;

/**
 * idle handler
 */
public class IdleHandlerManager {
    private int refCount;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private QueueIdleHandler idleHandler;


    /**
     * 释放IdleHandler计数
     */
    public void release() {
        synchronized (this) {
            refCount--;
            // At zero the handler is disabled first, so even if the posted removal runs late, its
            // next queueIdle returns false and MessageQueue drops it.
            if (refCount == 0) {
                final QueueIdleHandler handler = idleHandler;
                if (handler != null) {
                    handler.disable();
                }
                new Task() {
                    @Override
                    public void doTask() {
                        Looper.myQueue().removeIdleHandler(handler);
                    }
                }.postUI();
                // Clearing the field lets the next acquire build a fresh handler while the old one
                // is still being removed.
                idleHandler = null;
            }
        }

        // Posting an empty runnable after every release makes the main queue busy and then idle
        // again, so installed idle handlers get another queueIdle call.
        mainHandler.post(emptyTask);
    }

    /**
     * 申请IdleHandler计数
     */
    public void acquire() {
        synchronized (this) {
            refCount++;
            if (idleHandler == null) {
                final QueueIdleHandler handler = idleHandler = new QueueIdleHandler();
                new Task() {
                    @Override
                    public void doTask() {
                        // If release disabled this handler before the posted task ran, the handler
                        // is never added.
                        if (handler.keepAlive) {
                            Looper.myQueue().addIdleHandler(handler);
                        }
                    }
                }.postUI();
            }
        }

    }

    class QueueIdleHandler implements MessageQueue.IdleHandler {


        boolean keepAlive = true;

        public QueueIdleHandler() {
            super();
        }

        public void disable() {
            keepAlive = false;
        }


        /**
         * 主线程空闲时启动idle任务
         */
        @Override
        public boolean queueIdle() {
            // The return value tells MessageQueue whether to keep this handler; false removes it.
            TaskManager.getInstance().runNextTask();
            return keepAlive;
        }


    }
}

/*
 * Runs onRepeat repeatedly on a Handler, with gaps chosen by the subclass through computeDelay. A
 * post method sets the thread and start delay, start picks the handler, and each run goes through
 * tick, which counts the round, calls onRepeat with the zero-based round and schedules the next.
 */
package app.task.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import jobs.callback.TaskPoster;

public abstract class RepeatTask implements TaskPoster, Runnable {

    private String tag;
    private boolean firstRun;
    private int count;
    private boolean mainThread;
    private int maxCount;
    private long nextTime;
    private int interval;
    private int startDelay;
    private volatile boolean cancelled;
    private Handler handler;

    private void start() {
        if (mainThread) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            handler = Workers.getHandler();
        }

        // Checked only after the handler is set, so an unset interval fails before anything is
        // posted.
        if (interval == 0) {
            throw new IllegalStateException("interval mast be given");
        }

        int delay = computeDelay(0, interval);
        // With no start delay the first round runs at once inside this call; e.g. with interval
        // 1000, round 0 runs now and computeDelay(1, 1000) then gives the gap before round 1.
        if (startDelay == 0) {
            nextTime = SystemClock.uptimeMillis() + delay;
            run();
        } else {
            nextTime = SystemClock.uptimeMillis() + startDelay + delay;
            handler.postDelayed(this, startDelay);
        }
    }

    private void tick() {
        // Drops any pending post of this runnable so the same round cannot be queued twice.
        if (handler != null)
            handler.removeCallbacks(this);
        count++;

        schedule(true);
        finish();
        schedule(false);
    }

    /**
     * Only one of the two calls in tick acts, chosen by firstRun; setInterval clears it, so the
     * next round is posted after onRepeat returns. A maxCount of zero means no limit, and a zero
     * or negative delay ends the repetition.
     */
    private void schedule(boolean before) {
        if (firstRun != before) {
            return;
        }
        if (maxCount != 0 && count >= maxCount) {
            return;
        }
        int delay = computeDelay(count, interval);
        if (handler == null || cancelled || delay <= 0) {
            return;
        }
        if (before && mainThread) {
            long uptime = SystemClock.uptimeMillis();
            if (nextTime > uptime) {
                handler.postAtTime(this, nextTime);
            } else {
                handler.post(this);
            }
            nextTime += delay;
            return;
        }
        handler.postDelayed(this, delay);
    }

    public void finish() {
        onRepeat(getCount() - 1);
    }

    public int getCount() {
        return count;
    }

    protected abstract int computeDelay(int runTimes, int interval);

    public abstract void onRepeat(int count);

    public void startDelayed(int delay) {
        this.mainThread = false;
        startDelay = delay;
        start();
    }

    @Override
    public void postUI() {
        this.mainThread = true;
        startDelay = 0;
        // start must run on the main thread in this mode, so callers off the main thread hop
        // through a main-looper Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
        }
    }

    @Override
    public void postAsync() {
        this.mainThread = false;
        startDelay = 0;
        start();
    }

    public RepeatTask setInterval(int mills) {
        interval = mills;
        this.firstRun = false;
        return this;
    }

    @Override
    public void run() {
        if (this.mainThread) {
            tick();
        } else {
            new Task(tag) {
                @Override
                public void doTask() {
                    RepeatTask.this.tick();
                }
            }.postAsync();
        }
    }
}

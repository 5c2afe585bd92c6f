package app.task.core;

import android.os.Handler;

/**
 * The engine's shared background-looper handler.
 */
public class Workers {
    public static Handler getHandler() {
        // One HandlerThread looper also times the scheduler's delayed tasks, so long work posted
        // here holds them up.
        return TaskManager.getInstance().getExecutor().getBackgroundHandler();
    }
}

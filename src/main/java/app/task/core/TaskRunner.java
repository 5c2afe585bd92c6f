package app.task.core;

/**
 * The same as TaskBatch, under the listener names some callers use.
 */
public class TaskRunner extends TaskBatch {

    public interface ResultListener extends ResultCallback {
    }

    /**
     * Same as setResultCallback; a later call to either replaces the callback.
     */
    public void setResultListener(ResultListener listener) {
        setResultCallback(listener);
    }
}

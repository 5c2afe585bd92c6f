package app.task.core;

/**
 * A task told the configured queue size before it runs from the queue.
 */
public abstract class EnableAwareTask extends Task {
    private int queueSize;

    public EnableAwareTask() {
        super();
    }

    public EnableAwareTask(String tag) {
        super(tag);
    }

    /**
     * Holds 0 until set; this class only stores the value for subclasses to read through
     * getQueueSize.
     */
    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public int getQueueSize() {
        return queueSize;
    }
}

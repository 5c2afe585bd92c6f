/*
 * Holds task-framework settings, each with a default, and passes itself to TaskManager.init when
 * initialize is called. Each ConfigBuilder configure method delegates to a setter and returns
 * this, so a caller can chain them and end with initialize. The debug flag is not stored here; it
 * is forwarded to the static DebugSwitch.
 */
package jobs.config;

import android.app.Application;

import app.task.core.TaskManager;
import jobs.callback.ConfigBuilder;
import jobs.callback.ExceptionHandler;
import jobs.logging.Logger2;
import app.task.core.jobs.debug.DebugSwitch;

public class DefaultConfig implements ConfigBuilder {
    /**
     * Defaults are a timeout of 3000, a pool size of 10, a queue size of 50 and a priority of 0;
     * this class does not fix the timeout's unit.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int DEFAULT_POOL_SIZE = 10;
    private static final int DEFAULT_QUEUE_SIZE = 50;
    private static final int DEFAULT_PRIORITY = 0;
    /**
     * enabled, exceptionHandler, logger, poolSize and startTime have no setter in this class, so
     * they keep their initial values: false, null, null, 10 and 0.
     */
    private boolean enabled;
    private boolean concurrent;
    private boolean serial;
    private int timeout = DEFAULT_TIMEOUT;
    private int poolSize = DEFAULT_POOL_SIZE;
    private int queueSize = DEFAULT_QUEUE_SIZE;
    private int priority = DEFAULT_PRIORITY;
    private ExceptionHandler exceptionHandler;
    private Logger2 logger;
    private long startTime;


    @Override
    public ConfigBuilder configureQueueSize(int queueSize) {
        setQueueSize(queueSize);
        return this;
    }

    @Override
    public ConfigBuilder configureSerial(boolean enable) {
        setSerial(enable);
        return this;
    }

    @Override
    public ConfigBuilder configureConcurrent(boolean enable) {
        setConcurrent(enable);
        return this;
    }


    @Override
    public ConfigBuilder configureDebug(boolean isDebug) {
        setDebug(isDebug);
        return this;
    }

    /**
     * All initialization is delegated to TaskManager.init, which receives the application and this
     * config object.
     */
    @Override
    public void initialize(final Application application) {
        TaskManager.init(application, this);
    }

    @Override
    public ConfigBuilder configureTimeout(int timeout) {
        setTimeout(timeout);
        return this;
    }

    @Override
    public ConfigBuilder configurePriority(int priority) {
        setPriority(priority);
        return this;
    }


    /**
     * The setters return DefaultConfig rather than ConfigBuilder, so chained calls keep access to
     * setters that the interface lacks.
     */
    public DefaultConfig setConcurrent(boolean concurrent) {
        this.concurrent = concurrent;
        return this;
    }

    public DefaultConfig setSerial(boolean serial) {
        this.serial = serial;
        return this;
    }

    /**
     * Debug mode is a process-wide switch, so setting it here also affects code that reads
     * DebugSwitch through any other config.
     */
    public DefaultConfig setDebug(boolean isDebug) {
        DebugSwitch.setDebug(isDebug);
        return this;
    }

    public int getTimeout() {
        return timeout;
    }


    public ExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public Logger2 getLogger() {
        return logger;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public int getPriority() {
        return priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isConcurrent() {
        return concurrent;
    }

    public boolean isSerial() {
        return serial;
    }

    /**
     * There is no range check: zero or negative timeouts are stored as given.
     */
    public DefaultConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }


    /**
     * As with the timeout, there is no lower bound, so a zero or negative queue size is accepted
     * unchanged.
     */
    public DefaultConfig setQueueSize(int queueSize) {
        this.queueSize = queueSize;
        return this;
    }


    public DefaultConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}

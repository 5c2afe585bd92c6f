package jobs.callback;

import android.app.Application;

/**
 * Chainable configuration; initialize must be called last to start the engine.
 */
public interface ConfigBuilder {
    /**
     * Configure task queue size.
     *
     * @param queueSize  default value 50
     */
    ConfigBuilder configureQueueSize(int queueSize);

    /**
     * 顺序执行
     */
    ConfigBuilder configureSerial(boolean enable);

    /**
     * 任务在并行队列中执行
     */
    ConfigBuilder configureConcurrent(boolean enable);

    /**
     * debug模式
     */
    ConfigBuilder configureDebug(boolean isDebug);

    /**
     * 调用初始化开始执行
     */
    void initialize(Application application);

    /**
     * task执行时间.
     *
     * @param timeOut default value is 3000
     */
    ConfigBuilder configureTimeout(int timeOut);


    /**
     * default priority of task
     */
    ConfigBuilder configurePriority(int defaultApplicationPriority);
}

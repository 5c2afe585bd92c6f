/*
 * Process-wide task manager reached through a lazily built singleton. init stores the config,
 * logger and exception handler, then obtains the instance, whose constructor reads that config to
 * build the scheduler, main handler and dispatcher; if getInstance runs before init, the
 * constructor uses a default config instead. Tasks go to the dispatcher (post, enqueue, cancel) or
 * straight to the scheduler as a TaskGroup or TaskInfo.
 */
package app.task.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import jobs.callback.ConfigBuilder;
import jobs.callback.TaskCallback;
import jobs.callback.TaskScheduler;
import jobs.config.DefaultConfig;
import jobs.queue.TaskQueue;
import jobs.logging.LogManager;
import jobs.logging.Logger2;
import app.task.core.stats.TaskStats;
import app.task.core.thread.ThreadPools;
import jobs.util.ExceptionUtils;
import jobs.util.LogUtils2;

public class TaskManager {
	private Application application;

	private TaskDispatcher dispatcher;
	private TaskScheduler executor;
	private TaskCallback listener;
	private Handler mainHandler;

	static boolean sEnabled = true;

	private static DefaultConfig sConfig;
	private boolean foreground;

	private int poolSize;



	public static ConfigBuilder createConfig() {
		return new DefaultConfig();
	}

	/**
	 * Holder defers building the instance until getInstance first touches it, relying on class
	 * initialization to create it once.
	 */
	static class Holder {
		public static final TaskManager instance = new TaskManager();
	}

	public static TaskManager getInstance() {
		return Holder.instance;
	}

	/**
	 * Lazily creates a default config when init has not supplied one.
	 */
	public static DefaultConfig getConfig() {
		if (sConfig == null) {
			sConfig = new DefaultConfig();
		}
		return sConfig;
	}

	public static boolean isEnabled() {
		return sEnabled;
	}


	public static void init(Application application, DefaultConfig config) {
		sConfig = config;
		sEnabled = config.isEnabled();
		Logger2 logger = config.getLogger();
		if (logger != null) {
			LogUtils2.setLogger(logger);
			LogManager.setLogger(logger);
		}
		ExceptionUtils.setExceptionHandler(config.getExceptionHandler());

		TaskManager inst = TaskManager.getInstance();
		inst.setApplication(application);

		inst.poolSize = config.getTimeout();
		inst.foreground = config.isConcurrent();
	}

	public void cancelTask(int id) {
		dispatcher.cancel(id);

	}

	public void postTask(Task task) {
		dispatcher.post(task);
	}


	public void enqueueTask(Task task) {
		if (task == null) {
			return;
		}

		dispatcher.enqueue(task);
	}

	/**
	 * Null or empty input is ignored; otherwise all tasks share one group and one priority.
	 */
	void enqueueWithPriority(int priority, Task ...tasks) {
		if (tasks != null && tasks.length > 0) {
			TaskGroup g = new TaskGroup(tasks);
			g.setPriority(priority);

			g.submit(executor);
		}
	}

	void execute(Task ...tasks) {
		if (tasks != null && tasks.length > 0) {
			TaskGroup g = new TaskGroup(tasks);
			g.submit(executor);
		}
	}

	public Application getApplication() {
		return application;
	}

	public Handler getHandler() {
		return mainHandler;
	}

	TaskDispatcher getDispatcher() {
		return dispatcher;
	}

	public TaskScheduler getExecutor() {
		return executor;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	public boolean isForeground() {
		return foreground;
	}

	/**
	 * Does nothing while no listener is set.
	 */
	public void notifyListener(Task task, int state) {
		if (listener != null) {
			listener.onTaskStatus(task, state);
		}
	}


	/**
	 * Submits the task directly to the executor, bypassing the queue.
	 * Tasks with dependant tasks or a delay are rejected.
	 */
	void submitBlocking(Task sr) {
		// By operator precedence the dependant-task check applies only in debuggable builds, while
		// a nonzero delay is rejected in every build.
		if (LogUtils2.isDebuggable() && sr.hasDependantTasks() || sr.getDelayTime() != 0) {
			throw new IllegalStateException("call <enqueue> instead as u have dependant task or time delay");
		}
		TaskHelper.prepare(sr);
		TaskInfo info = TaskInfo.of(sr);

			info.execute(executor);
	}

	void setApplication(Application application) {
		this.application = application;
	}

	/**
	 * Pulls the next queued task and clears its delay; on the main thread it goes through
	 * enqueueTask, elsewhere through postTask. An empty queue stops the executor.
	 */
	public void runNextTask() {
		Task nextTask = TaskQueue.getInstance().pollTask(false);
		if (nextTask != null) {
			if (nextTask instanceof EnableAwareTask) {
				((EnableAwareTask)nextTask).setQueueSize(sConfig.getQueueSize());
			}
			nextTask.updateDelay(0);

			if (Looper.myLooper() == Looper.getMainLooper()) {
				enqueueTask(nextTask);
			} else {
				postTask(nextTask);
			}
		} else {
			executor.stop();
		}
	}

	public void postRunnable(Runnable r, int delay) {
		executor.postDelayed(r, delay);
	}

	/**
	 * Reads sConfig through getConfig, so construction works whether or not init ran first.
	 */
	private TaskManager() {
		getConfig();

		int timeout = sConfig.getTimeout();
		int thread = sConfig.getPoolSize();

		executor = ThreadPools.createScheduler(sConfig.getPriority());
		mainHandler = executor.getMainHandler();

		// In serial mode, statistics are reported once, five seconds after construction, on the
		// main handler.
		if (sConfig.isSerial()) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					TaskStats.report();
				}
			}, 5 * 1000);
		}

		dispatcher = new TaskDispatcher(this);
	}
}

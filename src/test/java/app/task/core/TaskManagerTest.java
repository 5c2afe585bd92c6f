/*
 * Checks TaskManager dispatch after the same configuration the SDK uses. record makes tasks that
 * log their name, tagged @ui or @bg by the looper they run on, into a list that pool threads can
 * write to. The tests cover posting to the UI and background, cancelling by id, idle tasks that
 * run only through runNextTask, serial groups, dependencies, delays, a full pool with priorities,
 * and TaskRunner's indexed results. Each test waits for the expected log with Engine.await instead
 * of a fixed sleep.
 */
package app.task.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private final List<String> log = new CopyOnWriteArrayList<>();

    private Task record(final String name) {
        return new Task(name) {
            @Override
            public void doTask() {
                log.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@ui" : "@bg"));
            }
        };
    }

    @Before
    public void setUp() {
        Engine.init();
    }

    // Set up as the SDK does, then post, enqueue, cancel, post a runnable and run the next idle task.
    @Test
    public void setsUpAndDispatchesTasks() throws Exception {
        TaskManager tm = TaskManager.getInstance();
        // 100 is the queue size that Engine.init configures.
        assertEquals(100, TaskManager.getConfig().getQueueSize());

        record("async").postAsync();
        record("ui").postUI();
        tm.postRunnable(() -> log.add("runnable"), 0);
        // The 1000 ms delay keeps the task waiting, so cancelling right after posting stops it
        // before it runs. Later it must count as finished without ever logging.
        Task cancelled = record("cancelled").updateDelay(1000);
        cancelled.postAsync();
        tm.cancelTask(cancelled.getTaskId());

        final AtomicInteger queueSize = new AtomicInteger();
        EnableAwareTask idle = new EnableAwareTask() {
            @Override
            public void doTask() {
                // Expected to read the configured 100 from inside the running task.
                queueSize.set(getQueueSize());
                // Logged without a thread tag, so the later checks match the plain "idle".
                log.add("idle");
            }
        };
        // A task with idle running enabled, once posted to the UI, waits for runNextTask; the
        // check below shows it has not run once the first three entries exist.
        idle.setIdleRunEnabled(true);
        idle.postUI();
        // The three entries are async@bg, ui@ui and runnable. The wait's result is not asserted
        // here; the assertions after runNextTask check the outcome.
        Engine.await(() -> log.size() >= 3);
        assertFalse(log.contains("idle"));
        tm.runNextTask();

        assertTrue(Engine.await(() -> log.size() == 4 && cancelled.isFinished()));
        assertTrue(log.containsAll(Arrays.asList("async@bg", "ui@ui", "runnable", "idle")));
        assertEquals(100, queueSize.get());

        // Off the main thread the polled task goes through the dispatcher, and runs.
        record("idle2").setIdleRunEnabled(true).postUI();
        // runNextTask is called on a worker thread, and the idle task still has to run on the main
        // looper, logged as idle2@ui.
        Thread worker = new Thread(tm::runNextTask);
        worker.start();
        worker.join();
        assertTrue(Engine.await(() -> log.contains("idle2@ui")));
    }

    @Test
    public void serialGroupRunsInOrderOneAtATime() throws Exception {
        final AtomicInteger inside = new AtomicInteger();
        final AtomicInteger overlap = new AtomicInteger();
        for (int i = 0; i < 5; i++) {
            final String name = "s" + i;
            new Task() {
                @Override
                public void doTask() {
                    // inside counts the tasks running at the same moment. Any value above 1 adds
                    // to overlap, which must stay 0 for a serial group.
                    if (inside.incrementAndGet() > 1) overlap.incrementAndGet();
                    try {
                        // The 10 ms sleep lengthens each run, so two runs together would be
                        // noticed.
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {
                    }
                    log.add(name);
                    inside.decrementAndGet();
                }
            }.setSerialGroupName("order").postAsync();
        }
        assertTrue(Engine.await(() -> log.size() == 5));
        assertEquals(Arrays.asList("s0", "s1", "s2", "s3", "s4"), log);
        assertEquals(0, overlap.get());
    }

    @Test
    public void cancelByIdSkipsTheTaskAndLetsItsGroupGoOn() throws Exception {
        // The 60 s delay holds the group's head in the scheduler, so middle and last wait in the
        // group behind it.
        Task head = record("head").updateDelay(60000);
        head.setSerialGroupName("cancel").postAsync();
        Task middle = record("middle");
        middle.setSerialGroupName("cancel").postAsync();
        record("last").setSerialGroupName("cancel").postAsync();

        TaskManager.getInstance().cancelTask(middle.getTaskId()); // waiting in the group
        TaskManager.getInstance().cancelTask(head.getTaskId());   // delayed in the scheduler
        // After both cancels only last runs. head counts as finished, while middle, cancelled as
        // it waited, does not.
        assertTrue(Engine.await(() -> log.size() == 1 && head.isFinished()));
        assertEquals(Arrays.asList("last@bg"), log);
        assertFalse(middle.isFinished());
    }

    @Test
    public void cancellingATaskThatWaitsForItsDependenciesLetsItsDependantsRun() throws Exception {
        // The dependency is never posted, so waiting cannot become ready by itself; cancelling it
        // is the only way dependant gets to run.
        Task waiting = record("waiting").dependsOn(record("never posted"));
        waiting.postAsync();
        record("dependant").dependsOn(waiting).postAsync();
        TaskManager.getInstance().cancelTask(waiting.getTaskId());
        assertTrue(Engine.await(() -> log.size() == 1));
        assertEquals(Arrays.asList("dependant@bg"), log);
    }

    @Test
    public void delayedTaskWaitsForItsTime() throws Exception {
        record("late").updateDelay(500).postUI();
        // 499 ms is one short of the delay, so nothing runs. The final millisecond runs the task
        // on the main looper at once, with no await needed.
        Engine.advance(499);
        assertTrue(log.isEmpty());
        Engine.advance(1);
        assertEquals(Arrays.asList("late@ui"), log);
    }

    @Test
    public void dependentTaskRunsAfterItsDependencies() throws Exception {
        Task first = record("first").updateDelay(200);
        Task second = record("second");
        // second and third are tied to first before first is posted. The real 50 ms sleep shows
        // that none of them runs while the clock stands still short of the 200 ms delay.
        second.dependsOn(first).postAsync();
        TaskManager.getInstance().enqueueTask(record("third").dependsOn(first));
        first.postAsync();
        Thread.sleep(50);
        assertTrue(log.isEmpty());
        Engine.advance(200);
        assertTrue(Engine.await(() -> log.size() == 3));
        // Only first's place is checked; second and third may finish in either order.
        assertEquals("first@bg", log.get(0));
    }

    @Test
    public void poolRunsDefaultThreadsAtOnceAndTakesWaitingTasksByPriority() throws Exception {
        final Semaphore gate = new Semaphore(0);
        final AtomicInteger started = new AtomicInteger();
        // There is one blocker per default pool thread, each held on a semaphore with no permits,
        // so the pool is full and later tasks have to queue.
        Task[] blockers = new Task[TaskLimits.DEFAULT_THREADS];
        for (int i = 0; i < blockers.length; i++) {
            blockers[i] = new Task() {
                @Override
                public void doTask() {
                    started.incrementAndGet();
                    gate.acquireUninterruptibly();
                }
            };
        }
        TaskManager tm = TaskManager.getInstance();
        tm.execute(blockers);
        assertTrue(Engine.await(() -> started.get() == TaskLimits.DEFAULT_THREADS));
        tm.enqueueWithPriority(TaskLimits.MIN_PRIORITY, record("low"));
        tm.enqueueWithPriority(99, record("high")); // kept to MAX_PRIORITY
        Thread.sleep(50);
        assertTrue(log.isEmpty());

        // One permit frees one thread, which takes high before low and runs both one after the
        // other, so their order is fixed.
        gate.release();
        assertTrue(Engine.await(() -> log.size() == 2));
        assertEquals(Arrays.asList("high@bg", "low@bg"), log);
        // The remaining permits end the other blockers, so their threads are not left held after
        // the test.
        gate.release(TaskLimits.DEFAULT_THREADS - 1);
    }

    @Test
    public void batchReportsEachResultWithItsIndex() throws Exception {
        TaskRunner runner = new TaskRunner();
        for (int i = 0; i < 3; i++) {
            final int n = i;
            runner.add(new Task() {
                @Override
                public void doTask() {
                    setResult(n * 10);
                }
            });
        }
        final List<String> results = new CopyOnWriteArrayList<>();
        // Each result is reported with its task's index in the runner. Results may arrive in any
        // order, so only membership is checked.
        runner.setResultListener((task, result, index) -> results.add(index + "=" + result));
        runner.start();
        assertTrue(Engine.await(() -> results.size() == 3));
        assertTrue(results.containsAll(Arrays.asList("0=0", "1=10", "2=20")));
    }
}

/*
 * Shows that idle-run tasks posted with postUI wait in TaskQueue until an IdleHandlerManager is
 * acquired; while acquired, the main looper's idle moments run them one at a time, and after
 * release newly posted tasks stay queued.
 */
package jobs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.task.core.Engine;
import app.task.core.Task;
import jobs.queue.TaskQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdleHandlerManagerTest {
    private final List<String> log = new CopyOnWriteArrayList<>();

    private Task idleTask(final String name) {
        return new Task() {
            @Override
            public void doTask() {
                log.add(name);
            }
        }.setIdleRunEnabled(true);
    }

    @Before
    public void setUp() {
        Engine.init();
    }

    // While acquired, each idle moment of the main thread runs one queued idle task.
    @Test
    public void runsQueuedTasksWhenTheMainThreadIsIdle() throws Exception {
        idleTask("one").postUI();
        idleTask("two").postUI();
        shadowOf(Looper.getMainLooper()).idle();
        // Before acquire, an idle main looper runs none of the queued tasks.
        assertTrue(log.isEmpty());

        IdleHandlerManager manager = new IdleHandlerManager();
        manager.acquire();
        assertTrue(Engine.await(() -> log.size() == 2));

        manager.release();
        shadowOf(Looper.getMainLooper()).idle();
        Task three = idleTask("three");
        three.postUI();
        // After release, a short real sleep and another idle still leave "three" unrun; it is
        // removed from the queue so later tests do not pick it up.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, log.size());
        TaskQueue.getInstance().removeTask(three);
    }
}

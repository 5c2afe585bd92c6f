/*
 * Exercises the process-wide TaskQueue singleton after Engine.init(): adding, finding, cancelling
 * and removing tasks by id, polling only idle-run tasks whose dependencies have finished, and
 * handing out serial-group tasks in order. The tests remove the tasks they leave queued, such as
 * plain at the end of the polling test, so other tests do not find them.
 */
package jobs.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import app.task.core.Engine;
import app.task.core.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private final TaskQueue queue = TaskQueue.getInstance();

    private static Task task() {
        return new Task() {
            @Override
            public void doTask() {
            }
        };
    }

    @Before
    public void setUp() {
        Engine.init();
    }

    // Add, find, cancel and remove by id.
    @Test
    public void addsOnceFindsCancelsAndRemoves() {
        Task a = task();
        Task b = task();
        assertTrue(queue.addTask(a));
        // The same task cannot be queued twice.
        assertFalse(queue.addTask(a));
        assertTrue(queue.addTask(b));
        assertSame(a, queue.findTaskById(a.getTaskId()));

        // Cancelling by id marks the task cancelled and takes it out, so a second cancel by the
        // same id gives false.
        assertTrue(queue.cancelTaskById(a.getTaskId()));
        assertTrue(a.isCancelled());
        assertNull(queue.findTaskById(a.getTaskId()));
        assertFalse(queue.cancelTaskById(a.getTaskId()));

        // removeTask cancels the task as well as dropping it.
        assertTrue(queue.removeTask(b));
        assertTrue(b.isCancelled());
        assertNull(queue.findTaskById(b.getTaskId()));
    }

    @Test
    public void pollsOnlyIdleTasksWhoseDependenciesAreDone() throws Exception {
        final Task dependency = task();
        Task waiting = task().dependsOn(dependency).setIdleRunEnabled(true);
        Task plain = task();
        queue.addTask(plain);
        waiting.postUI(); // an idle-run task goes to the queue
        assertSame(waiting, queue.findTaskById(waiting.getTaskId()));
        // Nothing can be polled yet: plain is not an idle-run task and waiting's dependency has
        // not run.
        assertNull(queue.pollTask(false));

        dependency.postAsync();
        assertTrue(Engine.await(dependency::isFinished));
        assertSame(waiting, queue.pollTask(false));
        // A polled task leaves the queue, and plain is never handed out by pollTask.
        assertNull(queue.pollTask(false));
        queue.removeTask(plain);
    }

    @Test
    public void serialGroupHandsOutItsTasksInOrder() {
        Task a = task();
        Task b = task();
        Task c = task();
        // The first task of a new group gets false and is not queued; later tasks of that group
        // get true and wait in it, while a task without a group name gets false.
        assertFalse(queue.addToSerialGroup(a.setSerialGroupName("queue-test")));
        assertTrue(queue.addToSerialGroup(b.setSerialGroupName("queue-test")));
        assertTrue(queue.addToSerialGroup(c.setSerialGroupName("queue-test")));
        assertFalse(queue.addToSerialGroup(task()));

        assertSame(b, queue.pollSerialGroup("queue-test"));
        // Cancelling c by id also takes it out of its group, so the group has nothing left to hand
        // out.
        assertTrue(queue.cancelTaskById(c.getTaskId()));
        assertNull(queue.pollSerialGroup("queue-test"));
        assertEquals(null, queue.pollSerialGroup("no-such-group"));
    }
}

/*
 * Installs a Logger2 that records each message as a line ("level tag message", or "debug" or
 * "error" followed by the message) and sets it on both LogUtils2 and LogManager, then checks what
 * a failing pooled task, ExceptionUtils and LogManager.printException write. The loggers and the
 * exception handler are static, so tearDown clears all three to keep them out of other tests.
 */
package jobs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.task.core.Engine;
import app.task.core.ThreadPoolUtil;
import app.task.core.stats.TaskStats;
import jobs.logging.LogManager;
import jobs.logging.Logger2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    private final List<String> lines = new CopyOnWriteArrayList<>();

    private final Logger2 logger = new Logger2() {
        @Override
        public void log(int level, String tag, Object... messages) {
            // Every argument of one call becomes its own line.
            for (Object m : messages) lines.add(level + " " + tag + " " + m);
        }

        @Override
        public void debug(Object... messages) {
            for (Object m : messages) lines.add("debug " + m);
        }

        @Override
        public void error(Object... messages) {
            for (Object m : messages) lines.add("error " + m);
        }

        @Override
        public boolean isDebuggable() {
            // Reports debug mode, which the first test needs for the line naming where the failing
            // task was posted.
            return true;
        }

        @Override
        public void setLevel(int level) {
        }

        @Override
        public void flush() {
        }
    };

    @Before
    public void setUp() {
        Engine.init();
        LogUtils2.setLogger(logger);
        LogManager.setLogger(logger);
    }

    @After
    public void tearDown() {
        LogUtils2.setLogger(null);
        LogManager.setLogger(null);
        ExceptionUtils.setExceptionHandler(null);
    }

    // A failing task reaches the exception handler; in debug mode the log tells where it was posted.
    @Test
    public void failingTaskReachesTheHandlerAndTheLog() throws Exception {
        final AtomicReference<Throwable> handled = new AtomicReference<>();
        ExceptionUtils.setExceptionHandler(handled::set);
        final RuntimeException boom = new RuntimeException("boom");
        ThreadPoolUtil.execute(() -> {
            throw boom;
        });
        // The task throws on a pool thread, so the test waits until the handler has received the
        // exception.
        assertTrue(Engine.await(() -> handled.get() != null));
        assertSame(boom, handled.get());
        // A level-2 TaskInfo line must name this test method as the place the task was posted.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("2 TaskInfo") && l.contains("LoggingTest.failingTask")));

        TaskStats.report();
        // TaskStats.report() must write a level-1 TaskStats line with the run count.
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("1 TaskStats tasks run=")));
    }

    @Test
    public void withoutHandlerTheMessageIsLoggedAndStackTracesAreCut() {
        ExceptionUtils.handleException(new IllegalStateException("plain"));
        // With no handler set, the message alone is logged at level 1 under the ExceptionUtils
        // tag.
        assertTrue(lines.contains("1 ExceptionUtils plain"));

        lines.clear();
        Throwable deep = new Throwable("deep");
        StackTraceElement[] frames = new StackTraceElement[20];
        // Twenty synthetic frames: of the message and those frames only 13 lines reach the logger,
        // and the first is the message as an error line.
        for (int i = 0; i < frames.length; i++) frames[i] = new StackTraceElement("C", "m" + i, "C.java", i);
        deep.setStackTrace(frames);
        LogManager.printException(deep);
        assertEquals(13, lines.size());
        assertEquals("error deep", lines.get(0));
    }
}

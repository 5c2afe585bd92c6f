/*
 * Exercises RepeatTask under Robolectric in three cases. The first repeats from a start delay and
 * an interval until computeDelay returns 0. The second starts the repeats from a worker thread and
 * expects them on the main looper. The third refuses a start without an interval. Run counts and
 * uptime stamps go into thread-safe lists, because runs can be recorded off the test thread.
 */
package app.task.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepeatTaskTest {
    private final List<Integer> runs = new CopyOnWriteArrayList<>();
    private final List<Long> times = new CopyOnWriteArrayList<>();

    private RepeatTask threeTimes() {
        return new RepeatTask() {
            @Override
            protected int computeDelay(int runTimes, int interval) {
                // Returns the interval after runs 1 and 2 and 0 after the third, so the tests
                // expect exactly three runs, counted 0, 1 and 2.
                return runTimes < 3 ? interval : 0;
            }

            @Override
            public void onRepeat(int count) {
                times.add(SystemClock.uptimeMillis());
                runs.add(count);
            }
        };
    }

    @Before
    public void setUp() {
        Engine.init();
    }

    // setInterval + startDelayed, repeated until computeDelay gives 0. The clock moves in small
    // steps, so a run is seen whenever the worker posts the next one.
    @Test
    public void repeatsAtItsIntervalUntilTheDelayRunsOut() throws Exception {
        long start = SystemClock.uptimeMillis();
        threeTimes().setInterval(100).startDelayed(50);
        // Takes at most 400 steps of 5 ms, which is 2000 ms of clock. The short real sleep lets
        // the worker post its next run before the clock moves again.
        for (int i = 0; i < 400 && times.size() < 3; i++) {
            Engine.advance(5);
            Thread.sleep(2);
        }
        // Moves far past another interval to show that no fourth run follows.
        Engine.advance(500);
        Thread.sleep(50);
        assertEquals(Arrays.asList(0, 1, 2), runs);
        // Each gap may exceed its minimum by up to one 5 ms step, so only lower bounds are
        // checked.
        assertTrue(times.get(0) - start >= 50);
        assertTrue(times.get(1) - times.get(0) >= 100);
        assertTrue(times.get(2) - times.get(1) >= 100);
    }

    @Test
    public void postUIFromAWorkerRepeatsOnTheMainThread() throws Exception {
        final List<Boolean> onMain = new CopyOnWriteArrayList<>();
        final RepeatTask task = new RepeatTask() {
            @Override
            protected int computeDelay(int runTimes, int interval) {
                return runTimes < 2 ? interval : 0;
            }

            @Override
            public void onRepeat(int count) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        }.setInterval(100);
        // postUI is called off the main thread, yet both runs must be seen on the main looper.
        Thread worker = new Thread(task::postUI);
        worker.start();
        worker.join();
        // 300 ms covers the two runs spaced 100 ms apart.
        Engine.advance(300);
        assertEquals(Arrays.asList(true, true), onMain);
    }

    @Test
    public void aZeroIntervalIsRejected() {
        try {
            // No setInterval call comes before the start; the test expects an
            // IllegalStateException and no recorded run.
            threeTimes().startDelayed(0);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(runs.isEmpty());
    }
}

package app.task.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the manifest's SFApplication is not written yet
public class RepeatTaskTest {
    private final List<Integer> runs = new CopyOnWriteArrayList<>();

    private RepeatTask threeTimes() {
        return new RepeatTask() {
            @Override
            protected int computeDelay(int runTimes, int interval) {
                return runTimes < 3 ? interval : 0;
            }

            @Override
            public void onRepeat(int count) {
                runs.add(count);
            }
        };
    }

    @Before
    public void setUp() {
        Engine.init();
    }

    // U2: setInterval + startDelayed, repeated until computeDelay gives 0.
    @Test
    public void repeatsAtItsIntervalUntilTheDelayRunsOut() throws Exception {
        threeTimes().setInterval(100).startDelayed(50);
        Thread.sleep(20);
        assertTrue(runs.isEmpty());
        Engine.advance(50);
        assertTrue(Engine.await(() -> runs.size() == 1));
        Engine.advance(100);
        assertTrue(Engine.await(() -> runs.size() == 2));
        Engine.advance(100);
        assertTrue(Engine.await(() -> runs.size() == 3));
        Engine.advance(500);
        Thread.sleep(50);
        assertEquals(Arrays.asList(0, 1, 2), runs);
    }

    @Test
    public void aZeroIntervalIsRejected() {
        try {
            threeTimes().startDelayed(0);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertTrue(runs.isEmpty());
    }
}

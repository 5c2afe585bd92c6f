/*
 * Checks ThreadPoolUtil's lanes by the thread each runnable runs on and by when it runs. UI and
 * background runs happen at once. A named group runs in order on background threads. Delayed UI
 * and background runs are released by moving the shared clock.
 */
package app.task.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolUtilTest {
    private final List<String> log = new CopyOnWriteArrayList<>();

    private Runnable record(final String name) {
        return () -> log.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@ui" : "@bg"));
    }

    @Before
    public void setUp() {
        Engine.init();
    }

    // The five lanes the SDK uses: UI, UI delayed, background, named serial lane, background delayed.
    @Test
    public void runsOnEachLane() throws Exception {
        ThreadPoolUtil.runOnUiThread(record("ui"));
        ThreadPoolUtil.execute(record("bg"));
        ThreadPoolUtil.runOnUiThreadDelayed(record("uiLate"), 800);
        ThreadPoolUtil.executeDelayed(record("bgLate"), 3000);
        for (int i = 0; i < 4; i++) {
            ThreadPoolUtil.executeByGroup(record("KTY" + i), "KTY");
        }
        // Six entries are expected: ui, bg and the four grouped runs. The two delayed runs cannot
        // happen before the clock moves.
        assertTrue(Engine.await(() -> log.size() == 6));
        assertTrue(log.containsAll(Arrays.asList("ui@ui", "bg@bg")));
        List<String> lane = new ArrayList<>(log);
        // What remains are the group's entries, which must keep their submission order even though
        // they interleave with the others.
        lane.removeAll(Arrays.asList("ui@ui", "bg@bg"));
        assertEquals(Arrays.asList("KTY0@bg", "KTY1@bg", "KTY2@bg", "KTY3@bg"), lane);

        Engine.advance(800);
        assertTrue(log.contains("uiLate@ui"));
        // The short real sleep gives a background run time to appear. A size of 7 shows bgLate
        // still waiting at 800 of its 3000 ms.
        Thread.sleep(20);
        assertEquals(7, log.size());
        // 800 plus 2200 reaches 3000. The background run is awaited because it lands on another
        // thread.
        Engine.advance(2200);
        assertTrue(Engine.await(() -> log.contains("bgLate@bg")));
    }
}

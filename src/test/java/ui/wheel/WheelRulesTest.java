/*
 * Checks the scroll rules of a ten-item wheel under Robolectric. wheel() builds a fresh WheelView
 * over the strings "0" to "9" with item height 100, a chosen loop flag and a chosen start index.
 * Each fling test calls run() once on a FlingTask and checks the wheel's totalScrollY and the
 * task's realVelocity. The last test checks what the adapter returns for indexes outside its list.
 */
package ui.wheel;

import com.cyvalix.calendar.widget.pickers.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ui.wheel.adapter.ListWheelAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WheelRulesTest {

    /**
     * Each call makes a new wheel, so no scroll state passes between tests; only the adapter goes
     * through a setter, and the other three fields are assigned directly.
     */
    private WheelView wheel(boolean loop, int position) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new ListWheelAdapter<>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")));
        wheel.itemHeight = 100;
        wheel.isLoop = loop;
        wheel.initPosition = position;
        return wheel;
    }

    /** The speed is clamped to ±2000, slows by 20 a tick, and ends with message 2000. */
    @Test
    public void flingClampsAndSlows() {
        WheelView wheel = wheel(false, 5);
        // The expected result is a speed clamped from -3500 to -2000 and then reduced by 20 to
        // -1980, with the offset moved from 0 to 20.
        FlingTask up = new FlingTask(wheel, -3500);
        up.run();
        assertEquals(20f, wheel.totalScrollY, 0f);
        assertEquals(-1980f, up.realVelocity, 0f);

        // This reuses the same wheel, so the mirrored fling starts at offset 20 and is expected to
        // bring it back to exactly 0.
        FlingTask down = new FlingTask(wheel, 3500);
        down.run();
        assertEquals(0f, wheel.totalScrollY, 0f);
        assertEquals(1980f, down.realVelocity, 0f);

        // With a speed of only 20, the offset is expected to stay at 0 and message 2000 is
        // expected to be queued on the wheel's handler.
        new FlingTask(wheel, 20).run();
        assertEquals(0f, wheel.totalScrollY, 0f);
        assertTrue(wheel.handler.hasMessages(2000));
    }

    /** A non-looping wheel bounces at its ends at ±40 (then slowed by 20); a looping one runs on. */
    @Test
    public void flingBouncesAtTheEndsUnlessLooping() {
        // At index 0, a +1000 fling would pass the first item. The offset stays 0 and the expected
        // speed is 40 less 20. At index 9, the -1000 case mirrors it with -20.
        WheelView first = wheel(false, 0);
        FlingTask toStart = new FlingTask(first, 1000);
        toStart.run();
        assertEquals(0f, first.totalScrollY, 0f);
        assertEquals(20f, toStart.realVelocity, 0f);

        WheelView last = wheel(false, 9);
        FlingTask toEnd = new FlingTask(last, -1000);
        toEnd.run();
        assertEquals(0f, last.totalScrollY, 0f);
        assertEquals(-20f, toEnd.realVelocity, 0f);

        // The same +1000 fling from index 0 on a looping wheel is expected to move on to offset
        // -10 with speed 980, which is 1000 less 20.
        WheelView loop = wheel(true, 0);
        FlingTask past = new FlingTask(loop, 1000);
        past.run();
        assertEquals(-10f, loop.totalScrollY, 0f);
        assertEquals(980f, past.realVelocity, 0f);
    }

    /** An index outside the list gives "". */
    @Test
    public void adapterGivesEmptyOutOfRange() {
        // With two items, indexes 2 and -1 are just past each end.
        ListWheelAdapter<String> adapter = new ListWheelAdapter<>(Arrays.asList("a", "b"));
        assertEquals("", adapter.getItem(2));
        assertEquals("", adapter.getItem(-1));
    }
}

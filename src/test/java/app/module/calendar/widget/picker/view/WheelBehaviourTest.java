/*
 * Drives real WheelView instances, alone and inside a DatePicker dialog, with synthetic drags and
 * flings from the Wheels helper. Each wheel reports its selection once its scroll settles on the
 * timer thread, and the tests wait for that report with Await. They check settling, wrapping on a
 * looping wheel, clamping at the ends of non-looping ones, the day wheel's length following year
 * and month, and how the dialog closes.
 */
package app.module.calendar.widget.picker.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cyvalix.calendar.Await;
import com.cyvalix.calendar.Wheels;
import com.cyvalix.calendar.widget.pickers.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.wheel.adapter.ListWheelAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WheelBehaviourTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** A dragged or flung wheel settles on one item and reports it; a looping one wraps. */
    @Test
    public void wheelSettlesReportsAndWraps() {
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new ListWheelAdapter<>(Arrays.asList("a", "b", "c", "d", "e")));
        wheel.isLoop = true;
        List<String> heard = new ArrayList<>();
        wheel.setOnItemSelectedListener((index, item) -> heard.add(index + item));

        // The drag lands at -1.4 items, which rounds to -1; from initPosition 0, floorMod(-1, 5)
        // gives index 4, item e.
        Wheels.drag(wheel, 1.4f * wheel.itemHeight);
        // Settling and reporting run on the timer and the handler, not inside drag, so the test
        // must wait.
        Await.until(() -> heard.size() == 1);
        assertEquals("4e", heard.get(0));
        assertEquals(-wheel.itemHeight, wheel.totalScrollY, 0f);

        Wheels.fling(wheel, -8 * wheel.itemHeight);
        Await.until(() -> heard.size() == 2);
        // A zero remainder shows the fling ended on a whole item.
        assertEquals(0f, wheel.totalScrollY % wheel.itemHeight, 0f);
        assertTrue(wheel.totalScrollY > 6 * wheel.itemHeight);
        assertEquals(wheel.getCurrentPosition() + wheel.getCurrentItem(), heard.get(1));
    }

    /** Non-looping wheels stop at their ends; the day wheel follows the month; back closes. */
    @Test
    public void dayWheelFollowsMonthAndEndsStop() {
        DatePicker picker = new DatePicker(activity);
        picker.setRangeStart(2023, 1, 1);
        picker.setRangeEnd(2024, 12, 31);
        picker.setSelectedItem(2024, 2, 10);
        picker.setCanLoop(false);
        List<String> heard = new ArrayList<>();
        picker.setOnWheelListener(new DatePicker.OnWheelScrollListener() {
            public void onYearWheeled(int index, String year) {
                heard.add(index + "y" + year);
            }

            public void onMonthWheeled(int index, String month) {
                heard.add(index + "m" + month);
            }

            public void onDayWheeled(int index, String day) {
                heard.add(index + "d" + day);
            }
        });
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> w = Wheels.of(dialog);
        // The wheels come in the order year, month, day; February 2024 has 29 days.
        assertEquals(29, w.get(2).getItemsCount());

        // Five items down from 2024 would pass the first year, so the non-looping drag clamps at
        // index 0.
        Wheels.drag(w.get(0), 5 * w.get(0).itemHeight);
        Await.until(() -> heard.size() == 1);
        assertEquals("0y2023", heard.get(0));
        assertEquals(28, w.get(2).getItemsCount());
        // The day list shrinks to 28, but day 10 stays selected.
        assertEquals("10", w.get(2).getCurrentItem());

        Wheels.drag(w.get(1), -w.get(1).itemHeight);
        Await.until(() -> heard.size() == 2);
        // Months are reported zero-padded, with index 2 for March.
        assertEquals("2m03", heard.get(1));
        assertEquals(31, w.get(2).getItemsCount());

        Wheels.drag(w.get(2), -40 * w.get(2).itemHeight);
        Await.until(() -> heard.size() == 3);
        // Forty items up clamps at the last day, index 30.
        assertEquals("30d31", heard.get(2));
        Wheels.drag(w.get(1), 5 * w.get(1).itemHeight);
        Await.until(() -> heard.size() == 4);
        assertEquals("0m01", heard.get(3));
        Wheels.drag(w.get(1), -w.get(1).itemHeight);
        Await.until(() -> heard.size() == 5);
        // Moving back to February in 2023 cuts day 31 down to that month's last day, 28.
        assertEquals("2023-02-28", picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());

        // A touch outside the window leaves the dialog open, while the back key below closes it.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -50, -50, 0));
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }
}

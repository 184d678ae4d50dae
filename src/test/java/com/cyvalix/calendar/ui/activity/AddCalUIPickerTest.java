/*
 * Opens the add-schedule screen with a stored date and opens its date picker dialog. The test
 * drags the year, month and day wheels, then confirms and later cancels. The dialog title shows
 * the date being picked while the wheels move, so each drag is followed by waiting for that title.
 * Confirming writes the date and weekday into the field; cancelling must leave that text as it
 * was.
 */
package com.cyvalix.calendar.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvalix.calendar.Await;
import com.cyvalix.calendar.Wheels;
import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.widget.pickers.widget.WheelView;
import com.tomato.meta.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AddCalUIPickerTest {

    /** The date picker's wheels, starting at the stored date, its title while scrolling, confirm and cancel. */
    @Test
    public void pickedDateIsShownWithItsWeekday() {
        Schedule stored = new Schedule();
        stored.setYear(2022);
        // The month is zero-based: the stored 9 appears as "10" on the month wheel.
        stored.setMonth(9);
        stored.setDay(14);
        AddCalUI ui = Robolectric.buildActivity(AddCalUI.class, new Intent().putExtra("Schedule", stored)).setup().get();
        TextView date = ui.findViewById(R.id.tvDate);
        date.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> w = Wheels.of(dialog);
        // The year wheel holds 101 years and starts on the stored year.
        assertEquals(101, w.get(0).getItemsCount());
        assertEquals("2022", w.get(0).getCurrentItem());
        assertEquals(12, w.get(1).getItemsCount());
        assertEquals("10", w.get(1).getCurrentItem());
        // October has 31 days, so the day wheel lists 31 entries.
        assertEquals(31, w.get(2).getItemsCount());
        assertEquals("14", w.get(2).getCurrentItem());

        // Dragging by minus one item height moves the wheel one item forward (2022 to 2023).
        // Dragging the day wheel by plus two items moves it back two (14 to 12).
        Wheels.drag(w.get(0), -w.get(0).itemHeight);
        // The title reads yyyy-MM-dd, so waiting for it shows the wheel has come to rest.
        Await.until(() -> Wheels.text(dialog, "2023-10-14") != null);
        Wheels.drag(w.get(2), 2 * w.get(2).itemHeight);
        Await.until(() -> Wheels.text(dialog, "2023-10-12") != null);
        Wheels.text(dialog, ui.getString(android.R.string.ok)).performClick();
        assertFalse(dialog.isShowing());
        // October 12, 2023 is a Thursday, so the field shows 星期四 after the date.
        assertEquals("2023-10-12 星期四", date.getText().toString());

        date.performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        WheelView year = Wheels.of(again).get(0);
        // Three items forward gives 2026 in the title, but cancelling keeps the field at the
        // earlier date.
        Wheels.drag(year, -3 * year.itemHeight);
        Await.until(() -> Wheels.text(again, "2026-10-12") != null);
        Wheels.text(again, ui.getString(android.R.string.cancel)).performClick();
        assertFalse(again.isShowing());
        assertEquals("2023-10-12 星期四", date.getText().toString());
    }
}

/*
 * Checks CalendarUtil's static date helpers, WeekBarView's wrap size and festival names, using
 * zero-based months and weekdays from 1 (Sunday) to 7 (Saturday). It then checks the per-month
 * marks and holiday arrays kept on the shared CalendarUtil instance, and decompression of a
 * bundled asset. Last, it checks how ScheduleAdapter treats rows of type 6 around insertions and
 * header removal.
 */
package com.cyvalix.calendar.widget.calendar;

import android.content.Context;
import android.view.View;

import com.cyvalix.calendar.common.bean.Schedule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.schedule.adapter.ScheduleAdapter;

import static com.cyvalix.calendar.widget.calendar.CalendarUtil.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void monthsAndWeeks() {
        // Month 1 is February: 2024 is a leap year, 1900 is not because it is divisible by 100,
        // and 2000 is because it is divisible by 400. Month 10, November, has 30 days.
        assertEquals(29, daysInMonth(2024, 1));
        assertEquals(28, daysInMonth(2023, 1));
        assertEquals(28, daysInMonth(1900, 1));
        assertEquals(29, daysInMonth(2000, 1));
        assertEquals(30, daysInMonth(2026, 10));
        // February 2026 starts on a Sunday, August 2026 on a Saturday
        assertEquals(1, firstWeekday(2026, 1));
        // February 2026 starts on a Sunday and has 28 days, so it fills exactly 4 rows. August
        // starts on a Saturday, so its 31 days take 1 + 30 days over 6 rows.
        assertEquals(4, weeksInMonth(2026, 1));
        assertEquals(7, firstWeekday(2026, 7));
        assertEquals(6, weeksInMonth(2026, 7));
        // December 2025 (month 11) to February 2026 (month 1) is two months.
        assertEquals(2, monthsBetween(2025, 11, 2026, 1));
        // Rows are counted from the row holding the 1st. In August 2026 the 1st is a Saturday in
        // row 0, the 2nd is a Sunday in row 1, and the 31st is in row 5.
        assertEquals(0, weekOfMonth(2026, 7, 1));
        assertEquals(1, weekOfMonth(2026, 7, 2));
        assertEquals(5, weekOfMonth(2026, 7, 31));
        // Weeks begin on Sunday: August 2 and 8 share a week, while August 9 starts the next.
        assertEquals(0, weeksBetween(2026, 7, 2, 2026, 7, 8));
        assertEquals(1, weeksBetween(2026, 7, 8, 2026, 7, 9));
        assertEquals(5, weeksBetween(2026, 7, 1, 2026, 7, 31));
    }

    @Test
    public void weekBarWrapsToThirtyDpHigh() {
        WeekBarView bar = new WeekBarView(app, null);
        int atMost = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST);
        // AT_MOST 4000 on both axes lets the bar report its own size of 300 by 30 dp, truncated to
        // whole pixels.
        bar.measure(atMost, atMost);
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals((int) (density * 30), bar.getMeasuredHeight());
        assertEquals((int) (density * 300), bar.getMeasuredWidth());
    }

    @Test
    public void festivals() {
        // Months are zero-based, so 0, 1 is New Year's Day and 11, 25 is Christmas. Qingming, in
        // month 3, falls on the 5th in 1999 and 2026 but on the 4th in 2024. A day without a
        // festival gives an empty string.
        assertEquals("元旦", getFestivalName(2026, 0, 1));
        assertEquals("圣诞节", getFestivalName(2026, 11, 25));
        assertEquals("", getFestivalName(2026, 5, 15));
        assertEquals("清明节", getFestivalName(2026, 3, 5));
        assertEquals("", getFestivalName(2026, 3, 4));
        assertEquals("清明节", getFestivalName(2024, 3, 4));
        assertEquals("清明节", getFestivalName(1999, 3, 5));
    }

    @Test
    public void marksAndHolidays() {
        CalendarUtil util = getInstance(app);
        // addMark is true only when the day is new, and removeMark is true only when the day was
        // there. A month with no marks gives an empty list.
        assertTrue(util.addMark(2030, 4, 9));
        assertFalse(util.addMark(2030, 4, 9));
        assertEquals(List.of(9), util.getMarks(2030, 4));
        assertTrue(util.removeMark(2030, 4, 9));
        assertFalse(util.removeMark(2030, 4, 9));
        assertFalse(util.removeMark(2031, 4, 9));
        assertTrue(util.getMarks(2032, 0).isEmpty());
        util.setMarks(2033, 1, List.of(3, 4));
        util.setMarks(2033, 1, List.of(3));
        // After setting [3, 4] and then [3], removing 3 leaves [4], so the second call did not
        // drop the 4.
        assertTrue(util.removeMark(2033, 1, 3));
        assertEquals(List.of(4), util.getMarks(2033, 1));
        // January 2026 starts on a Thursday (cell 4): the 1st to 3rd are rest days, the 4th a work day
        int[] january = util.getHolidays(2026, 0);
        // The 42 cells are a six-by-seven grid with codes 0 for none, 1 for rest and 2 for work.
        // Cell 3 is before the month, cells 4 to 6 are January 1 to 3, cell 7 is the 4th, and cell
        // 8 is the 5th.
        assertArrayEquals(new int[]{0, 1, 1, 1, 2, 0}, Arrays.copyOfRange(january, 3, 9));
        // December 2026 has no holiday entries, so all 42 cells are zero.
        assertArrayEquals(new int[42], util.getHolidays(2026, 11));
    }

    @Test
    public void decompressesAStoredAsset() throws Exception {
        try (InputStream in = app.getAssets().open("l2122")) {
            // The asset is read as text and decompressed to a JSON array that holds the unpadded
            // date "2021-1-15". Null input gives null.
            String json = decompress(new String(in.readAllBytes()));
            assertTrue(json.startsWith("[") && json.contains("2021-1-15"));
        }
        assertNull(decompress(null));
    }

    /**
     * Builds a schedule with only its type set, which is all the adapter checks here.
     */
    private static Schedule row(int type) {
        Schedule schedule = new Schedule();
        schedule.type = type;
        return schedule;
    }

    @Test
    public void adapterHeaderRows() {
        ScheduleAdapter adapter = new ScheduleAdapter(app);
        Schedule header = row(6);
        adapter.addSchedules(new ArrayList<>(List.of(row(6), row(7), row(5))));
        // With a type 6 row already first, inserting a header at 0 replaces it rather than adding
        // one, so the count stays 3.
        adapter.insertSchedules(List.of(header), 0);
        assertSame(header, adapter.getSchedules().get(0));
        assertEquals(3, adapter.getItemCount());
        // A position past the end drops the existing header instead of inserting, leaving the 7
        // and 5 rows.
        adapter.insertSchedules(List.of(row(6)), 5);
        assertEquals(2, adapter.getItemCount());
        assertEquals(7, adapter.getSchedules().get(0).type);
        adapter.getSchedules().add(row(6));
        // A type 6 row at the end is not removed when the first row is not a header, so the count
        // stays 3.
        adapter.removeLunarHeader(0);
        assertEquals(3, adapter.getItemCount());
        adapter.getSchedules().add(0, row(6));
        // With a header in front, it is removed and the type 7 row comes first again.
        adapter.removeLunarHeader(0);
        assertEquals(7, adapter.getSchedules().get(0).type);
    }
}

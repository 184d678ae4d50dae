/*
 * Checks the data and date helpers that reminders use, inside a Robolectric application. It covers
 * schedule rows added, filtered, updated and removed through ScheduleDao, and day counts from
 * today through CalendarUtil.daysBetween. It also covers parsing, formatting, zero padding and
 * month lengths in DateUtil.
 */
package app.calendar.core.data.dao;

import app.util.DateUtil;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.widget.calendar.CalendarUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** The rules the reminder days rest on: the database, day counts and date text. */
@RunWith(RobolectricTestRunner.class)
public class ReminderRulesTest {

    private static Schedule schedule(String title, int type, int isTop) {
        Schedule s = new Schedule();
        s.setTitle(title);
        s.type = type;
        s.isTop = isTop;
        return s;
    }

    /**
     * Joins id and title, e.g. id 1 with title a gives 1a, so one list check covers both the ids
     * and the row order.
     */
    private static List<String> titles(List<Schedule> list) {
        return list.stream().map(s -> s.getId() + s.getTitle()).collect(Collectors.toList());
    }

    @Test
    public void scheduleDaoQueriesIdsAndMissingRows() {
        ScheduleDao dao = ScheduleDao.getInstance(RuntimeEnvironment.getApplication());
        // addSchedule returns the new row id, counted from 1 in insertion order.
        assertEquals(1, dao.addSchedule(schedule("a", 1, 1)));
        assertEquals(2, dao.addSchedule(schedule("b", 1, 0)));
        assertEquals(3, dao.addSchedule(schedule("c", 3, 0)));
        // Row c has type 3, so the type-1 query leaves it out.
        assertEquals(List.of("1a", "2b"), titles(dao.getScheduleList(1)));
        // The first argument picks by isTop: a has isTop 1, b has 0.
        assertEquals(List.of("1a"), titles(dao.querySchedules(1, 1)));
        assertEquals(List.of("2b"), titles(dao.querySchedules(0, 1)));

        Schedule missing = schedule("m", 1, 0);
        missing.setId(42);
        // No row has id 42, so both the update and the removal report false.
        assertFalse(dao.updateSchedule(missing));
        assertFalse(dao.removeSchedule(42));
        assertTrue(dao.removeSchedule(2));
        assertEquals(List.of("1a"), titles(dao.getScheduleList(1)));
    }

    @Test
    public void daysBetweenPastTodayAndComing() {
        int[] offsets = {-400, -1, 0, 1, 30, 200};
        for (int offset : offsets) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, offset);
            // The month is passed 0-based as Calendar gives it, and the result is negative for
            // past days.
            assertEquals(offset, CalendarUtil.daysBetween(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH)));
        }
    }

    @Test
    public void dateUtilParsesAndFormats() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds, so the built time and the parsed time can match
        // exactly.
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 8, 7, 6);
        long millis = c.getTimeInMillis();
        assertEquals(millis, DateUtil.parseToMillis("2024-03-05 08:07:06", "yyyy-MM-dd HH:mm:ss"));
        assertEquals(0, DateUtil.parseToMillis("not a date", "yyyy-MM-dd"));

        assertEquals("05", DateUtil.formatIntPadded(5));
        assertEquals("10", DateUtil.formatIntPadded(10));

        // Zero millis gives empty text, and a null pattern falls back to the full date-and-time
        // form.
        assertEquals("", DateUtil.formatMillis(0, "HH:mm"));
        assertEquals("2024-03-05 08:07:06", DateUtil.formatMillis(millis, null));

        assertEquals(12, DateUtil.parseIntSafe("12.00"));
        assertEquals(0, DateUtil.parseIntSafe("abc"));
        assertEquals(0, DateUtil.parseIntSafe(null));

        c.set(2023, Calendar.JANUARY, 1);
        // set keeps 08:07:06 from before, but the expected text holds only the date and its
        // weekday.
        assertEquals("2023-01-01 星期日", DateUtil.formatDateWithWeek(c, RuntimeEnvironment.getApplication()));

        // Months here count from 1, so 2 is February; 2024 is a leap year.
        assertEquals(29, DateUtil.getDaysInMonth(2024, 2));
        assertEquals(28, DateUtil.getDaysInMonth(2023, 2));
    }
}

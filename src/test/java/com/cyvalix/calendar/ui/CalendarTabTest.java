/*
 * Opens MainUI on its default calendar tab with a SiteServer running, then drives the month grid
 * through touches, swipes, ScheduleFragment.jumpToDate and the month picker, and checks the
 * schedule list rows below it. The grid is checked through what it draws. drawn feeds the view a
 * Canvas that records each text and circle as a label with the column and week row it falls in. at
 * builds the same tag for a given day, so a test asserts that a string such as "FILL" plus at(...)
 * is in the list. row scrolls the list to the first schedule of a type and returns its view.
 */
package com.cyvalix.calendar.ui;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.calendar.Await;
import com.cyvalix.calendar.Wheels;
import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.activity.LuckyMainUI;
import com.cyvalix.calendar.ui.fragment.ScheduleFragment;
import com.cyvalix.calendar.widget.calendar.CalendarUtil;
import com.cyvalix.calendar.widget.calendar.month.MonthCalendarView;
import com.cyvalix.calendar.widget.pickers.widget.WheelView;
import com.tomato.meta.calendar.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.core.data.dao.ScheduleDao;
import app.schedule.adapter.ScheduleAdapter;
import app.status.OperateInfo;
import app.status.StatusKeys;
import dialog.NoInstallDialog;
import stub.SiteServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    private SiteServer site;
    private MainUI main;
    private MonthCalendarView grid;
    private RecyclerView list;
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH);

    @Before
    public void open() {
        site = SiteServer.start();
        main = Robolectric.buildActivity(MainUI.class).setup().get();
        grid = main.findViewById(R.id.mcvCalendar);
        list = main.findViewById(R.id.rvScheduleList);
        // The month view is not there right after setup; polling idles the main looper until it
        // is.
        Await.until(() -> grid.getCurrentMonthView() != null);
    }

    @After
    public void close() {
        site.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String title(int y, int m) {
        // Adds one because m is zero-based, so month 0 gives "1月".
        return y + "年" + (m + 1) + "月";
    }

    private String title() {
        return text(main.getWindow().getDecorView(), R.id.tvTitleMonth);
    }

    /** What the view draws: texts and circles ("FILL", "STROKE", "dot") with the grid cell they fall in. */
    private List<String> drawn(View view, int y, int m) {
        // One column is a seventh of the width, and one row is the height divided by the month's
        // week count, so every drawn point maps to a column and a week.
        float w = view.getWidth() / 7f, h = view.getHeight() / (float) CalendarUtil.weeksInMonth(y, m);
        List<String> out = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float ty, Paint paint) {
                // Each text is recorded as text@column,row, the same form that at builds.
                out.add(text + "@" + (int) (x / w) + "," + (int) (ty / h));
            }

            @Override
            public void drawCircle(float x, float cy, float r, Paint paint) {
                // Circles smaller than a quarter of a row's height are recorded as "dot"; larger
                // ones are recorded by paint style, and the tests read FILL as the selected day.
                out.add((r < h / 4 ? "dot" : paint.getStyle().toString()) + "@" + (int) (x / w) + "," + (int) (cy / h));
            }
        });
        return out;
    }

    private List<String> grid(int y, int m) {
        return drawn(grid.getCurrentMonthView(), y, m);
    }

    private static String at(int y, int m, int d) {
        // Cell index counted from 0 at the top left: firstWeekday minus 2 plus the day. If
        // firstWeekday gives 4, day 1 is cell 3, column 3 of week 0, and day 15 is cell 17, column
        // 3 of week 2.
        int cell = CalendarUtil.firstWeekday(y, m) - 2 + d;
        return "@" + cell % 7 + "," + cell / 7;
    }

    private void tap(int y, int m, int d) {
        View view = grid.getCurrentMonthView();
        int cell = CalendarUtil.firstWeekday(y, m) - 2 + d;
        // Touches the centre of the day's cell, using the same week count as drawn.
        float x = (cell % 7 + 0.5f) * view.getWidth() / 7, ty = (cell / 7 + 0.5f) * view.getHeight() / CalendarUtil.weeksInMonth(y, m);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ty, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, ty, 0));
        shadowOf(main.getMainLooper()).idle();
    }

    /**
     * A horizontal drag at height 100 in ten steps over 100 ms. Dragging from 300 to 20 shows the
     * next month, and from 20 to 300 the previous one. Idling for one second lets the page settle.
     */
    private void swipe(float from, float to) {
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, 100, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, 100, 0));
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void jump(int y, int m, int d) {
        ScheduleFragment fragment = (ScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        Calendar c = Calendar.getInstance();
        c.set(y, m, d);
        // The last argument is the number of months from month 0 of 1950 to the target month, as
        // computed by monthsBetween.
        fragment.jumpToDate(y, m, d, c.getTimeInMillis(), CalendarUtil.monthsBetween(1950, 0, y, m));
        // Advances the clock by 150 ms so delayed posts from the jump run.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    private ScheduleAdapter adapter() {
        return (ScheduleAdapter) list.getAdapter();
    }

    private View row(int type) {
        int i = 0;
        // Finds the first schedule of the given type; when there is none, it runs past the end of
        // the list and throws.
        while (adapter().getSchedules().get(i).type != type) {
            i++;
        }
        // Scrolls to the row and idles so the row has a bound view holder to return.
        list.scrollToPosition(i);
        shadowOf(main.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void opensOnTodaysMonth() {
        assertEquals(title(year, month), title());
        List<String> week = drawn(((ViewGroup) main.findViewById(R.id.slSchedule)).getChildAt(0), year, month);
        assertEquals(7, week.size());
        // The week header is the first child of slSchedule and draws seven labels, with 日 in
        // column 0 and 六 in column 6.
        assertTrue(week.get(0).startsWith("日@0,") && week.get(6).startsWith("六@6,"));
        List<String> drawn = grid(year, month);
        int[] holidays = CalendarUtil.getInstance(main).getHolidays(year, month);
        for (int d = 1; d <= CalendarUtil.daysInMonth(year, month); d++) {
            assertTrue(drawn.contains(d + at(year, month, d)));
            String festival = CalendarUtil.getFestivalName(year, month, d);
            // A festival name is drawn in a day's cell only when getFestivalName returns a
            // non-empty name.
            assertEquals(!festival.isEmpty(), drawn.contains(festival + at(year, month, d)));
            // Holiday kinds use the same cell index as at. Kind 1 draws "休", any other non-zero
            // kind draws "班", and zero draws neither.
            int kind = holidays[CalendarUtil.firstWeekday(year, month) - 2 + d];
            assertEquals(kind != 0, drawn.contains((kind == 1 ? "休" : "班") + at(year, month, d)));
        }
        Calendar first = Calendar.getInstance();
        first.set(year, month, 1);
        // Checks at against Calendar: day 1 sits in row 0 at DAY_OF_WEEK minus 1, so the grid's
        // first column is Sunday.
        assertTrue(drawn.contains("1@" + (first.get(Calendar.DAY_OF_WEEK) - 1) + ",0"));
        assertTrue(drawn.contains("FILL" + at(year, month, today.get(Calendar.DAY_OF_MONTH))));
    }

    @Test
    public void swipingShowsTheNextAndPreviousMonth() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        int y = next.get(Calendar.YEAR), m = next.get(Calendar.MONTH);
        swipe(300, 20);
        assertEquals(title(y, m), title());
        // The last day of the next month drawn in its cell shows that the grid itself switched,
        // not just the title.
        assertTrue(grid(y, m).contains(CalendarUtil.daysInMonth(y, m) + at(y, m, CalendarUtil.daysInMonth(y, m))));
        swipe(20, 300);
        swipe(20, 300);
        next.add(Calendar.MONTH, -2);
        assertEquals(title(next.get(Calendar.YEAR), next.get(Calendar.MONTH)), title());
    }

    @Test
    public void tappingADayShowsItsLunarHeader() {
        jump(2025, 0, 1);
        tap(2025, 0, 15);
        assertTrue(grid(2025, 0).contains("FILL" + at(2025, 0, 15)));
        // Selecting the day puts a type 6 lunar header first in the list, with its dataTime in
        // unpadded "y-M-d" form.
        Await.until(() -> adapter().getSchedules().get(0).type == 6 && "2025-1-15".equals(adapter().getSchedules().get(0).dataTime));
        View header = row(6);
        assertEquals("15|甲辰年 腊月十六|丁丑月 甲申日 属龙|安床 伐木 祈福 纳畜", text(header, R.id.dateTv)
                + "|" + text(header, R.id.lunnarDate) + "|" + text(header, R.id.lunnarDes) + "|" + text(header, R.id.badDes));
        assertTrue(text(header, R.id.goodDes).startsWith("嫁娶 开市"));
        tap(2025, 0, 2);
        Await.settle(200);
        assertTrue(adapter().getSchedules().stream().noneMatch(s -> s.type == 6));
    }

    @Test
    public void selectedDayGetsATaskHintWhileRemindersExist() {
        Schedule reminder = new Schedule();
        reminder.type = 1;
        // The dot on the selected day appears while this type 1 schedule is stored, and is gone
        // once the schedule is removed and the day is tapped again.
        int id = ScheduleDao.getInstance(main).addSchedule(reminder);
        tap(year, month, 10);
        Await.until(() -> grid(year, month).contains("dot" + at(year, month, 10)));
        ScheduleDao.getInstance(main).removeSchedule(id);
        tap(year, month, 10);
        Await.until(() -> !grid(year, month).contains("dot" + at(year, month, 10)));
    }

    @Test
    public void todayButtonAndJumpMoveTheGrid() {
        jump(2026, 9, 1);
        assertEquals("2026年10月", title());
        List<String> october = grid(2026, 9);
        assertTrue(october.contains("FILL" + at(2026, 9, 1)));
        assertTrue(october.contains("休" + at(2026, 9, 7)));
        assertTrue(october.contains("班" + at(2026, 9, 10)));
        // The day button in the title bar returns the grid to today's month with today selected.
        main.findViewById(R.id.tvTitleDay).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(title(year, month), title());
        assertTrue(grid(year, month).contains("FILL" + at(year, month, today.get(Calendar.DAY_OF_MONTH))));
    }

    @Test
    public void monthTitlePickerStartsAtTheSelectedDayAndMovesTheGridToThePickedDay() {
        jump(2023, 10, 20);
        main.findViewById(R.id.tvTitleMonth).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The third wheel is the day wheel, and it opens at the selected day.
        WheelView day = Wheels.of(dialog).get(2);
        assertEquals("20", day.getCurrentItem());
        // Dragging by minus two item heights moves the wheel two items later, and the dialog's
        // header text then shows the new day.
        Wheels.drag(day, -2 * day.itemHeight);
        Await.until(() -> Wheels.text(dialog, "2023-11-22") != null);
        Wheels.text(dialog, main.getString(android.R.string.ok)).performClick();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("2023年11月", title());
        assertTrue(grid(2023, 10).contains("FILL" + at(2023, 10, 22)));
    }

    @Test
    public void signRowFollowsTheSwitchAndStartsApps() {
        USharePreUtil.putBoolean(main, "isShowSign", true);
        // Sets the flag and posts the sign-open event so the list adds its type 7 sign row.
        EventBus.getDefault().post(new OperateInfo(StatusKeys.instance.getSignOpen(), true));
        shadowOf(main.getMainLooper()).idle();
        View sign = row(7);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.signHS).getVisibility());
        // With checkActivities on, Robolectric starts only activities it can resolve, so the first
        // app button finds nothing and shows NoInstallDialog naming that app. With the check off,
        // the second button's intent is recorded with its URI scheme.
        shadowOf(main.getApplication()).checkActivities(true);
        sign.findViewById(R.id.zfbgetup).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoInstallDialog);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTitle).contains("支付宝"));
        shadowOf(main.getApplication()).checkActivities(false);
        sign.findViewById(R.id.tbgetup).performClick();
        assertEquals("taobao", shadowOf(main).getNextStartedActivity().getData().getScheme());
        // The queue is empty afterwards, so that click started exactly one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        sign.findViewById(R.id.luckyLL).performClick();
        assertEquals(LuckyMainUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lunarHeaderOpensTheWheelAndTheSigns() {
        // Jumping to that day is enough for the type 6 header to lead the list.
        jump(2025, 0, 15);
        Await.until(() -> adapter().getSchedules().get(0).type == 6);
        View header = row(6);
        header.findViewById(R.id.luckyLL).performClick();
        assertEquals(LuckyMainUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.seeMore).performClick();
        assertEquals(XingUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

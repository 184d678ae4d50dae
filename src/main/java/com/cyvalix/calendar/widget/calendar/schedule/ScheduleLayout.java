/*
 * Wraps a month grid and a schedule list found among its inflated children, and relays the grid's
 * date taps to one outside listener. A tap also records its year and month. addTaskHint and
 * removeTaskHint mark or unmark a day of that month through the shared CalendarUtil, then redraw
 * the visible month page.
 */
package com.cyvalix.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvalix.calendar.widget.calendar.CalendarUtil;
import com.cyvalix.calendar.widget.calendar.OnDateActionListener;
import com.cyvalix.calendar.widget.calendar.month.MonthCalendarView;
import com.cyvalix.calendar.widget.calendar.month.MonthView;
import com.tomato.meta.calendar.R;

import java.util.Calendar;

/**
 * The month grid above the schedule list. It passes the grid's taps and month changes on to its
 * listener and keeps the selected month, whose days addTaskHint and removeTaskHint mark.
 */
public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView monthCalendar;
    private ScheduleRecyclerView scheduleRecyclerView;
    private OnDateActionListener listener;
    /**
     * Until a date is tapped, hints go to the current year and month; Calendar.MONTH counts from
     * 0, so March is 2.
     */
    private int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
    private int selectedMonth = Calendar.getInstance().get(Calendar.MONTH);

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The grid is used at once below, so R.id.mcvCalendar must be a child of this layout.
        monthCalendar = findViewById(R.id.mcvCalendar);
        scheduleRecyclerView = findViewById(R.id.rvScheduleList);
        monthCalendar.setOnCalendarClickListener(new OnDateActionListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Only a selection updates the remembered month; a deselection leaves it, so later
                // hints still go to the last selected month.
                selectedYear = year;
                selectedMonth = month;
                // The listener is called without a null check, so setOnCalendarClickListener must
                // run before the first tap.
                listener.onDateSelected(year, month, day);
            }

            @Override
            public void onDateDeselected(int year, int month, int day) {
                listener.onDateDeselected(year, month, day);
            }
        });
    }

    public MonthCalendarView getMonthCalendar() {
        return monthCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return scheduleRecyclerView;
    }

    public void setOnCalendarClickListener(OnDateActionListener listener) {
        this.listener = listener;
    }

    public void addTaskHint(int day) {
        CalendarUtil.getInstance(getContext()).addMark(selectedYear, selectedMonth, day);
        // After the mark changes, only the visible month page is invalidated.
        redrawMonth();
    }

    public void removeTaskHint(int day) {
        CalendarUtil.getInstance(getContext()).removeMark(selectedYear, selectedMonth, day);
        redrawMonth();
    }

    // The grid may not have built its pages yet
    private void redrawMonth() {
        MonthView view = monthCalendar.getCurrentMonthView();
        if (view != null) {
            view.invalidate();
        }
    }
}

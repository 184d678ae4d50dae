package com.cyvalix.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvalix.calendar.widget.calendar.OnDateActionListener;
import com.cyvalix.calendar.widget.calendar.month.MonthCalendarView;
import com.tomato.meta.calendar.R;

// SKELETON: to be completed.
public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView monthCalendar;
    private ScheduleRecyclerView scheduleRecyclerView;
    private OnDateActionListener listener;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        monthCalendar = findViewById(R.id.mcvCalendar);
        scheduleRecyclerView = findViewById(R.id.rvScheduleList);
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
    }

    public void removeTaskHint(int day) {
    }
}

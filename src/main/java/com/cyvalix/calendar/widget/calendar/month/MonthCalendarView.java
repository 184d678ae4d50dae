package com.cyvalix.calendar.widget.calendar.month;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.cyvalix.calendar.widget.calendar.OnDateActionListener;

// SKELETON: to be completed.
public class MonthCalendarView extends ViewPager {

    private OnDateActionListener listener;

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCalendarClickListener(OnDateActionListener listener) {
        this.listener = listener;
    }

    public void backToday() {
    }

    public MonthView getCurrentMonthView() {
        return null;
    }
}

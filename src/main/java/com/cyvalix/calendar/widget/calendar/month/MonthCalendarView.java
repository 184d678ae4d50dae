package com.cyvalix.calendar.widget.calendar.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalix.calendar.widget.calendar.CalendarUtil;
import com.cyvalix.calendar.widget.calendar.OnDateActionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Pages of months from January 1950 to December 2050; a page is the count of months since January
 * 1950. It opens on today's month, where today is selected.
 */
public class MonthCalendarView extends ViewPager {

    static final int START_YEAR = 1950;

    private final List<OnDateActionListener> listeners = new ArrayList<>();
    private final SparseArray<MonthView> views = new SparseArray<>();

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CalendarUtil.monthsBetween(START_YEAR, 0, 2050, 11) + 1;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MonthView view = new MonthView(getContext(), MonthCalendarView.this, START_YEAR + position / 12, position % 12);
                views.put(position, view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                views.remove(position);
                container.removeView((View) object);
            }
        });
        // A month shown by a swipe or a jump tells the listeners its year and month and the day it keeps selected (0 for none)
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MonthView view = views.get(position);
                for (OnDateActionListener listener : listeners) {
                    listener.onDateDeselected(START_YEAR + position / 12, position % 12, view == null ? 0 : view.selectedDay);
                }
            }
        });
        Calendar today = Calendar.getInstance();
        setCurrentItem(CalendarUtil.monthsBetween(START_YEAR, 0, today.get(Calendar.YEAR), today.get(Calendar.MONTH)), false);
    }

    /**
     * Adds a listener; each one hears every day selected and every month shown.
     */
    public void setOnCalendarClickListener(OnDateActionListener listener) {
        listeners.add(listener);
    }

    void notifyDateSelected(int year, int month, int day) {
        for (OnDateActionListener listener : listeners) {
            listener.onDateSelected(year, month, day);
        }
    }

    public void backToday() {
        Calendar today = Calendar.getInstance();
        getCurrentMonthView().selectDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    public MonthView getCurrentMonthView() {
        return views.get(getCurrentItem());
    }
}

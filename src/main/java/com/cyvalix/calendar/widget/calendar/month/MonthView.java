/*
 * Draws one month and turns taps into day selections. Its year and month are fixed at
 * construction, while selectedDay changes and MonthCalendarView reads it when the page is shown. A
 * tap goes through the GestureDetector to a day number; selectDate then either stores the day,
 * redraws and notifies the pager's listeners, or, for another month, moves the pager and repeats
 * the call on the new current page. Cells form an even grid, the width split in seven and the
 * height by the month's week count, and holidays and marks are fetched from CalendarUtil on each
 * draw.
 */
package com.cyvalix.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvalix.calendar.widget.calendar.CalendarUtil;
import com.tomato.meta.calendar.R;

import java.util.Calendar;
import java.util.List;

/**
 * One month of MonthCalendarView: seven columns from Sunday and weeksInMonth rows. Each day shows
 * its number, its festival name, its holiday mark (休 rest, 班 work) and a dot when it is marked;
 * today gets a ring and the selected day a filled circle.
 */
public class MonthView extends View {

    private final MonthCalendarView calendarView;
    private final int year;
    private final int month;
    /**
     * Package-private so MonthCalendarView can read it; 0 means no day selected, which is the
     * starting state for every month but the current one.
     */
    int selectedDay;
    private final int today;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;

    public MonthView(Context context, MonthCalendarView calendarView, int year, int month) {
        super(context);
        this.calendarView = calendarView;
        this.year = year;
        this.month = month;
        Calendar now = Calendar.getInstance();
        // 0 unless this page is the current month, so no day matches it and no ring is drawn.
        today = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) == month ? now.get(Calendar.DAY_OF_MONTH) : 0;
        selectedDay = today;
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture from its first touch; without it the detector
                // would not get the later events that lead to onSingleTapUp.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tapped cell, counted from the grid's first cell; cells outside the month are ignored
                int cell = (int) (e.getY() / cellHeight()) * 7 + (int) (e.getX() / cellWidth());
                // The inverse of onDraw, which puts day d in cell firstWeekday - 1 + d - 1.
                // Example with firstWeekday 4: cell 3 gives 3 - 4 + 2 = day 1, the same cell
                // onDraw uses for day 1.
                int day = cell - CalendarUtil.firstWeekday(MonthView.this.year, MonthView.this.month) + 2;
                if (day >= 1 && day <= CalendarUtil.daysInMonth(MonthView.this.year, MonthView.this.month)) {
                    selectDate(MonthView.this.year, MonthView.this.month, day);
                }
                return true;
            }
        });
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / (float) CalendarUtil.weeksInMonth(year, month);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Selects the date and tells the listeners; a date of another month first moves the pager to
     * that month's page and is selected there.
     */
    public void selectDate(int year, int month, int day) {
        if (year != this.year || month != this.month) {
            // The page number comes from the date the same way the pager numbers pages, months
            // since January 1950; it switches without animation.
            calendarView.setCurrentItem(CalendarUtil.monthsBetween(MonthCalendarView.START_YEAR, 0, year, month), false);
            // On that page the year and month match, so the call takes the branch below there.
            calendarView.getCurrentMonthView().selectDate(year, month, day);
            return;
        }
        selectedDay = day;
        // Redraws so the filled circle moves to the new day, then the listeners are told.
        invalidate();
        calendarView.notifyDateSelected(year, month, day);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float small = 10 * getResources().getDisplayMetrics().scaledDensity;
        float w = cellWidth();
        float h = cellHeight();
        // The number of empty cells before day 1 in the first row.
        int offset = CalendarUtil.firstWeekday(year, month) - 1;
        // holidays is indexed by cell, not by day, so it has to cover every cell the month uses.
        int[] holidays = CalendarUtil.getInstance(getContext()).getHolidays(year, month);
        List<Integer> marks = CalendarUtil.getInstance(getContext()).getMarks(year, month);
        int blue = getResources().getColor(R.color.color1f9Blue);
        for (int day = 1; day <= CalendarUtil.daysInMonth(year, month); day++) {
            int cell = offset + day - 1;
            // Example: offset 3 and day 10 give cell 12, column 5, row 1.
            float left = cell % 7 * w;
            float top = cell / 7 * h;
            float x = left + w / 2;
            boolean selected = day == selectedDay;
            // The selected day is filled and today only ringed, and the fill wins when both are
            // the same day; the radius is half the smaller cell side less 1dp, so neighbouring
            // circles don't touch.
            if (selected || day == today) {
                paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(blue);
                canvas.drawCircle(x, top + h / 2, Math.min(w, h) / 2 - density, paint);
                // Set back to FILL so the text and the mark dot below are drawn solid.
                paint.setStyle(Paint.Style.FILL);
            }
            // White on the selected day keeps the number readable on its filled circle.
            paint.setColor(selected ? Color.WHITE : getResources().getColor(R.color.color_text));
            paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(String.valueOf(day), x, top + h / 2, paint);
            paint.setTextSize(small);
            paint.setColor(selected ? Color.WHITE : blue);
            String festival = CalendarUtil.getFestivalName(year, month, day);
            if (!festival.isEmpty()) {
                canvas.drawText(festival, x, top + h * 0.8f, paint);
            }
            if (holidays[cell] != 0) {
                paint.setColor(getResources().getColor(holidays[cell] == 1 ? R.color.colorRed : R.color.color_gray));
                // Drawn in the cell's top-right corner, inset by the small text size.
                canvas.drawText(holidays[cell] == 1 ? "休" : "班", left + w - small, top + small + density, paint);
            }
            // marks holds day numbers; contains boxes day and compares by value.
            if (marks.contains(day)) {
                paint.setColor(selected ? Color.WHITE : getResources().getColor(R.color.colorRed));
                canvas.drawCircle(x, top + h * 0.9f, 2 * density, paint);
            }
        }
    }
}

/*
 * The picker's state lives in the three selected fields and the years, months and days lists, and
 * every change, from a range setter, setSelectedItem or a wheel, goes through select, which clamps
 * and refills them. createContent builds the wheels from the lists as they stand at that moment.
 * Text size, colour and looping are read only when each wheel is built there. Confirming hands the
 * selection, as strings, to the date listener.
 */
package app.module.calendar.widget.picker.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvalix.calendar.widget.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import app.calendar.core.ui.wheel.listener.OnItemSelectedListener;
import app.util.DateUtil;
import ui.wheel.TwoButtonDialog;
import ui.wheel.adapter.ListWheelAdapter;

/**
 * Year, month and day wheels between the range start and end. Months and days are 1-based,
 * two-digit strings; the first and last years offer only the months and days inside the range, and
 * the day wheel follows the chosen month's length. With no date selected the range start is shown.
 */
public class DatePicker extends TwoButtonDialog<View> {
    private int textSize = 16;
    private int textColor = Color.BLACK;
    private boolean canLoop = true;
    /**
     * All bounds start at 0 until the range setters run.
     */
    private int startYear, startMonth, startDay, endYear, endMonth, endDay;
    private int selectedYear, selectedMonth, selectedDay;
    private final List<String> years = new ArrayList<>();
    private final List<String> months = new ArrayList<>();
    private final List<String> days = new ArrayList<>();
    private WheelView yearView, monthView, dayView;
    private OnDatePickedListener onDatePickedListener;
    private OnWheelScrollListener onWheelScrollListener;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        // Reselects the current date so it is clamped into the new range. Until setRangeEnd runs,
        // endYear is still 0, so the year list comes out empty and the start year is chosen,
        // because fill returns first whenever first > last.
        select(selectedYear, selectedMonth, selectedDay);
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        select(selectedYear, selectedMonth, selectedDay);
    }

    public void setSelectedItem(int year, int month, int day) {
        select(year, month, day);
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return DateUtil.formatIntPadded(selectedMonth);
    }

    public String getSelectedDay() {
        return DateUtil.formatIntPadded(selectedDay);
    }

    public void setOnDatePickListener(OnDatePickedListener listener) {
        this.onDatePickedListener = listener;
    }

    public void setOnWheelListener(OnWheelScrollListener listener) {
        this.onWheelScrollListener = listener;
    }

    /**
     * Selects the date nearest to the one given that the range offers, keeping the day where the
     * month has it. Once shown, a month or day wheel whose items change is rebuilt; the others are
     * left alone, so a wheel still scrolling goes on.
     */
    private void select(int year, int month, int day) {
        // Copies taken before fill clears the lists, so the end of the method can tell whether the
        // month or day items changed.
        List<String> oldMonths = new ArrayList<>(months);
        List<String> oldDays = new ArrayList<>(days);
        // Example: range 2020-03-15 to 2022-06-10, asked for 2023-08-31. The year clamps to 2022;
        // being the end year, months run 01..06 and 8 clamps to 6; June of the end year stops at
        // day 10, so 31 becomes 10.
        selectedYear = fill(years, startYear, endYear, year);
        selectedMonth = fill(months, selectedYear == startYear ? startMonth : 1,
                selectedYear == endYear ? endMonth : 12, month);
        // The day's upper bound uses the already clamped year and month, so the day is checked
        // against the month actually selected.
        selectedDay = fill(days, selectedYear == startYear && selectedMonth == startMonth ? startDay : 1,
                selectedYear == endYear && selectedMonth == endMonth ? endDay
                        : DateUtil.getDaysInMonth(selectedYear, selectedMonth), day);
        // yearView is null until createContent runs, so before then only the lists and fields
        // change.
        if (yearView != null && !months.equals(oldMonths)) {
            setItems(monthView, months, selectedMonth);
        }
        if (yearView != null && !days.equals(oldDays)) {
            setItems(dayView, days, selectedDay);
        }
    }

    /**
     * Fills items with first..last as two-digit strings and gives the number nearest to wanted.
     */
    private static int fill(List<String> items, int first, int last, int wanted) {
        items.clear();
        for (int i = first; i <= last; i++) {
            items.add(DateUtil.formatIntPadded(i));
        }
        // Clamps wanted into first..last; e.g. first 1, last 12, wanted 14 adds 01..12 and returns
        // 12.
        return Math.max(first, Math.min(wanted, last));
    }

    private static void setItems(WheelView view, List<String> items, int selected) {
        view.setAdapter(new ListWheelAdapter<>(items));
        // The position is found by matching the padded text of selected against the items.
        view.setCurrentItem(items.indexOf(DateUtil.formatIntPadded(selected)));
    }

    @Override
    protected View createContent() {
        LinearLayout layout = new LinearLayout(activity);
        // Each wheel feeds its new value into select along with the other two current values, so
        // turning the year can clamp the month and day and rebuild their wheels before the scroll
        // listener hears the raw index and item.
        yearView = addWheel(layout, (index, item) -> {
            select(DateUtil.parseIntSafe(item), selectedMonth, selectedDay);
            if (onWheelScrollListener != null) {
                onWheelScrollListener.onYearWheeled(index, item);
            }
        });
        monthView = addWheel(layout, (index, item) -> {
            select(selectedYear, DateUtil.parseIntSafe(item), selectedDay);
            if (onWheelScrollListener != null) {
                onWheelScrollListener.onMonthWheeled(index, item);
            }
        });
        dayView = addWheel(layout, (index, item) -> {
            select(selectedYear, selectedMonth, DateUtil.parseIntSafe(item));
            if (onWheelScrollListener != null) {
                onWheelScrollListener.onDayWheeled(index, item);
            }
        });
        setItems(yearView, years, selectedYear);
        setItems(monthView, months, selectedMonth);
        setItems(dayView, days, selectedDay);
        return layout;
    }

    private WheelView addWheel(LinearLayout layout, OnItemSelectedListener listener) {
        WheelView view = new WheelView(activity);
        view.setTextSize(textSize);
        view.setTextColor(textColor);
        view.isLoop = canLoop;
        view.setOnItemSelectedListener(listener);
        // Width 0 with weight 1 splits the row into three equal columns.
        layout.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        return view;
    }

    @Override
    protected void onConfirm() {
        if (onDatePickedListener != null) {
            // The year is unpadded and the month and day are two digits, e.g. "2022", "06", "10".
            onDatePickedListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    public interface OnDatePickedListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelScrollListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}

package app.module.calendar.widget.picker.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import ui.wheel.TwoButtonDialog;

// SKELETON: to be completed.
public class DatePicker extends TwoButtonDialog<View> {

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setTextSize(int textSize) {
    }

    public void setTextColor(int textColor) {
    }

    public void setCanLoop(boolean canLoop) {
    }

    public void setRangeStart(int year, int month, int day) {
    }

    public void setRangeEnd(int year, int month, int day) {
    }

    public void setSelectedItem(int year, int month, int day) {
    }

    public String getSelectedYear() {
        return "";
    }

    public String getSelectedMonth() {
        return "";
    }

    public String getSelectedDay() {
        return "";
    }

    public void setOnDatePickListener(OnDatePickedListener listener) {
    }

    public void setOnWheelListener(OnWheelScrollListener listener) {
    }

    @Override
    protected View createContent() {
        return new LinearLayout(activity);
    }

    @Override
    protected void onConfirm() {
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

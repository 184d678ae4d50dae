package com.cyvalix.calendar.widget.calendar;

/**
 * Callbacks carry a year, a 0-based month and a day.
 */
public interface OnDateActionListener {
    public void onDateSelected(int year, int month, int day);

    public void onDateDeselected(int year, int month, int day);
}

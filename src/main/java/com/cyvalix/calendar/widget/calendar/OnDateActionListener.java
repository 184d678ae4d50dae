package com.cyvalix.calendar.widget.calendar;

/**
 * Callbacks carry a type code with a year and month, but no day.
 */
public interface OnDateActionListener {
    public void onDateSelected(int type, int year, int month);

    public void onDateDeselected(int type, int year, int month);
}

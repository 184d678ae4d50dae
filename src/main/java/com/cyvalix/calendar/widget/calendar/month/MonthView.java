package com.cyvalix.calendar.widget.calendar.month;

import android.content.Context;
import android.view.View;

// SKELETON: to be completed.
public class MonthView extends View {

    public MonthView(Context context) {
        super(context);
    }

    public void selectDate(int year, int month, int day) {
    }
}

/*
 * Shows a static about screen by setting its layout and the title bar text, and does nothing else.
 */
package com.cyvalix.calendar.ui.activity;

import android.widget.TextView;

import com.cyvalix.calendar.ui.BaseUI;
import com.tomato.meta.calendar.R;

public class AboutUI extends BaseUI {
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_about);
        TextView titleTv = findView(R.id.titleTv);
        titleTv.setText("关于");

    }
}

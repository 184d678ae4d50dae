/*
 * Shows the activity_xing_more layout with a fixed title; it adds nothing beyond BaseUI, and its
 * onAfterResume only delegates to the base.
 */
package com.cyvalix.calendar.ui;

import android.widget.TextView;

import com.tomato.meta.calendar.R;

public class XingDetailUI extends BaseUI {
    @Override
    protected void onAfterResume() {
        super.onAfterResume();
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_xing_more);
        ((TextView) findView(R.id.titleTv)).setText("运势");
    }
}

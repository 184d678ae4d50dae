package com.cyvalix.calendar.widget.pickers.widget;

import android.content.Context;
import android.view.View;

import ui.wheel.WheelHandler;

// SKELETON: to be completed.
public class WheelView extends View {

    public final WheelHandler handler = new WheelHandler(this);
    public float totalScrollY;
    public boolean isLoop;
    public float itemHeight;
    public int initPosition;

    public WheelView(Context context) {
        super(context);
    }

    public int getItemsCount() {
        return 0;
    }

    public void cancelFuture() {
    }

    public void smoothScroll(ActionEvent action) {
    }

    public void onItemSelected() {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public String getCurrentItem() {
        return "";
    }

    public enum ActionEvent {
        CLICK, FLING, DAGGLE
    }
}

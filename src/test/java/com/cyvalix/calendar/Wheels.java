package com.cyvalix.calendar;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.calendar.widget.pickers.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/** Finds the views of a shown picker dialog and drags its wheels through their touch handling. */
public final class Wheels {

    /** The dialog's wheels in their order (year, month, day for DatePicker). */
    public static List<WheelView> of(Dialog dialog) {
        List<WheelView> wheels = new ArrayList<>();
        for (View v : views(dialog)) if (v instanceof WheelView) wheels.add((WheelView) v);
        return wheels;
    }

    /** The dialog's text view showing text, or null. */
    public static TextView text(Dialog dialog, String text) {
        for (View v : views(dialog)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        }
        return null;
    }

    private static List<View> views(Dialog dialog) {
        List<View> all = new ArrayList<>();
        all.add(dialog.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) all.get(i);
                for (int c = 0; c < g.getChildCount(); c++) all.add(g.getChildAt(c));
            }
        }
        return all;
    }

    /** Drags by dy px (below 0: later items), holding still before release: no fling. */
    public static void drag(WheelView wheel, float dy) {
        touch(wheel, MotionEvent.ACTION_DOWN, 0, 0);
        touch(wheel, MotionEvent.ACTION_MOVE, 50, dy);
        touch(wheel, MotionEvent.ACTION_MOVE, 500, dy);
        touch(wheel, MotionEvent.ACTION_UP, 510, dy);
    }

    /** A quick stroke of dy px in 30 ms, released while moving. */
    public static void fling(WheelView wheel, float dy) {
        touch(wheel, MotionEvent.ACTION_DOWN, 0, 0);
        for (int t = 10; t <= 30; t += 10) touch(wheel, MotionEvent.ACTION_MOVE, t, dy * t / 30);
        touch(wheel, MotionEvent.ACTION_UP, 31, dy);
    }

    private static void touch(WheelView wheel, int action, long time, float dy) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(1000, 1000 + time, action, 10, 200 + dy, 0));
    }
}

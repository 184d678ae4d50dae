/*
 * Reports the wheel's current position and item to an item-selected listener when run, reading
 * both from the WheelView at that moment rather than when the runnable was created.
 */
package ui.wheel;

import com.cyvalix.calendar.widget.pickers.widget.WheelView;

import app.calendar.core.ui.wheel.listener.OnItemSelectedListener;

public final class SelectionRunnable implements Runnable {
    private final WheelView wheelView;
    private OnItemSelectedListener listener;

    public SelectionRunnable( WheelView wheelView , OnItemSelectedListener listener) {
        this.wheelView = wheelView;
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.onItemSelected(this.wheelView.getCurrentPosition(), this.wheelView.getCurrentItem());
    }
}

/*
 * Turns message codes into WheelView actions: 1000 redraws, 2000 starts a fling smooth scroll and
 * 3000 reports the selected item. FlingTask posts 1000 and 2000 from its timer, and this handler
 * runs them on the looper of the thread that created it.
 */
package ui.wheel;

import android.os.Handler;
import android.os.Message;

import com.cyvalix.calendar.widget.pickers.widget.WheelView;

public final class WheelHandler extends Handler {
    private final WheelView wheelView;

    public WheelHandler( WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage( Message message) {
        switch(message.what) {
            case 1000:
                this.wheelView.invalidate();
                break;
            case 2000:
                this.wheelView.smoothScroll(WheelView.ActionEvent.FLING);
                break;
            case 3000:
                this.wheelView.onItemSelected();
                break;
            default:
                break;
        }

    }
}

/*
 * Advances a WheelView fling one step per run and hands redraws and the final settle to the
 * wheel's handler. The first run clamps the starting velocity to ±2000; each run after that moves
 * the wheel by the distance covered in 10 ms and slows the velocity by 20. Once the velocity is 20
 * or less, the task cancels future runs and asks for a smooth scroll.
 */
package ui.wheel;

import com.cyvalix.calendar.widget.pickers.widget.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
    final WheelView  wheelView;
    final float velocity;
    float         realVelocity;

    public FlingTask( WheelView wheelView,  float velocity) {
        this.wheelView = wheelView;
        this.velocity = velocity;
        // Integer.MAX_VALUE marks that the clamp in run has not happened yet.
        this.realVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if(this.realVelocity == Integer.MAX_VALUE) {
            if(Math.abs(this.velocity) > 2000.0F) {
                if(this.velocity > 0.0F) {
                    this.realVelocity = 2000.0F;
                } else {
                    this.realVelocity = -2000.0F;
                }
            } else {
                this.realVelocity = this.velocity;
            }
        }

        if(Math.abs(this.realVelocity) >= 0.0F && Math.abs(this.realVelocity) <= 20.0F) {
            this.wheelView.cancelFuture();
            // Message 2000 makes WheelHandler start smoothScroll with the FLING action.
            this.wheelView.handler.sendEmptyMessage(2000);
        } else {
            // A velocity of 1500 gives dy = 15; starting from 2000 the decay reaches 20 after 99
            // runs, so the 100th run ends the fling.
            int dy = (int)(this.realVelocity * 10.0F / 1000.0F);
            this.wheelView.totalScrollY -= dy;
            if(!this.wheelView.isLoop) {
                float itemHeight = this.wheelView.itemHeight;
                float top = -this.wheelView.initPosition * itemHeight;
                // The bounds are offsets from initPosition: with initPosition 2, itemHeight 50 and
                // 10 items, top is -100 and bottom is 350.
                float bottom = (float)(this.wheelView.getItemsCount() - 1 - this.wheelView.initPosition) * itemHeight;
                double overScroll = (double)itemHeight * 0.25D;
                float scrollY = this.wheelView.totalScrollY;
                // 允许越界一部分，越界后以本次滚动前的位置为边界
                if(scrollY - overScroll < top) {
                    top = scrollY + dy;
                } else if(scrollY + overScroll > bottom) {
                    bottom = scrollY + dy;
                }

                if(this.wheelView.totalScrollY <= top) {
                    // A velocity of 40 drops to 20 in the decay below, so the next run stops the
                    // fling and the smooth scroll settles the wheel; -40 at the bottom behaves the
                    // same way.
                    this.realVelocity = 40.0F;
                    this.wheelView.totalScrollY = (int)top;
                } else if(this.wheelView.totalScrollY >= bottom) {
                    this.wheelView.totalScrollY = (int)bottom;
                    this.realVelocity = -40.0F;
                }
            }

            if(this.realVelocity < 0.0F) {
                this.realVelocity += 20.0F;
            } else {
                this.realVelocity -= 20.0F;
            }

            // Message 1000 makes WheelHandler invalidate the wheel so the new offset is drawn.
            this.wheelView.handler.sendEmptyMessage(1000);
        }
    }
}

package app.module.luckwheel.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Hears a lucky wheel: the start button's tap, each animation frame and where it stopped.
 */
public interface WheelRotateListener {
    void rotating(ValueAnimator valueAnimator);

    void rotateEnd(int position, String result);

    void rotateBefore(ImageView startBtn);
}

package com.cyvalix.luckwheel.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.module.luckwheel.listener.WheelRotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A lucky wheel with a start button in its middle whose pointer shows to the top. Slice i (0-based)
 * of n spans i * 360 / n to (i + 1) * 360 / n degrees clockwise from the top; position p (1..n)
 * names slice p - 1.
 */
public class WheelSurfView extends RelativeLayout {
    // full turns before the wheel runs on to the chosen slice
    private static final int TURNS = 10;

    private final View wheel;
    private final ImageView startBtn;
    private Builder config;
    private WheelRotateListener listener;
    private ValueAnimator animator;

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheel = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawSlices(canvas, getWidth() / 2f, getHeight() / 2f);
            }
        };
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        startBtn = new ImageView(context);
        startBtn.setImageDrawable(pointer());
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size * 8 / 5);
        params.addRule(CENTER_IN_PARENT);
        addView(startBtn, params);
        startBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unconfigured or still turning, the wheel ignores the tap.
                if (listener != null && (animator == null || !animator.isRunning())) {
                    listener.rotateBefore(startBtn);
                }
            }
        });
    }

    /**
     * Turns each icon to the middle of its slice, the list's size being the number of slices.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> rotated = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            Matrix matrix = new Matrix();
            matrix.setRotate((i + 0.5f) * 360 / bitmaps.size());
            rotated.add(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
        }
        return rotated;
    }

    public void setConfig(Builder builder) {
        config = builder;
        wheel.invalidate();
    }

    public void setRotateListener(WheelRotateListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel clockwise TURNS times and on until the pointer stands on the middle of slice
     * position - 1, then reports that slice's text.
     */
    public void startRotate(final int position) {
        float angle = 360f / config.typeNum;
        float from = wheel.getRotation() % 360;
        // Turned by r, a slice's middle at m from the top comes to m + r: the top needs r = 360 - m.
        float to = TURNS * 360 + 360 - (position - 0.5f) * angle;
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration((long) ((to - from) / 360 * config.varTime));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                wheel.setRotation((Float) animation.getAnimatedValue());
                listener.rotating(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.rotateEnd(position, config.texts[position - 1]);
            }
        });
        animator.start();
    }

    private void drawSlices(Canvas canvas, float cx, float cy) {
        if (config == null) {
            return;
        }
        float r = Math.min(cx, cy);
        float angle = 360f / config.typeNum;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(config.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < config.typeNum; i++) {
            paint.setColor(config.colors[i]);
            // Canvas angles start at three o'clock, the slices at twelve.
            canvas.drawArc(oval, i * angle - 90, angle, true, paint);
            if (config.icons != null && i < config.icons.size()) {
                // The icon comes turned already (rotateBitmaps); it sits halfway out.
                Bitmap icon = config.icons.get(i);
                double middle = Math.toRadians((i + 0.5) * angle);
                float x = cx + (float) (r / 2 * Math.sin(middle));
                float y = cy - (float) (r / 2 * Math.cos(middle));
                float scale = r / 5 / Math.max(icon.getWidth(), icon.getHeight());
                float w = icon.getWidth() * scale, h = icon.getHeight() * scale;
                canvas.drawBitmap(icon, null, new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2), null);
            }
            paint.setColor(config.textColor);
            canvas.save();
            canvas.rotate((i + 0.5f) * angle, cx, cy);
            canvas.drawText(config.texts[i], cx, cy - r * 0.7f, paint);
            canvas.restore();
        }
    }

    // A red knob reading 开始 with a pointer to the top; the knob's middle is the drawable's middle.
    private static ShapeDrawable pointer() {
        Path path = new Path();
        path.addCircle(50, 80, 50, Path.Direction.CW);
        path.moveTo(50, 0);
        path.lineTo(75, 45);
        path.lineTo(25, 45);
        path.close();
        ShapeDrawable knob = new ShapeDrawable(new PathShape(path, 100, 160)) {
            @Override
            protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
                super.onDraw(shape, canvas, paint);
                Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
                text.setColor(Color.WHITE);
                text.setTextAlign(Paint.Align.CENTER);
                text.setTextSize(getBounds().width() / 3f);
                canvas.drawText("开始", getBounds().exactCenterX(), getBounds().exactCenterY() + text.getTextSize() / 3, text);
            }
        };
        knob.getPaint().setColor(0xFFE53935);
        knob.setIntrinsicWidth(100);
        knob.setIntrinsicHeight(160);
        return knob;
    }

    /**
     * The wheel's look. Type 0, slices drawn from colours, texts and icons, is the only kind drawn,
     * so the type is not kept. varTime is the time of one turn in ms, typeNum the number of slices.
     */
    public static class Builder {
        private Integer[] colors;
        private String[] texts;
        private List<Bitmap> icons;
        private int varTime;
        private int textSize;
        private int textColor;
        private int typeNum;

        public Builder setColors(Integer[] colors) { this.colors = colors; return this; }
        public Builder setTexts(String[] texts) { this.texts = texts; return this; }
        public Builder setIcons(List<Bitmap> icons) { this.icons = icons; return this; }
        public Builder setType(int type) { return this; }
        public Builder setVarTime(int varTime) { this.varTime = varTime; return this; }
        public Builder setTextSize(int textSize) { this.textSize = textSize; return this; }
        public Builder setTextColor(int textColor) { this.textColor = textColor; return this; }
        public Builder setTypeNum(int typeNum) { this.typeNum = typeNum; return this; }
        public Builder build() { return this; }
    }
}

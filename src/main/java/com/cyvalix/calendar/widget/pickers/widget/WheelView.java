package com.cyvalix.calendar.widget.pickers.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import app.calendar.core.ui.wheel.listener.OnItemSelectedListener;
import ui.wheel.FlingTask;
import ui.wheel.IndicatorStyle;
import ui.wheel.SelectionRunnable;
import ui.wheel.WheelHandler;
import ui.wheel.adapter.WheelAdapter;

/**
 * A wheel of text items. The item in the middle, between the indicator lines, is the selected one
 * and is drawn in the text colour, the others fainter. totalScrollY is the scroll in px away from
 * initPosition: a drag moves it, a fling runs FlingTask, and each scroll settles on the nearest item
 * and reports it through SelectionRunnable.
 */
public class WheelView extends View {
    /** Items in view; the middle one is selected. */
    private static final int VISIBLE_ITEMS = 7;
    /** Runs the fling and settle ticks of every wheel, every 10 ms as FlingTask reckons. */
    private static final Timer TIMER = new Timer(true);

    public final WheelHandler handler = new WheelHandler(this);
    public float totalScrollY;
    public boolean isLoop;
    public float itemHeight;
    public int initPosition;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private final IndicatorStyle indicator = new IndicatorStyle();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private TimerTask future;
    private float lastY;

    public WheelView(Context context) {
        super(context);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        setTextColor(Color.BLACK);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                future = new FlingTask(WheelView.this, velocityY);
                TIMER.schedule(future, 0, 10);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows the item at index in the middle, stopping any scroll under way.
     */
    public void setCurrentItem(int index) {
        cancelFuture();
        initPosition = index;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The size is in sp; an item is twice the text size high.
     */
    public void setTextSize(float size) {
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        itemHeight = px * 2;
        requestLayout();
    }

    public void setTextColor(int color) {
        centerPaint.setColor(color);
        outerPaint.setColor(color);
        outerPaint.setAlpha(100);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return adapter.getItemsCount();
    }

    public void cancelFuture() {
        if (future != null) {
            future.cancel();
            future = null;
        }
    }

    /**
     * Moves to the nearest whole item, a fifth of the way left (at least 1 px) each tick, then
     * sends message 3000 to report it. Drag and fling ends settle alike.
     */
    public void smoothScroll(ActionEvent action) {
        cancelFuture();
        final float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        future = new TimerTask() {
            @Override
            public void run() {
                float left = target - totalScrollY;
                if (Math.abs(left) <= 1) {
                    totalScrollY = target;
                    cancel();
                    handler.sendEmptyMessage(3000);
                } else {
                    totalScrollY += Math.abs(left) > 5 ? left / 5 : Math.signum(left);
                }
                handler.sendEmptyMessage(1000);
            }
        };
        TIMER.schedule(future, 0, 10);
    }

    public void onItemSelected() {
        if (onItemSelectedListener != null) {
            handler.post(new SelectionRunnable(this, onItemSelectedListener));
        }
    }

    /**
     * The item nearest the middle: a looping wheel wraps around, one that does not loop stops at
     * its first and last items.
     */
    public int getCurrentPosition() {
        int position = initPosition + Math.round(totalScrollY / itemHeight);
        int count = getItemsCount();
        return isLoop ? Math.floorMod(position, count) : Math.max(0, Math.min(position, count - 1));
    }

    public String getCurrentItem() {
        return String.valueOf(adapter.getItem(getCurrentPosition()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (itemHeight * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        float centerY = getHeight() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = Math.floorMod(index, getItemsCount());
            }
            // Past the ends of a wheel that does not loop the adapter gives "".
            float y = centerY + i * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            // The baseline a third of the text size below the item's middle centres the text.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y + paint.getTextSize() / 3, paint);
        }
        if (indicator.isVisible()) {
            indicatorPaint.setColor(indicator.getColor());
            indicatorPaint.setAlpha(indicator.getAlpha());
            indicatorPaint.setStrokeWidth(indicator.getThickness());
            float top = centerY - itemHeight / 2;
            float bottom = centerY + itemHeight / 2;
            canvas.drawLine(0, top, getWidth(), top, indicatorPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, indicatorPaint);
        }
    }

    /**
     * A drag moves the items with the finger; on release the fling, if the gesture was one, or else
     * the settle takes over.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getY();
                lastY = event.getY();
                if (!isLoop) {
                    totalScrollY = Math.max(-initPosition * itemHeight,
                            Math.min(totalScrollY, (getItemsCount() - 1 - initPosition) * itemHeight));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flung) {
                    smoothScroll(ActionEvent.DAGGLE);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public enum ActionEvent {
        CLICK, FLING, DAGGLE
    }
}

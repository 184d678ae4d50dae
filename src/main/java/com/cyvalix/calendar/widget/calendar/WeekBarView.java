/*
 * Draws one row of weekday labels from the calendar_week string array, each centred in one seventh
 * of the view's width. The constructor reads the colour and text size attributes and then builds
 * the Paint from them, so readAttributes must run before initPaint. onMeasure supplies a default
 * size when the layout leaves the size to the view.
 */
package com.cyvalix.calendar.widget.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.tomato.meta.calendar.R;

public class WeekBarView extends View {

    private Paint paint;
    private int color;
    private int textSize;
    private String[] weekNames;
    private DisplayMetrics metrics;

    public WeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indexes 0 and 1 follow the order in R.styleable.WeekBarView: colour first, then text size
        // in sp, which defaults to 13.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekBarView);
        color = typedArray.getColor(0, Color.parseColor("#4588E3"));
        textSize = typedArray.getInteger(1, 13);
        weekNames = context.getResources().getStringArray(R.array.calendar_week);
        typedArray.recycle();
    }

    private void initPaint() {
        metrics = getResources().getDisplayMetrics();
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        // Text size is in sp, so scaledDensity converts it to pixels and follows the user's font
        // scale; for example, 13 sp at 2.0 gives 26 px.
        paint.setTextSize(textSize * metrics.scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int cellWidth = width / 7;
        for (int i = 0; i < weekNames.length; i++) {
            String weekName = weekNames[i];
            // Centres each label in its cell. Example: a width of 700 gives cells of 100, so a 30
            // px label at index 2 starts at 200 + 35 = 235.
            int x = i * cellWidth + (cellWidth - (int) paint.measureText(weekName)) / 2;
            // ascent is negative and descent positive, so subtracting half their sum moves the
            // baseline down until the glyphs sit centred vertically.
            int y = (int) (height / 2 - (paint.ascent() + paint.descent())/2);
            canvas.drawText(weekName, x, y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // AT_MOST, as with wrap_content, gets 30 dp high and 300 dp wide, for example 90 by 900 px
        // at density 3. Other modes keep the size from the spec.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (metrics.density * 30);
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (metrics.density * 300);
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}

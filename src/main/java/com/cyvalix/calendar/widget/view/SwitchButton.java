/*
 * Draws a pill-shaped on/off switch on the canvas and toggles it on each completed tap. onMeasure
 * records the view size and calls initPositions, which places the thumb at one end and sets the
 * two background alphas from checked. onDraw then paints the background that matches checked, and
 * the white thumb on top. On ACTION_UP the state flips, the listener is told, and three
 * ValueAnimators move thumbCenterX and cross-fade the alphas; each animation frame invalidates the
 * view so onDraw repaints with the latest values.
 */
package com.cyvalix.calendar.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchButton extends View {

    private boolean checked = false;  // if true,Open,otherwise close
    /**
     * Horizontal centre of the thumb in pixels. initPositions sets it, and animateThumbX changes
     * it frame by frame.
     */
    private float thumbCenterX; //cicle center to draw  when flag changed
    private float centerY;
    private int width;
    private int height;
    private float thumbRadius; //circle radius to draw
    /**
     * Alphas range from 0 to 255; after initPositions one is 255 and the other 0.
     */
    private int onAlpha; //background open alpha
    private int offAlpha; //background close alpha
    /**
     * Bounds of the grey inner track, recomputed from width and height on every drawOffInnerTrack
     * call.
     */
    private float thumbBottom; //Inner track rectangle area
    private float thumbRight;
    private float thumbTop;
    private float thumbLeft;
    private OnSwitchChangeListener changeListener;  // switch  change Callback

    //Animation
    private int animationDuration = 200;



    public SwitchButton(Context context, AttributeSet attrs){
        super(context,attrs);

        //Render with a software layer
        this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        // width and height are still 0 here, so the thumb starts at x 0 until onMeasure calls
        // initPositions again with real sizes.
        initPositions();
    }


    //draw background when closed
    private void drawOffBackground(Canvas canvas) {
        //Gray background
        Paint offPaint = new Paint();
        offPaint.setStyle(Paint.Style.FILL);
        offPaint.setColor(0xffcccccc);
        offPaint.setAntiAlias(true);
        offPaint.setAlpha(offAlpha);

        //Rectangular area to set
        RectF offRect = new RectF(0,0,width,height);
        //Rounded rectangle background
        canvas.drawRoundRect(offRect,0.5f*height,0.5f*height,offPaint);
    }

    //Draw background when open
    private void drawOnBackground(Canvas canvas){
        Paint onPaint = new Paint();
        onPaint.setStyle(Paint.Style.FILL);
        onPaint.setColor(0xff00ff00);
        onPaint.setAntiAlias(true);
        onPaint.setAlpha(onAlpha);

        RectF onRectF = new RectF(0,0,width,height);
        // A corner radius of half the height makes both short ends full semicircles.
        canvas.drawRoundRect(onRectF,0.5f*height,0.5f*height,onPaint);
    }

    //draw the off inner track;Just need to draw this the close mode
    private void drawOffInnerTrack (Canvas canvas){
        Paint offTrackPaint = new Paint();
        offTrackPaint.setStyle(Paint.Style.FILL);
        offTrackPaint.setColor(0xffcccccc);
        offTrackPaint.setAntiAlias(true);

        offTrackPaint.setAlpha(offAlpha);

        // The track is inset by 5% of the height on every side; for example, width 100 and height
        // 40 give the rectangle (2, 2, 98, 38).
        thumbLeft = 0.05f*height;
        thumbTop= 0.05f*height;
        thumbRight = width - 0.05f*height;
        thumbBottom = 0.95f*height;


        RectF rectF = new RectF(thumbLeft,thumbTop,thumbRight,thumbBottom);
        // The corner radius is half of thumbBottom, which is 0.475*height, or 19 for a height of
        // 40.
        canvas.drawRoundRect(rectF,0.5f*thumbBottom,0.5f*thumbBottom,offTrackPaint);
    }

    private void drawThumb(Canvas canvas) {
        // A radius of 0.45*height leaves a 5% gap above and below; height 40 gives radius 18
        // centred at y 20.
        centerY = height *0.5f;
        thumbRadius = height * 0.45f;
        Paint thumbPaint = new Paint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(0xffffffff);
        thumbPaint.setAntiAlias(true);
        canvas.drawCircle(thumbCenterX,centerY,thumbRadius,thumbPaint);
    }


    //OffAlpha Animation, duration animationDuration from beinAlpha to endAlpha
    private void animateOffAlpha(int beginAlpha, int endAlpha) {
        // Each call builds a new animator. Its listener writes each value back into offAlpha and
        // invalidates, so onDraw uses it.
        ValueAnimator animator = ValueAnimator.ofInt(beginAlpha, endAlpha);
        animator.setDuration(animationDuration);
        animator.setTarget(offAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    //OnAlpha animation , duration animationDuration, from beginAlpha to endAlpha
    private void animateOnAlpha(int beginAlpha, int endAlpha) {
        // Same pattern as animateOffAlpha, but it drives onAlpha.
        ValueAnimator animator = ValueAnimator.ofInt(beginAlpha, endAlpha);
        animator.setDuration(animationDuration);
        animator.setTarget(onAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onAlpha = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    //thumb circle Animation ,duration(animationDuration )
    private void animateThumbX (float beginX ,float endX){
        // ofFloat produces Float values, hence the Float cast in the listener.
        ValueAnimator animator = ValueAnimator.ofFloat(beginX,endX);
        animator.setDuration(animationDuration);
        animator.setTarget(thumbCenterX);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbCenterX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }


    /**
     * Places the thumb so its circle touches one end: at height/2 when off, or at width - height/2
     * when on. With width 100 and height 40 that is 20 or 80. It also snaps both alphas to their
     * resting values.
     */
    void initPositions() {

        if(checked){
            thumbCenterX =  width - height*0.5f;
            onAlpha = 255;
            offAlpha = 0;
        }else{
            thumbCenterX = height*0.5f;
            onAlpha = 0;
            offAlpha = 255;
        }

    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Only stores the flag, with no redraw, animation or listener call; the thumb and alphas
     * follow when initPositions next runs from onMeasure.
     */
    public  void setChecked(boolean checked){
        this.checked = checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Checked draws only the green background, while unchecked draws the grey background plus
        // the grey inner track; the thumb is drawn last so it sits on top.
        if(checked){
            drawOnBackground(canvas);
        }else{
            drawOffBackground(canvas);
            drawOffInnerTrack(canvas);
        }
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given whatever the mode, then re-places the thumb for that size,
        // which also overrides any position an animation had reached.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width,height);
        initPositions();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()){
            // Returning true claims the gesture, so the later ACTION_UP is delivered to this view.
            case MotionEvent.ACTION_DOWN:
                return true;

            // Move events are not consumed and never change the state.
            case MotionEvent.ACTION_MOVE:
                //Non-existent intermediate state
                return false;

            case MotionEvent.ACTION_UP:
                // Any ACTION_UP toggles the switch, wherever the finger is lifted.
                checked = !checked;
                invalidate();
                break;

            default:
                // A cancelled gesture leaves the state as it is
                return super.onTouchEvent(event);
        }

        // The listener hears the new state before any animation starts.
        if(changeListener != null){
            changeListener.onChanged(checked);
        }

        // Animations start from the resting values of the old state, not from the current
        // thumbCenterX; with width 100 and height 40, switching on moves the thumb from 20 to 80.
        if(checked){
            animateThumbX(height*0.5f,width-height*0.5f);
            animateOffAlpha(255,0);
            animateOnAlpha(0,255);
        }else{
            animateThumbX(width-height*0.5f,height*0.5f);
            animateOffAlpha(0,255);
            animateOnAlpha(255,0);
        }

        // For ACTION_UP this returns the base class result rather than a fixed true.
        return super.onTouchEvent(event);
    }

    public void setOnSwitchButtonChangeListener(OnSwitchChangeListener listener){
        changeListener = listener;
    }

    /**
     * Called once per tap with the state after the toggle.
     */
    public  interface  OnSwitchChangeListener{
        void  onChanged ( boolean checked);
    }
}

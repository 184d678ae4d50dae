package com.cyvalix.luckwheel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.module.luckwheel.listener.WheelRotateListener;

import java.util.List;

// SKELETON: to be completed.
public class WheelSurfView extends RelativeLayout {

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<Bitmap> rotateBitmaps(List<Bitmap> bitmaps) {
        return bitmaps;
    }

    public void setConfig(Builder builder) {
    }

    public void setRotateListener(WheelRotateListener listener) {
    }

    public void startRotate(int position) {
    }

    public static class Builder {
        public Builder setColors(Integer[] colors) { return this; }
        public Builder setTexts(String[] texts) { return this; }
        public Builder setIcons(List<Bitmap> icons) { return this; }
        public Builder setType(int type) { return this; }
        public Builder setVarTime(int varTime) { return this; }
        public Builder setTextSize(int textSize) { return this; }
        public Builder setTextColor(int textColor) { return this; }
        public Builder setTypeNum(int typeNum) { return this; }
        public Builder build() { return this; }
    }
}

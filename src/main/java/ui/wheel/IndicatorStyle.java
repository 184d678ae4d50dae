/*
 * Holds appearance settings for a wheel indicator: visibility, ARGB color, alpha, thickness and
 * width, plus a WidthMode enum with FILL and WRAP. Color and visibility have setters, and alpha
 * and thickness have getters only.
 */
package ui.wheel;

import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;

public class IndicatorStyle
{
    private boolean visible = true;

    @ColorInt
    private int    color   = 0xff83cde6;

    /**
     * The annotation documents the range 1 to 255; nothing checks it at runtime.
     */
    @IntRange(from = 1, to = 255)
    private int    alpha   = 220;

    private float thickness = 1f;

    private int width = 0;

    public float getThickness()
    {
        return thickness;
    }

  @IntRange(from = 1, to = 255)
  public int getAlpha()
  {
    return alpha;
  }

  @ColorInt
    public int getColor()
    {
        return color;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setColor(@ColorInt int color)
    {
        this.color = color;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    @Override
    public String toString()
    {
        return "visible=" + visible + "color=" + color + ", alpha=" + alpha + ", thick=" + thickness + ", width=" + width;
    }

    public enum WidthMode
    {
        FILL, WRAP,
    }
}

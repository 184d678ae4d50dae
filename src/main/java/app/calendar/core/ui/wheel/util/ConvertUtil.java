package app.calendar.core.ui.wheel.util;

import android.content.res.ColorStateList;

public class ConvertUtil {

    /**
     * The normal colour, and the disabled one for a view that is not enabled.
     */
    public static ColorStateList toColorStateList(int normalColor, int disabledColor) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{disabledColor, normalColor});
    }
}

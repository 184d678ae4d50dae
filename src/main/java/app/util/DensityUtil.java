/*
 * Converts dp values to pixels using the display density.
 */
package app.util;

import android.content.Context;

public final class DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, which becomes
        // 5.
        return (int) (dpValue * scale + 0.5f);
    }
}

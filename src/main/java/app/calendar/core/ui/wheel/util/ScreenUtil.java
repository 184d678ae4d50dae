/*
 * Gives the density and pixel size of the screen the context's resources describe.
 */
package app.calendar.core.ui.wheel.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}

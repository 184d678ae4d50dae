package app.util;

import com.tomato.meta.calendar.R;

public class ScheduleUtil {

    /**
     * The six colours that ColorSelectDialog offers, by the index it hands back.
     */
    private static final int[] COLORS = {R.color.color_schedule_blue, R.color.color_schedule_green,
            R.color.color_schedule_purple, R.color.color_schedule_orange, R.color.color_schedule_red,
            R.color.color_schedule_gray};

    /**
     * An index outside the six gives the first colour.
     */
    public static int getColorRes(int color) {
        return color >= 0 && color < COLORS.length ? COLORS[color] : COLORS[0];
    }

    public static String formatTime(long time) {
        return DateUtil.formatMillis(time, "HH:mm");
    }
}

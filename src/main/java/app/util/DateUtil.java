/*
 * Static date helpers: month length, a yyyy-MM-dd string followed by a weekday name from
 * resources, string-to-millis and millis-to-string conversion, zero padding and lenient integer
 * parsing. The parsing and formatting helpers fall back to 0 or an empty string instead of
 * throwing.
 */
package app.util;

import android.content.Context;

import com.tomato.meta.calendar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {
    /**
     * 月份天数，month 从1开始
     */
    public static int getDaysInMonth(int year, int month) {
        // month is 1-based here and is converted to Calendar's 0-based month below, so month 2
        // becomes index 1.
        Calendar calendar = Calendar.getInstance();
        // Clearing and then setting day 1 means leftover fields from the current time, such as day
        // 31, cannot roll a shorter month into the next one before getActualMaximum reads it.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @param calendar 日期
     * @return String
     * 获取日期（带星期），如2012-01-01 星期一
     */
    public static String formatDateWithWeek(Calendar calendar, Context context) {
        // A null calendar yields an empty string.
        if (calendar == null) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(calendar.getTimeInMillis());
        String str = simpleDateFormat.format(curDate);
        String[] weeks = context.getResources().getStringArray(R.array.calendar_week1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6 and
        // the weekday array is read starting from Sunday.
        int whichWeek = (calendar.get(Calendar.DAY_OF_WEEK) - 1) % 7;
        str = str + " 星期" + weeks[whichWeek];
        return str;
    }

    /**
     * 按指定格式把时间字符串转为毫秒，失败返回0
     */
    public static long parseToMillis(String time, String format) {
        // 0 doubles as the failure value, which formatMillis below turns into an empty string.
        long millis = 0L;
        try {
            SimpleDateFormat ft = new SimpleDateFormat(format);
            Date date = ft.parse(time);
            millis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * 整数转为字符串，小于10时在前面补0
     */
    public static String formatIntPadded(int num) {
        // 7 gives "07" and 12 gives "12".
        return num < 10 ? "0" + num : num + "";
    }

    /**
     * 格式化时间
     */
    public static String formatMillis(long millis, String format) {
        // 0 is treated as no time, matching the failure value of parseToMillis.
        if (millis == 0) return "";
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat ft = new SimpleDateFormat(format);
        String time = ft.format(new Date(millis));
        return time;
    }

    /**
     * 转换整数
     */
    public static int parseIntSafe(String value) {
        int result = 0;
        try {
            // Only a dot after the first character triggers trimming: "100.0" becomes "100." then
            // "100" and parses to 100, while "12.5" keeps its fraction, fails parseInt and returns
            // 0; null also ends in 0 through the caught exception.
            if (value.indexOf(".") > 0) {
                //去掉多余的0
                value = value.replaceAll("0+?$", "");
                //如最后一位是.则去掉
                value = value.replaceAll("[.]$", "");
            }
            result = Integer.parseInt(value);
        } catch (Exception ex) {
        }
        return result;
    }
}

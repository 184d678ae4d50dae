/*
 * Collects calendar arithmetic on 0-based months as java.util.Calendar uses them, festival lookup,
 * loading of compressed schedule lists from assets, and a per-month store of holidays and marked
 * days. The static helpers stand alone, and firstWeekday and daysInMonth feed weeksInMonth and
 * weekOfMonth for laying out a month grid. getInstance builds the single instance and loads
 * holiday.json once. The instance methods read the static instance field rather than this, so
 * getInstance must have run first. The marks map lives only in memory and is shared by every
 * caller.
 */
package com.cyvalix.calendar.widget.calendar;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lib.calendar.core.util.StringDecoder;

import com.cyvalix.calendar.common.bean.Schedule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class CalendarUtil {

    /**
     * Keyed by year and month joined with no separator, as getHolidays builds it; loadHolidays
     * replaces the whole map.
     */
    private Map<String, int[]> holidays = new HashMap<String, int[]>();

    /**
     * Keyed by monthKey, for example "2024:0"; each list holds the marked days of that month.
     */
    private Map<String, List<Integer>> marks = new HashMap<String, List<Integer>>();

    private static CalendarUtil instance = null;

    /**
     * Filled by loadSchedules, one list per two-year asset group. They start empty and keep their
     * old contents if a load fails.
     */
    public static List<Schedule> schedules2122 = new ArrayList<>();
    public static List<Schedule> schedules2324 = new ArrayList<>();
    public static List<Schedule> schedules2526 = new ArrayList<>();

    /**
     * Synchronized so two threads cannot both see null and load holidays twice; later calls ignore
     * their context.
     */
    public static synchronized CalendarUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CalendarUtil();
            instance.loadHolidays(context);
        }
        return instance;
    }

    /**
     * The millisecond gap to now is divided by one day and rounded to whole days. A negative
     * result means the date lies in the past.
     */
    public static int daysBetween(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Only year, month and day are set, so cal keeps the current time of day and the gap is
        // close to a whole number of days. Rounding absorbs a daylight-saving hour. Example: the
        // same date one week ahead gives just under 7.0, which rounds to 7.
        cal.set(year, month, day);

        Calendar now = Calendar.getInstance();

        return (int) Math.round((cal.getTimeInMillis() - now.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
    }

    // Weekday of the 1st of the month (1 for Sunday), used as the offset of the month grid
    public static int firstWeekday(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, 1);
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    public static int daysInMonth(int year, int month) {
        // month is 0-based, so adding 1 maps it to the usual 1 to 12; any value outside 0 to 11
        // returns -1.
        switch (month + 1) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;

            case 4:
            case 6:
            case 9:
            case 11:
                return 30;

            case 2:
                // Gregorian leap rule: 2024 and 2000 give 29, while 1900 and 2023 give 28.
                if (((year % 4 == 0) && !(year % 100 == 0))
                        || (year % 400 == 0)) {
                    return 29;
                } else {
                    return 28;
                }

            default:
                return -1;
        }
    }

    public static int weeksInMonth(int year, int month) {
        // Counts the cells from the Sunday of the first row to the last day, then rounds up to
        // whole weeks. Example: a 31-day month starting on Saturday gives 7 + 31 - 1 = 37, so 6
        // rows. A 28-day February starting on Sunday gives 28, so 4 rows.
        int days = firstWeekday(year, month) + daysInMonth(year, month) - 1;
        if (days % 7 == 0) {
            return days / 7;
        }
        return days / 7 + 1;
    }

    public static int monthsBetween(int y1, int m1, int y2, int m2) {
        // Example: December 2021 (month 11) to January 2022 (month 0) gives 12 - 11 = 1.
        return (y2 - y1) * 12 + (m2 - m1);
    }

    public static int weekOfMonth(int year, int month, int day) {
        int firstDay = firstWeekday(year, month);
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        // Returns the 0-based row of the day in the month grid, and a Saturday counts one day less
        // so it stays in the row it ends. Example: in a month starting on Wednesday (4), day 4 is
        // a Saturday, so 3 + 4 - 1 = 6, which is row 0. Without the adjustment it would be 7,
        // which is row 1.
        int days = (cal.get(Calendar.DAY_OF_WEEK) == 7 ? day - 1 : day) + firstDay - 1;
        return days / 7;
    }

    public static int weeksBetween(int y1, int m1, int d1, int y2, int m2, int d2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.set(y1, m1, d1);
        c2.set(y2, m2, d2);

        // c1 moves back to the Saturday before its week and c2 forward to the Saturday ending its
        // week, so the span covers whole weeks.
        c1.add(Calendar.DATE, -c1.get(Calendar.DAY_OF_WEEK));
        c2.add(Calendar.DATE, 7 - c2.get(Calendar.DAY_OF_WEEK));

        // 1209600000f / 2f is 604800000 ms, which is seven days, so the quotient counts weeks. The
        // 1 removes the extra week added by starting at the previous Saturday. Example: both dates
        // on the same Wednesday move back 4 days and forward 3, giving 7 days and 1 - 1 = 0.
        return (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / (1209600000f / 2f) - 1);
    }

    public static String getFestivalName(int year, int month, int day) {
        // Returns an empty string when no festival matches; month is 0-based, so 0 is January and
        // 3 is April.
        String strFestivalName = "";
        if (month == 0 && day == 1) {
            strFestivalName = "元旦";
        } else if (month == 1 && day == 14) {
            strFestivalName = "情人节";
        } else if (month == 2 && day == 8) {
            strFestivalName = "妇女节";
        } else if (month == 2 && day == 12) {
            strFestivalName = "植树节";
        } else if (month == 3) {
            if (day == 1) {
                strFestivalName = "愚人节";
            } else if (day >= 4 && day <= 6) {
                // 清明
                if (year < 2000) {
                    // Only April 4 to 6 run the formula, and years before 2000 count from 1900
                    // with their own constant.
                    int x = year - 1900;
                    int y = (int) (x * 0.2422 + 5.59 - x / 4);
                    if (y == day) {
                        strFestivalName = "清明节";
                    }
                } else {
                    // x / 4 is integer division and the cast truncates. Example: 2024 gives x =
                    // 24, and 5.8128 + 4.81 - 6 = 4.62, so only day 4 matches.
                    int x = year - 2000;
                    int y = (int) (x * 0.2422 + 4.81 - x / 4);
                    if (y == day) {
                        strFestivalName = "清明节";
                    }
                }
            }
        } else if (month == 4 && day == 1) {
            strFestivalName = "劳动节";
        } else if (month == 4 && day == 4) {
            strFestivalName = "青年节";
        } else if (month == 4 && day == 12) {
            strFestivalName = "护士节";
        } else if (month == 5 && day == 1) {
            strFestivalName = "儿童节";
        } else if (month == 6 && day == 1) {
            strFestivalName = "建党节";
        } else if (month == 7 && day == 1) {
            strFestivalName = "建军节";
        } else if (month == 8 && day == 10) {
            strFestivalName = "教师节";
        } else if (month == 9 && day == 1) {
            strFestivalName = "国庆节";
        } else if (month == 10 && day == 11) {
            strFestivalName = "光棍节";
        } else if (month == 11 && day == 25) {
            strFestivalName = "圣诞节";
        }
        return strFestivalName;
    }

    private static String monthKey(int year, int month) {
        // Example: year 2024 and month 0 give "2024:0".
        return String.format("%s:%s", year, month);
    }

    private void loadHolidays(Context context) {
        try (InputStream is = context.getAssets().open("holiday.json")) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads one byte at a time into memory, and bos.toString() then decodes the bytes with
            // the platform default charset.
            for (int b; (b = is.read()) != -1; ) {
                bos.write(b);
            }
            String json = bos.toString();
            // On any failure the catch only logs, so holidays keeps its earlier map, which is
            // empty on the first load.
            holidays = new Gson().fromJson(json, new TypeToken<Map<String, int[]>>() {
            }.getType());
            Log.e("-----initAllHolidays", "sAllHolidays " + holidays.size());
        } catch (Exception e) {
            Log.e("-----initAllHolidays", "Exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The asset name is "l" plus yearGroup. Only "2122", "2324" and "2526" fill a list, each into
     * its own static field, which is returned; any other name returns schedules2324.
     */
    public static List<Schedule> loadSchedules(Context context, String yearGroup) {
        // Example: yearGroup "2324" opens the asset "l2324".
        try (InputStream is = context.getAssets().open("l" + yearGroup)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            for (int b; (b = is.read()) != -1; ) {
                bos.write(b);
            }
            String text = bos.toString();
            if ("2122".equals(yearGroup)) {
                // Each group is decompressed before Gson parses it into a list of Schedule.
                String json = decompress(text);
                schedules2122 = new Gson().fromJson(json, new TypeToken<List<Schedule>>() {
                }.getType());
            } else if ("2324".equals(yearGroup)) {
                schedules2324 = new Gson().fromJson(decompress(text), new TypeToken<List<Schedule>>() {
                }.getType());
            } else if ("2526".equals(yearGroup)) {
                schedules2526 = new Gson().fromJson(decompress(text), new TypeToken<List<Schedule>>() {
                }.getType());
            }
        } catch (Exception e) {
            Log.e("-----initLau1", "Exception " + e.getMessage());
            e.printStackTrace();
        }

        return "2122".equals(yearGroup) ? schedules2122 : "2526".equals(yearGroup) ? schedules2526 : schedules2324;
    }

    // Decodes the text to bytes and un-gzips them
    public static String decompress(String zipText) {
        if (zipText == null) {
            return null;
        }

        // Returns null both for null input and when decoding or unzipping throws an IOException.
        // The finally block closes all three streams either way.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream bais = null;
        GZIPInputStream gzip = null;
        try {
            byte[] buffer = StringDecoder.getInstance().decode(zipText);
            bais = new ByteArrayInputStream(buffer);
            gzip = new GZIPInputStream(bais);
            byte[] data = new byte[1024];
            int n;
            // Copies the unzipped bytes in 1024-byte chunks; out.toString() decodes them with the
            // platform default charset.
            while ((n = gzip.read(data)) != -1) {
                out.write(data, 0, n);
            }
            return out.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (IOException e) {
                }
            }
            if (bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                }
            }
            try {
                out.close();
            } catch (IOException e) {
            }
        }
        return null;
    }

    public int[] getHolidays(int year, int month) {
        if (instance.holidays != null) {
            // The key is year and month concatenated: 2024 and 0 give "20240", and 2024 and 11
            // give "202411".
            int[] holidays = instance.holidays.get("" + year + month);
            if (holidays != null) {
                return holidays;
            } else {
                Log.e("------getHolidays", "" + year + "new int[] " + month);
            }
        }
        // A missing month or a null map returns a fresh array of 42 zeros rather than null, so
        // callers can index it without a check.
        return new int[42];
    }

    public boolean removeMark(int year, int month, int day) {
        String key = monthKey(year, month);
        List<Integer> markDays = instance.marks.get(key);
        // An unknown month gets an empty list stored for it and returns false, since there was
        // nothing to remove.
        if (markDays == null) {
            markDays = new ArrayList<Integer>();
            instance.marks.put(key, markDays);
            return false;
        } else {
            if (markDays.contains(day)) {
                Iterator<Integer> iterator = markDays.iterator();
                while (iterator.hasNext()) {
                    Integer value = iterator.next();
                    // value is unboxed, so this compares numbers, and only the first match is
                    // removed.
                    if (value == day) {
                        iterator.remove();
                        break;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds day at most once per month and returns true only if it was not there yet. Example:
     * adding 5 twice returns true, then false.
     */
    public boolean addMark(int year, int month, int day) {
        String key = monthKey(year, month);
        List<Integer> markDays = instance.marks.get(key);
        if (markDays == null) {
            markDays = new ArrayList<Integer>();
            markDays.add(day);
            instance.marks.put(key, markDays);
            return true;
        } else {
            if (!markDays.contains(day)) {
                markDays.add(day);
                return true;
            }
        }
        return false;
    }

    /**
     * For a month that already has marks, days already present are not added twice. The returned
     * list is the one stored in marks.
     */
    public List<Integer> setMarks(int year, int month, List<Integer> days) {
        String key = monthKey(year, month);
        List<Integer> markDays = instance.marks.get(key);
        if (markDays == null) {
            markDays = new ArrayList<Integer>();
            markDays.addAll(days);
            instance.marks.put(key, markDays);
        } else {
            // Example: stored [3, 5] with days [5, 7] becomes [3], then [3, 5, 7]. Days given
            // again move to the end.
            markDays.removeAll(days);
            markDays.addAll(days);
        }
        return markDays;
    }

    public List<Integer> getMarks(int year, int month) {
        String key = monthKey(year, month);
        List<Integer> markDays = instance.marks.get(key);
        if (markDays == null) {
            markDays = new ArrayList<Integer>();
            // The empty list is stored before it is returned, so items the caller adds to it land
            // in marks.
            instance.marks.put(key, markDays);
        }
        return markDays;
    }

}

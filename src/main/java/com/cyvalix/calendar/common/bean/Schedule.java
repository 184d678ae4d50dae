/*
 * A serializable record passed between ScheduleDao, the calendar lists and wherever it is
 * serialized. ScheduleDao stores id through state, desc, type and isTop; it doesn't store the
 * other public fields, such as isShowSign, lunar or calendar.
 */
package com.cyvalix.calendar.common.bean;

import java.io.Serializable;

/**
 * One row of the calendar lists: a reminder day (type 1 or 3), a horoscope row (5, 51), a lunar
 * header (6) or the app-links row (7). Months are 0-based, as in java.util.Calendar.
 */
public class Schedule implements Serializable {

    /**
     * Defaults to 0; addSchedule returns the new id without setting it here, and updateSchedule
     * finds the row by this value.
     */
    private int id;
    private String title;
    private int year;
    private int month;
    private int day;
    private long time;
    private int color;
    private int state;

    /**
     * Stored as the type and is_top columns; querySchedules filters on both.
     */
    public int type;
    public int isTop;
    public boolean isShowSign;
    public String desc;
    public String dataTime;
    public String lunar;
    public String goodDo;
    public String badDo;
    public String name;
    public String calendar;
    public String xingzuoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Both accessors use the public desc field, so setting desc directly and calling setDesc do
     * the same thing.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

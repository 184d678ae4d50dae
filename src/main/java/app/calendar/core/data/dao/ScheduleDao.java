/*
 * Maps Schedule objects to rows of the schedule table and back. toValues builds the column values
 * for both insert and update, and query turns a filtered, id-ordered cursor into a list.
 * getScheduleList and querySchedules only supply the WHERE clause and its arguments, all passed as
 * strings.
 */
package app.calendar.core.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvalix.calendar.common.bean.Schedule;

import java.util.ArrayList;
import java.util.List;

public class ScheduleDao {

    private final CalendarDbHelper helper;

    private ScheduleDao(Context context) {
        helper = CalendarDbHelper.getInstance(context);
    }

    public static ScheduleDao getInstance(Context context) {
        return new ScheduleDao(context);
    }

    /**
     * @return the new row's id, or 0 when the insert failed
     */
    public int addSchedule(Schedule schedule) {
        long id = helper.getWritableDatabase().insert("schedule", null, toValues(schedule));
        return id > 0 ? (int) id : 0;
    }

    public boolean updateSchedule(Schedule schedule) {
        // Matches the row on schedule.getId(); true when a row changed, false when no row has that
        // id.
        return helper.getWritableDatabase().update("schedule", toValues(schedule), "id = ?",
                new String[]{String.valueOf(schedule.getId())}) > 0;
    }

    public boolean removeSchedule(long id) {
        // False when no row has the id, so removing the same id twice returns false the second
        // time.
        return helper.getWritableDatabase().delete("schedule", "id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public List<Schedule> getScheduleList(int type) {
        return query("type = ?", String.valueOf(type));
    }

    public List<Schedule> querySchedules(int isTop, int type) {
        // The values are bound as text, and SQLite applies the INTEGER columns' affinity when
        // comparing, so "1" matches the stored 1.
        return query("is_top = ? AND type = ?", String.valueOf(isTop), String.valueOf(type));
    }

    private List<Schedule> query(String selection, String... args) {
        List<Schedule> schedules = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("schedule", null, selection, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                Schedule schedule = new Schedule();
                // Columns are looked up by name, so the table's column order doesn't matter here;
                // getColumnIndexOrThrow throws if a column is missing.
                schedule.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                schedule.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                schedule.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                schedule.setYear(cursor.getInt(cursor.getColumnIndexOrThrow("year")));
                schedule.setMonth(cursor.getInt(cursor.getColumnIndexOrThrow("month")));
                schedule.setDay(cursor.getInt(cursor.getColumnIndexOrThrow("day")));
                schedule.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                schedule.setColor(cursor.getInt(cursor.getColumnIndexOrThrow("color")));
                schedule.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                // type and isTop have no accessors, so the public fields are set directly.
                schedule.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                schedule.isTop = cursor.getInt(cursor.getColumnIndexOrThrow("is_top"));
                schedules.add(schedule);
            }
        }
        return schedules;
    }

    private static ContentValues toValues(Schedule schedule) {
        // id is never put, so an insert lets AUTOINCREMENT assign it and an update leaves the
        // row's id as it was.
        ContentValues values = new ContentValues();
        values.put("title", schedule.getTitle());
        values.put("description", schedule.getDesc());
        values.put("year", schedule.getYear());
        values.put("month", schedule.getMonth());
        values.put("day", schedule.getDay());
        // time is a long, which an SQLite INTEGER column holds in full, up to 8 bytes.
        values.put("time", schedule.getTime());
        values.put("color", schedule.getColor());
        values.put("state", schedule.getState());
        values.put("type", schedule.type);
        values.put("is_top", schedule.isTop);
        return values;
    }
}

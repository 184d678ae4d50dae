/*
 * Reads and writes the event_set table through the shared CalendarDbHelper: addEventSet inserts
 * one name, getEventSetList reads every row in id order, and getEventSetMap indexes that list by
 * id. getInstance returns a new object on each call, but it keeps no state of its own beyond the
 * helper.
 */
package app.calendar.core.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvalix.calendar.common.bean.EventSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDao {

    private final CalendarDbHelper helper;

    private EventDao(Context context) {
        helper = CalendarDbHelper.getInstance(context);
    }

    public static EventDao getInstance(Context context) {
        return new EventDao(context);
    }

    /**
     * @return the new row's id, or 0 when the insert failed
     */
    public int addEventSet(EventSet eventSet) {
        ContentValues values = new ContentValues();
        values.put("name", eventSet.getName());
        long id = helper.getWritableDatabase().insert("event_set", null, values);
        // SQLite's insert gives -1 on failure, which becomes 0; AUTOINCREMENT ids start at 1, so a
        // stored row never gets id 0.
        return id > 0 ? (int) id : 0;
    }

    public List<EventSet> getEventSetList() {
        List<EventSet> eventSets = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("event_set", null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                EventSet eventSet = new EventSet();
                // Columns are read by position because the query asks for all of them: 0 is id and
                // 1 is name, in the CREATE TABLE order.
                eventSet.setId(cursor.getInt(0));
                eventSet.setName(cursor.getString(1));
                eventSets.add(eventSet);
            }
        }
        return eventSets;
    }

    public Map<Integer, EventSet> getEventSetMap() {
        Map<Integer, EventSet> map = new HashMap<>();
        for (EventSet eventSet : getEventSetList()) {
            // Ids are the primary key, so no entry replaces another; an empty table gives an empty
            // map.
            map.put(eventSet.getId(), eventSet);
        }
        return map;
    }
}

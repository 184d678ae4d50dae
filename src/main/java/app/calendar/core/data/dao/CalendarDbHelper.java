package app.calendar.core.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one database of the app, shared by ScheduleDao and EventDao.
 */
class CalendarDbHelper extends SQLiteOpenHelper {

    private static CalendarDbHelper instance;

    private final Context application;

    private CalendarDbHelper(Context context) {
        super(context, "calendar.db", null, 1);
        application = context;
    }

    static synchronized CalendarDbHelper getInstance(Context context) {
        // Keyed on the application, so a new application (as in each test) gets its own helper.
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new CalendarDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE schedule (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "description TEXT, year INTEGER, month INTEGER, day INTEGER, time INTEGER, "
                + "color INTEGER, state INTEGER, type INTEGER, is_top INTEGER)");
        db.execSQL("CREATE TABLE event_set (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

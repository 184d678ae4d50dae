/*
 * Keeps the running Application in a static field so static helpers can reach a context, seeds
 * preferences on start, and starts background saves and removals of schedules. addSchedule and
 * deleteSchedule read that field, so they need onCreate to have run first, and they pass no
 * callback, so their results go unreported.
 */
package com.cyvalix.calendar.ui;

import android.app.Application;

import app.schedule.task.RemoveScheduleTask;
import app.schedule.task.SaveScheduleTask;
import app.util.AppInfo;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.common.bean.USharePreUtil;

import java.io.InputStream;
import java.util.Scanner;

public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The lucky wheel opens the wheel marked as main; the shipped one is stored on first start.
        if (USharePreUtil.getString(this, "lucksp").isEmpty()) {
            try (InputStream in = getAssets().open("lucksp.json"); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter matches only at the input's start, so next() returns the whole
                // asset as one string.
                USharePreUtil.putString(this, "lucksp", scanner.useDelimiter("\\A").next());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Agreement-dependent setup runs here only when the isFirstLogin flag is already true;
        // otherwise it doesn't run at start.
        if (USharePreUtil.getBoolean(this, "isFirstLogin")) {
            initAfterAgreement();
        }
    }

    /**
     * What may run only once the user has accepted the agreement.
     */
    public void initAfterAgreement() {
        AppInfo.init(this);
    }

    public static void addSchedule(Schedule schedule) {
        new SaveScheduleTask(instance, null, schedule).execute();
    }

    public static void deleteSchedule(long id) {
        new RemoveScheduleTask(instance, null, id).execute();
    }
}

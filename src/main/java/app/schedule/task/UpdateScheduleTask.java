/*
 * Writes changes to an existing schedule through ScheduleDao in the background step and returns
 * whether the DAO reported success.
 */
package app.schedule.task;

import android.content.Context;

import com.cyvalix.calendar.common.bean.Schedule;

import app.calendar.core.data.base.task.BaseDbTask;
import callback.ResultCallback;
import app.calendar.core.data.dao.ScheduleDao;

public class UpdateScheduleTask extends BaseDbTask<Boolean> {

    private Schedule schedule;

    public UpdateScheduleTask(Context context, ResultCallback<Boolean> callback, Schedule schedule) {
        super(context, callback);
        this.schedule = schedule;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null schedule and any exception thrown by the DAO both end in false, so DAO exceptions
        // reach the callback as false.
        try {
            if (schedule != null) {
                return ScheduleDao.getInstance(this.context)
                        .updateSchedule(this.schedule);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

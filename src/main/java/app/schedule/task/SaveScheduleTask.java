/*
 * Inserts one schedule through ScheduleDao in the background step and, on success, returns the
 * same object carrying its new id.
 */
package app.schedule.task;

import android.content.Context;

import com.cyvalix.calendar.common.bean.Schedule;

import app.calendar.core.data.base.task.BaseDbTask;
import callback.ResultCallback;
import app.calendar.core.data.dao.ScheduleDao;

public class SaveScheduleTask extends BaseDbTask<Schedule> {

    private Schedule schedule;

    public SaveScheduleTask(Context context, ResultCallback<Schedule> callback, Schedule schedule) {
        super(context, callback);
        this.schedule = schedule;
    }

    @Override
    protected Schedule doInBackground(Void... params) {
        // A null schedule skips the DAO and yields null.
        if (schedule != null) {
            int id = ScheduleDao.getInstance(this.context)
                    .addSchedule(this.schedule);
            // An id of 0 means the insert failed and gives null; an id of 7 becomes
            // schedule.setId(7) and the same object is returned.
            if (id != 0) {
                schedule.setId(id);
                return schedule;
            }
        }
        return null;
    }
}

/*
 * Deletes the schedule with the given id through ScheduleDao in the background step and returns
 * the DAO's Boolean answer as the result.
 */
package app.schedule.task;

import android.content.Context;

import app.calendar.core.data.base.task.BaseDbTask;
import callback.ResultCallback;
import app.calendar.core.data.dao.ScheduleDao;

public class RemoveScheduleTask extends BaseDbTask<Boolean> {
    /**
     * Passed straight to removeSchedule with no check on its value.
     */
    private long scheduleId;

    public RemoveScheduleTask(Context context, ResultCallback<Boolean> callback, long scheduleId) {
        super(context, callback);
        this.scheduleId = scheduleId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return ScheduleDao.getInstance(this.context).removeSchedule(this.scheduleId);
    }
}

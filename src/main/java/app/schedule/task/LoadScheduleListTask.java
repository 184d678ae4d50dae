/*
 * Reads a schedule list from ScheduleDao during the background step, passing the fixed argument 1,
 * and returns it as the result for the List<Schedule> callback.
 */
package app.schedule.task;

import android.content.Context;

import com.cyvalix.calendar.common.bean.Schedule;

import java.util.List;

import app.calendar.core.data.base.task.BaseDbTask;
import callback.ResultCallback;
import app.calendar.core.data.dao.ScheduleDao;

public class LoadScheduleListTask extends BaseDbTask<List<Schedule>> {
    public LoadScheduleListTask(Context context, ResultCallback<List<Schedule>> callback) {
        super(context, callback);
    }

    @Override
    protected List<Schedule> doInBackground(Void... params) {
        // The context here is the one held by the base task.
        return ScheduleDao.getInstance(this.context).getScheduleList(1);
    }
}

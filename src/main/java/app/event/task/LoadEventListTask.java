/*
 * Fetches the event set list from EventDao during the task's background step and returns it as the
 * result, typed to match the ResultCallback given to the constructor.
 */
package app.event.task;

import android.content.Context;

import com.cyvalix.calendar.common.bean.EventSet;

import java.util.List;

import app.calendar.core.data.base.task.BaseDbTask;
import callback.ResultCallback;
import app.calendar.core.data.dao.EventDao;

public class LoadEventListTask extends BaseDbTask<List<EventSet>> {

    /**
     * Kept from the constructor and used only for the EventDao lookup below.
     */
    private Context context;

    public LoadEventListTask(Context context, ResultCallback<List<EventSet>> callback) {
        super(context, callback);
        this.context = context;
    }

    @Override
    protected List<EventSet> doInBackground(Void... params) {
        return EventDao.getInstance(this.context).getEventSetList();
    }
}

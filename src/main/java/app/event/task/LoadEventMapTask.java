/*
 * Fetches event sets from EventDao as a map keyed by Integer during the background step; the map
 * becomes the task's result, typed to match the callback passed in.
 */
package app.event.task;

import android.content.Context;

import com.cyvalix.calendar.common.bean.EventSet;

import java.util.Map;

import app.calendar.core.data.base.task.BaseDbTask;
import callback.ResultCallback;
import app.calendar.core.data.dao.EventDao;

public class LoadEventMapTask extends BaseDbTask<Map<Integer, EventSet>> {

    /**
     * Kept from the constructor and used only for the EventDao lookup.
     */
    private Context context;

    public LoadEventMapTask(Context context, ResultCallback<Map<Integer, EventSet>> callback) {
        super(context, callback);
        this.context = context;
    }

    @Override
    protected Map<Integer, EventSet> doInBackground(Void... params) {
        return EventDao.getInstance(this.context).getEventSetMap();
    }
}

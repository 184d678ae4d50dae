/*
 * Inserts one event set through EventDao in the background step and, on success, returns the same
 * object with its new id filled in.
 */
package app.event.task;

import android.content.Context;

import com.cyvalix.calendar.common.bean.EventSet;

import app.calendar.core.data.base.task.BaseDbTask;
import callback.ResultCallback;
import app.calendar.core.data.dao.EventDao;

public class SaveEventTask extends BaseDbTask<EventSet> {
    private EventSet event;

    public SaveEventTask(Context context, ResultCallback<EventSet> callback, EventSet event) {
        super(context, callback);
        this.event = event;
    }

    @Override
    protected EventSet doInBackground(Void... params) {
        // A null event skips the DAO and yields null.
        if (this.event != null) {
            int id = EventDao.getInstance(this.context)
                    .addEventSet(this.event);
            // An id of 0 counts as a failed insert and gives null; an id of 42 is written into the
            // event with setId(42) before it is returned.
            if (id != 0) {
                this.event.setId(id);
                return this.event;
            }
        }
        return null;
    }
}

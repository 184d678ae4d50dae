package app.calendar.core.data.base.task;

import android.content.Context;
import android.os.AsyncTask;

import callback.ResultCallback;

/**
 * Runs a database call in the background and hands its result to the callback on the main thread.
 */
public abstract class BaseDbTask<T> extends AsyncTask<Void, Void, T> {

    protected Context context;
    private ResultCallback<T> callback;

    public BaseDbTask(Context context, ResultCallback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(T result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}

/*
 * Lists event sets in a ListView and reports the picked one on confirm. initView wires the buttons
 * and starts loadEventSets, which runs LoadEventListTask in the background with this dialog as its
 * callback. onResult then adds a leading no-category entry, finds the row whose id matches
 * selectedId and builds the adapter. Row taps only move the adapter's selection, and confirm reads
 * that selection back.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.event.task.LoadEventListTask;
import app.schedule.adapter.EventSetAdapter;

import callback.ResultCallback;

import com.cyvalix.calendar.common.bean.EventSet;
import com.tomato.meta.calendar.R;

import java.util.List;

//日程集选择
public class EventSetDialog extends Dialog implements View.OnClickListener, ResultCallback<List<EventSet>> {

    public static int defaultSelection = 1;
    private EventSetListener listener;
    private ListView eventSetList;
    private EventSetAdapter adapter;
    private List<EventSet> eventSets;
    private Context context;
    /**
     * Id of the set to preselect; when no loaded entry matches it, the first row (no category) is
     * selected.
     */
    private int selectedId;

    public EventSetDialog(Context context, EventSetListener listener, int selectedId) {
        super(context, R.style.DialogFullScreen);
        this.context = context;
        this.listener = listener;
        this.selectedId = selectedId;
        initView();
    }

    private void loadEventSets() {
        // The load runs in the background. adapter and eventSets stay null until onResult runs, so
        // calling addEventSet requires the load to have finished; confirming before it only closes.
        new LoadEventListTask(getContext(), this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
        eventSetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedIndex(position);
            }
        });
    }

    private void initView() {
        setContentView(R.layout.dialog_select_event_set);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        findViewById(R.id.tvAddEventSet).setOnClickListener(this);
        eventSetList = findViewById(R.id.lvEventSets);
        loadEventSets();
    }

    //添加日程集
    public void addEventSet(EventSet set) {
        eventSets.add(set);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(List<EventSet> result) {
        // The task's list is used directly and changed in place, and the placeholder goes in at
        // index 0, which shifts every loaded set down by one.
        eventSets = result;
        EventSet noSet = new EventSet();
        noSet.setName(getContext().getString(R.string.menu_no_category));
        eventSets.add(0, noSet);
        int selectedIndex = 0;
        // The first match wins: for example, loaded sets [A id 5, B id 7] with selectedId 7 become
        // [none, A, B], and index 2 is selected.
        for (int i = 0; i < eventSets.size(); i++) {
            if (eventSets.get(i).getId() == selectedId) {
                selectedIndex = i;
                break;
            }
        }
        adapter = new EventSetAdapter(context, eventSets, selectedIndex);
        eventSetList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                if (listener != null && adapter != null) {
                    // Index 0 gives the listener the placeholder EventSet, which has only its name
                    // set.
                    listener.onEventSetSelected(eventSets.get(
                            adapter.getSelectedIndex()
                    ));
                }
                break;
            case R.id.tvCancel:
                break;
            // The add-event-set button falls here, so it neither closes the dialog nor does
            // anything else in this class.
            default:
                return;
        }
        dismiss();
    }

    //日程集选择监听器
    public interface EventSetListener {
        void onEventSetSelected(EventSet set);
    }
}

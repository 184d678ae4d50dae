/*
 * Feeds a single-choice list of event sets to an AdapterView: each row shows the set's name, an
 * icon picked by whether its id is zero, and a radio button that is checked only on the row whose
 * position equals the stored selected index. The caller builds the adapter with a list and a
 * starting index, then moves the check mark with setSelectedIndex, which makes the widget redraw
 * its rows.
 */
package app.schedule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvalix.calendar.common.bean.EventSet;
import com.tomato.meta.calendar.R;

import java.util.List;

public class EventSetAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied, and read directly by getCount, getItem and getView, so
     * changes the caller makes to this list appear after the next refresh.
     */
    private List<EventSet> eventSets;

    /**
     * A position in eventSets, not an event set id; a value outside 0..size-1 leaves every radio
     * button unchecked.
     */
    private int selectedIndex;

    public EventSetAdapter(Context context, List<EventSet> eventSets, int selectedIndex) {
        this.context = context;
        this.eventSets = eventSets;
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * notifyDataSetChanged makes the widget rebind its visible rows, so the old row loses its
     * check and the new one gains it in the same pass.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return eventSets.size();
    }

    @Override
    public Object getItem(int position) {
        return eventSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return eventSets.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventSet eventSet = eventSets.get(position);
        EventSetViewHolder eventSetViewHolder;
        View view = null;
        // A row is inflated only when the widget offers no recycled view; the holder keeps the
        // three child views in the view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            eventSetViewHolder = new EventSetViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_select_event_set, parent, false);
            eventSetViewHolder.iconView = view.findViewById(R.id.ivEventSetIcon);
            eventSetViewHolder.nameView = view.findViewById(R.id.tvEventSetName);
            eventSetViewHolder.radioButton = view.findViewById(R.id.rbEventSet);
            view.setTag(eventSetViewHolder);
        } else {
            view = convertView;
            eventSetViewHolder = (EventSetViewHolder) view.getTag();
        }

        // All three child views are set on every call, for new and recycled rows alike, so nothing
        // from a row's earlier position remains visible.
        eventSetViewHolder.nameView.setText(eventSet.getName());
        // Id 0 gets the category icon and any other id gets the plain icon.
        eventSetViewHolder.iconView.setImageResource(eventSet.getId() == 0 ? R.mipmap.ic_select_event_set_category : R.mipmap.ic_select_event_set_icon);
        eventSetViewHolder.radioButton.setChecked(position == selectedIndex);
        return view;
    }

    private class EventSetViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private RadioButton radioButton;

    }
}

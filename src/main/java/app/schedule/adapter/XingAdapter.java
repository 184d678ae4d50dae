/*
 * Shows a list of item rows plus a see-more row in a RecyclerView: each Schedule's type picks the
 * holder, where 5 gives the item row and any other value, including -10 for out-of-range
 * positions, gives the see-more row. Items are only appended, through addSchedules, which
 * refreshes the whole list. The item row reads the same layout as ScheduleAdapter's type-5 row but
 * lets the description run to 100 lines at 15dp. The see-more row forwards its clicks to the
 * OnXingClickListener when one is set.
 */
package app.schedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.calendar.common.bean.Schedule;
import com.tomato.meta.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class XingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty; addSchedules is the only method here that changes it, and nothing removes
     * items.
     */
    private List<Schedule> schedules;
    private Context context;
    private OnXingClickListener listener;

    public XingAdapter(Context context) {
        this.context = context;
        initSchedules();
    }

    private void initSchedules() {
        schedules = new ArrayList<>();

    }


    /**
     * Appends in the given order and redraws every row rather than a range.
     */
    public void addSchedules(List<Schedule> list) {
        schedules.addAll(list);
        notifyDataSetChanged();
    }


    public void setOnXingClickListener(OnXingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof XingHolder) {
            Schedule item = schedules.get(position);
            XingHolder viewHolder = (XingHolder) holder;
            viewHolder.calendarView.setText(item.calendar);
            viewHolder.nameView.setText(item.name);
            viewHolder.descView.setText(item.desc);

            // appicon1 is shown while loading and after a failed load, and loading again into the
            // same ImageView replaces the earlier request.
            Glide.with(context).load(item.xingzuoUrl).apply(new RequestOptions().placeholder(R.mipmap.appicon1).error(R.mipmap.appicon1)).into(viewHolder.imageView);
        } else if (holder instanceof XingMoreHolder) {
            XingMoreHolder viewHolder = (XingMoreHolder) holder;
            // A new listener is set on each bind; a click is dropped when no OnXingClickListener
            // is registered, and otherwise it passes the see-more view's own id with position 0.
            viewHolder.seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(viewHolder.seeMoreView.getId(), 0);
                    }
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 5 gets the item layout; every other type gets the see-more layout.
        if (viewType == 5) {
            return new XingHolder(LayoutInflater.from(context).inflate(R.layout.frag_cal_item_xing, parent, false));
        } else {
            return new XingMoreHolder(LayoutInflater.from(context).inflate(R.layout.frag_cal_item_xingmore, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end returns -10, which onCreateViewHolder treats as the see-more
        // row.
        if (schedules.size() > 0 && position < schedules.size()) {
            return schedules.get(position).type;
        }
        return -10;
    }

    protected class XingHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView, calendarView, descView;

        public XingHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.xingImg);
            nameView = itemView.findViewById(R.id.nameTv);
            calendarView = itemView.findViewById(R.id.calendarTv);
            descView = itemView.findViewById(R.id.descTv);
            // Set once in the constructor, so every item row in this adapter shows the longer,
            // larger description, unlike the same layout in ScheduleAdapter.
            descView.setMaxLines(100);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        }
    }

    protected class XingMoreHolder extends RecyclerView.ViewHolder {
        View seeMoreView;

        public XingMoreHolder(View itemView) {
            super(itemView);
            seeMoreView = itemView.findViewById(R.id.seeMore);
        }
    }


    public interface OnXingClickListener {

        void onItemClick(int id, int position);

    }

}

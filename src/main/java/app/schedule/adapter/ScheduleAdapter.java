/*
 * Drives a RecyclerView that mixes several row kinds from one list of Schedule objects: each
 * item's type field is its view type, onCreateViewHolder maps that type to a layout and holder,
 * and onBindViewHolder fills the holder according to its class. Callers fill the list through
 * addSchedule, addSchedules and insertSchedules, and each of them notifies the view;
 * insertSchedules first drops every type-6 item, so repeated inserts leave no older copies behind.
 * Ordinary schedule rows carry a state button that advances the item's state in place. LunarHolder
 * and AppLinksHolder start activities or other apps straight from their click handlers, while the
 * see-more row reports its clicks to the registered OnScheduleActionListener.
 */
package app.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.NoInstallDialog;
import app.util.Logger;
import app.util.ScheduleUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.XingUI;
import com.cyvalix.calendar.ui.activity.LuckyMainUI;
import com.cyvalix.calendar.widget.view.StrikeThruTextView;
import com.tomato.meta.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Schedule> schedules;
    private Context context;
    private OnScheduleActionListener listener;
    /**
     * View type of ordinary schedule rows, matched against Schedule.type in onCreateViewHolder.
     */
    private int scheduleType = 1;
    /**
     * View type of finished rows, whose title view is a StrikeThruTextView.
     */
    private int finishType = 3;

    public ScheduleAdapter(Context context) {
        this.context = context;
        initSchedules();
    }

    /**
     * Returns the live list, not a copy; a change made through it reaches the RecyclerView only
     * after one of the notify calls.
     */
    public List<Schedule> getSchedules() {
        return schedules;
    }

    private void initSchedules() {
        schedules = new ArrayList<>();
    }


    /**
     * Appends at the end and notifies only the new position: on a list of 3 the item lands at
     * index 3 and notifyItemInserted(3) runs.
     */
    public void addSchedule(Schedule schedule) {
        schedules.add(schedule);
        notifyItemInserted(schedules.size() - 1);
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }

    /**
     * Moves the state forward one step at a time: 0 becomes 1, 1 becomes 2, and 2 or any other
     * value stays unchanged. The list is then refreshed, so the row shows the new state.
     */
    private void toggleState(Schedule schedule) {
        int state = schedule.getState();
        if (state == 0) {
            schedule.setState(1);
        } else if (state == 1) {
            schedule.setState(2);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends in the given order, then refreshes the whole list rather than a range.
     */
    public void addSchedules(List<Schedule> list) {
        schedules.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes every type-6 item first, so the index refers to the list after removal, not before.
     */
    public void insertSchedules(List<Schedule> list, int index) {
        try {
            for (int k = 0; k < schedules.size(); k++) {
                if (schedules.get(k).type == 6) {
                    // Stepping k back after a removal makes the loop recheck the item that slid
                    // into position k: with types [6, 6, 1], k goes 0, back to -1, 0 again, back
                    // to -1, then reaches the 1, and both 6s are gone.
                    schedules.remove(k--);
                }
            }
            // An index larger than the list size after removal throws here. The catch below
            // swallows it; the removals stay in place and are still refreshed.
            schedules.addAll(index, list);
            notifyDataSetChanged();
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }


    /**
     * Removes only a type-6 item at position 0 and makes no notify call, so the RecyclerView shows
     * the change only after a later refresh.
     */
    public void removeLunarHeader(int index) {
        if (schedules.size() > 0 && schedules.get(0).type == 6) {
            schedules.remove(0);
        }
    }

    public void setOnScheduleActionListener(OnScheduleActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, not by view type; a BottomHolder matches no branch
        // and stays exactly as it was inflated.
        if (holder instanceof ScheduleHolder) {
            final Schedule item = schedules.get(position);
            ScheduleHolder viewHolder = (ScheduleHolder) holder;
            // ScheduleUtil maps the item's color value to the background resource of the color
            // strip.
            viewHolder.hintBlock.setBackgroundResource(ScheduleUtil.getColorRes(item.getColor()));
            viewHolder.titleView.setText(item.getTitle());
            // A time of 0 means no time; the explicit empty text also clears whatever a recycled
            // row showed before.
            viewHolder.timeView.setText(item.getTime() != 0 ? ScheduleUtil.formatTime(item.getTime()) : "");
            // Only state 0 gets the grey start style; every other state, including 2, gets the red
            // finish style.
            if (item.getState() == 0) {
                viewHolder.stateView.setBackgroundResource(R.drawable.start_schedule_hint);
                viewHolder.stateView.setText(context.getString(R.string.start));
                viewHolder.stateView.setTextColor(context.getResources().getColor(R.color.color_gray));
            } else {
                viewHolder.stateView.setBackgroundResource(R.drawable.finish_schedule_hint);
                viewHolder.stateView.setText(context.getString(R.string.finish));
                viewHolder.stateView.setTextColor(context.getResources().getColor(R.color.colorRed));
            }
            // A new listener is set on each bind and captures the item bound at this position, so
            // a recycled view never toggles the item it showed earlier.
            viewHolder.stateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleState(item);
                }
            });
            // The listener is empty: the row becomes clickable, but a tap runs no action.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (holder instanceof FinishedHolder) {
            Schedule item = schedules.get(position);
            ((FinishedHolder) holder).titleView.setText(item.getTitle());
            ((FinishedHolder) holder).timeView.setText(item.getTime() != 0 ? ScheduleUtil.formatTime(item.getTime()) : "");
        } else if (holder instanceof XingItemHolder) {
            Schedule item = schedules.get(position);
            XingItemHolder viewHolder = (XingItemHolder) holder;
            viewHolder.calendarView.setText(item.calendar);
            viewHolder.nameView.setText(item.name);
            viewHolder.descView.setText(item.desc);

            // appicon1 is shown while loading and after a failed load; loading into the same
            // ImageView again replaces the request left from the row's earlier position.
            Glide.with(context).load(item.xingzuoUrl).apply(new RequestOptions().placeholder(R.mipmap.appicon1).error(R.mipmap.appicon1)).into(viewHolder.imageView);
            // The divider is hidden only at adapter position 6 and shown everywhere else, which
            // resets recycled rows.
            if (position == 6) {
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof LunarHolder) {
            Schedule item = schedules.get(position);
            LunarHolder viewHolder = (LunarHolder) holder;

            // The lunar string is split on single spaces and used only when it yields at least 8
            // tokens: tokens t0..t7 give date t2, lunar date "t1 t4" and description "t5 t6 t7".
            // With fewer tokens these three views are not set.
            String[] tokens = item.lunar.split(" ");
            if (tokens.length > 7) {
                viewHolder.dateView.setText("" + tokens[2]);
                viewHolder.lunarDateView.setText(tokens[1] + " " + tokens[4]);
                viewHolder.lunarDesView.setText(tokens[5] + " " + tokens[6] + " " + tokens[7]);
            }
            viewHolder.goodView.setText(item.goodDo);
            viewHolder.badView.setText(item.badDo);


        } else if (holder instanceof AppLinksHolder) {
            AppLinksHolder viewHolder = (AppLinksHolder) holder;
            // The sign section's visibility is read again from preferences on every bind, so a
            // change to the stored flag appears once the row is rebound.
            viewHolder.refreshSignVisibility();
        } else if (holder instanceof SeeMoreHolder) {
            SeeMoreHolder viewHolder = (SeeMoreHolder) holder;
            // The click passes the see-more view's id and position 0, so a listener must be
            // registered through setOnScheduleActionListener before this row can be tapped.
            viewHolder.seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(viewHolder.seeMoreView.getId(), 0);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type values map as scheduleType 1, finishType 3, 5 for the item row, 51 for see-more, 6
        // for lunar and 7 for app links; any other value, including the -10 that getItemViewType
        // returns past the end, gets the bottom row.
        if (viewType == scheduleType) {
            return new ScheduleHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule, parent, false));
        } else if (viewType == finishType) {
            return new FinishedHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_finish, parent, false));
        } else if (viewType == 5) {
            return new XingItemHolder(LayoutInflater.from(context).inflate(R.layout.frag_cal_item_xing, parent, false));
        } else if (viewType == 51) {
            return new SeeMoreHolder(LayoutInflater.from(context).inflate(R.layout.frag_cal_item_xingmore, parent, false));
        } else if (viewType == 6) {
            return new LunarHolder(LayoutInflater.from(context).inflate(R.layout.frag_cal_item_lunar, parent, false));  //公历节日和农历
        } else if (viewType == 7) {
            return new AppLinksHolder(LayoutInflater.from(context).inflate(R.layout.frag_cal_item_sign, null)); //签到
        } else {
            return new BottomHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_bottom, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type field is its view type; a position past the end returns -10, which
        // falls through to the bottom row.
        if (schedules.size() > 0 && position < schedules.size()) {
            return schedules.get(position).type;
        }
        return -10;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which maps to false; any
     * normal return means true. AppLinksHolder uses it to hide one button when its package is
     * missing.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Looks up its four child views once at creation, so binding only sets values on them.
     */
    protected class ScheduleHolder extends RecyclerView.ViewHolder {

        protected View hintBlock;
        protected TextView stateView, titleView, timeView;

        public ScheduleHolder(View itemView) {
            super(itemView);

            hintBlock = itemView.findViewById(R.id.vScheduleHintBlock);
            stateView = itemView.findViewById(R.id.tvScheduleState);
            titleView = itemView.findViewById(R.id.tvScheduleTitle);
            timeView = itemView.findViewById(R.id.tvScheduleTime);

        }
    }


    /**
     * Holder for type-5 rows; XingAdapter's XingHolder reads the same layout and view ids.
     */
    protected class XingItemHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView nameView, calendarView, descView;
        View dividerView;

        public XingItemHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.xingImg);
            nameView = itemView.findViewById(R.id.nameTv);
            calendarView = itemView.findViewById(R.id.calendarTv);
            descView = itemView.findViewById(R.id.descTv);
            dividerView = itemView.findViewById(R.id.viewline);
        }
    }

    protected class SeeMoreHolder extends RecyclerView.ViewHolder {
        View seeMoreView;

        public SeeMoreHolder(View itemView) {
            super(itemView);
            seeMoreView = itemView.findViewById(R.id.seeMore);
        }
    }

    /**
     * Holder for type-6 rows; its image load and both click listeners are set once here because
     * none of them depend on the bound item, and each click starts an activity from the row's own
     * context.
     */
    protected class LunarHolder extends RecyclerView.ViewHolder {
        TextView dateView, lunarDateView, lunarDesView, goodView, badView;

        public LunarHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.dateTv);
            lunarDateView = itemView.findViewById(R.id.lunnarDate);
            lunarDesView = itemView.findViewById(R.id.lunnarDes);
            goodView = itemView.findViewById(R.id.goodDes);
            badView = itemView.findViewById(R.id.badDes);
            ImageView luckyHomeImg = itemView.findViewById(R.id.luckyHomeImg);
            Glide.with(luckyHomeImg).load("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fm.henkuai.com%2Fdata%2Fattachment%2Fforum%2F201704%2F10%2F105236rbjzsbb8puujjp9v.gif&refer=http%3A%2F%2Fm.henkuai.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1662864381&t=9d33a79f7f1c08dfeeb656cf31fc616f").into(luckyHomeImg);

            itemView.findViewById(R.id.luckyLL).setOnClickListener(view -> {
                Intent lottery = new Intent(itemView.getContext(), LuckyMainUI.class);
                itemView.getContext().startActivity(lottery);
            });
            itemView.findViewById(R.id.seeMore).setOnClickListener(view -> {
                Intent intent = new Intent(itemView.getContext(), XingUI.class);
                itemView.getContext().startActivity(intent);
            });

        }
    }

    /**
     * Holder for finish-type rows; binding sets only the title and time, with no state button.
     */
    protected class FinishedHolder extends RecyclerView.ViewHolder {

        StrikeThruTextView titleView;
        TextView timeView;

        public FinishedHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvScheduleTitle);
            timeView = itemView.findViewById(R.id.tvScheduleTime);

        }

    }

    /**
     * Holder with no fields, created for every view type that onCreateViewHolder does not list.
     */
    protected class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Holder for the type-7 row of shortcut buttons that open other apps through fixed scheme
     * URIs. Six buttons go through startApp and show NoInstallDialog when it returns false; the
     * other two call startActivity directly.
     */
    protected class AppLinksHolder extends RecyclerView.ViewHolder {
        String taobaoGetUpUrl = "taobao://huodong.taobao.com/wow/tyact/act/getup-taobao?game_type=9";
        String alipayGetUpUrl = "alipays://platformapi/startapp?appId=20000067&url=https%3a%2f%2factivity-alisports.taobao.com%2fgetup";
        String taobaoSportUrl = "taobao://huodong.taobao.com/wow/tyact/act/ddsports-tb-v2?game_type=2";
        String alipaySportUrl = "alipays://platformapi/startapp?appId=20000067&url=https%3a%2f%2fhuodong.taobao.com%2fwow%2ftyact%2fact%2fddsports-home-alipay%3fgame_type%3d1";
        /**
         * Inserted unchanged into the url_prefix parameter of the URI that the qqgetUp click
         * handler builds.
         */
        String qqForwardUrlPrefix = "aHR0cHM6Ly95dW5kb25nLnFxLmNvbS9wYWdlL3NpZ24vaW5kZXg/X3d2PTE4OTUwMTE1Jl93d3Y9MSZBRFRBRz1yZWRwa2cuYm9udXMucHVuY2hjYXJkJnN0ZXA9ODk1Mg==";


        String alipayForestUrl = "alipays://platformapi/startapp?saId=60000002";
        String alipayFarmUrl = "alipays://platformapi/startapp?appId=66666674";


        public AppLinksHolder(View itemView) {
            super(itemView);
            Context context = itemView.getContext();
            // Runs once when the holder is created; onBindViewHolder calls it again on every bind.
            refreshSignVisibility();
            itemView.findViewById(R.id.zfbgetup).setOnClickListener(v -> {
                boolean started = startApp(context, alipayGetUpUrl);
                if (!started) {
                    NoInstallDialog noInstallDialog = new NoInstallDialog(context, "支付宝");
                    noInstallDialog.show();
                }
            });
            // Checked only when the holder is created, so a package installed later makes the
            // button appear only in a newly created holder; while the button is GONE, the listener
            // set below cannot receive taps.
            if (!isAppInstalled(context, "com.tencent.mobileqq")) {
                itemView.findViewById(R.id.qqgetUp).setVisibility(View.GONE);
            }

            itemView.findViewById(R.id.tbgetup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean started = startApp(context, taobaoGetUpUrl);
                    if (!started) {
                        NoInstallDialog noInstallDialog = new NoInstallDialog(context, "淘宝");
                        noInstallDialog.show();
                    }
                }
            });
            itemView.findViewById(R.id.zfbsport).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean started = startApp(context, alipaySportUrl);
                    if (!started) {
                        NoInstallDialog noInstallDialog = new NoInstallDialog(context, "支付宝");
                        noInstallDialog.show();
                    }
                }
            });
            itemView.findViewById(R.id.tbsport).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean started = startApp(context, taobaoSportUrl);
                    if (!started) {
                        NoInstallDialog noInstallDialog = new NoInstallDialog(context, "淘宝");
                        noInstallDialog.show();
                    }
                }
            });

            itemView.findViewById(R.id.antForest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean started = startApp(context, alipayForestUrl);
                    if (!started) {
                        NoInstallDialog noInstallDialog = new NoInstallDialog(context, "支付宝");
                        noInstallDialog.show();
                    }
                }
            });
            itemView.findViewById(R.id.antFarm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean started = startApp(context, alipayFarmUrl);
                    if (!started) {
                        NoInstallDialog noInstallDialog = new NoInstallDialog(context, "支付宝");
                        noInstallDialog.show();
                    }
                }
            });

            ImageView luckyHomeImg = itemView.findViewById(R.id.luckyHomeImg);
            Glide.with(luckyHomeImg).load("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fm.henkuai.com%2Fdata%2Fattachment%2Fforum%2F201704%2F10%2F105236rbjzsbb8puujjp9v.gif&refer=http%3A%2F%2Fm.henkuai.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1662864381&t=9d33a79f7f1c08dfeeb656cf31fc616f").into(luckyHomeImg);

            // String.format places qqForwardUrlPrefix into url_prefix, and the resulting URI is
            // opened with ACTION_VIEW.
            itemView.findViewById(R.id.qqgetUp).setOnClickListener(v -> {
                String schemeUri = String.format("mqqapi://forward/url?url_prefix=%s&souce=oicqzone.com&version=1&src_type=web", qqForwardUrlPrefix);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUri));
                context.startActivity(intent);
            });
            itemView.findViewById(R.id.luckyLL).setOnClickListener(v -> {
                Intent intent = new Intent(context, LuckyMainUI.class);
                context.startActivity(intent);
            });
        }

        /**
         * Returns true only when the startActivity call did not throw. Any exception, such as no
         * handler for the scheme, is logged and returns false, and the caller then shows the
         * not-installed dialog.
         */
        private boolean startApp(Context context, String uri) {
            boolean start = false;
            Logger.logWithTag("-----startApp", " uri: " + uri);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                // NEW_TASK lets the start succeed even when the context passed in is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                start = true;
            } catch (Exception e) {
                Logger.logWithTag("-----startApp", " Exception: " + e.getMessage());
                start = false;
            }
            return start;
        }

        /**
         * Shows the sign strip and its title when the stored "isShowSign" flag is true and hides
         * both otherwise; GONE also removes the space they take in the layout.
         */
        public void refreshSignVisibility() {

            boolean show = USharePreUtil.getBoolean(itemView.getContext(), "isShowSign");
            Logger.logWithTag("-----SignViewHolder", " isShowSign: " + show);
            if (show) {
                itemView.findViewById(R.id.signHS).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.signTitle).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.signHS).setVisibility(View.GONE);
                itemView.findViewById(R.id.signTitle).setVisibility(View.GONE);
            }
        }

    }

    /**
     * Receives the see-more view's id, with position 0, when a see-more row is clicked.
     */
    public interface OnScheduleActionListener {

        void onItemClick(int id, int position);

    }

}

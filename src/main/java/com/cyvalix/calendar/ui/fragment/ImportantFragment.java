/*
 * Shows the user's schedules as one pinned header plus a list of other rows, each with the days
 * left until or since its date, and opens the add or detail screens on tap. initViews registers
 * the fragment on EventBus and loads once. A save-success OperateInfo event loads again, and
 * onDestroy unregisters. Loading runs LoadScheduleListTask, whose callback hands the list to
 * showSchedules. showSchedules clears and rebuilds the views on every call, so repeated loads do
 * not stack rows.
 */
package com.cyvalix.calendar.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import app.base.core.common.ui.fragment.BaseFragment;
import callback.ResultCallback;
import app.calendar.core.data.dao.ScheduleDao;
import app.status.OperateInfo;
import app.status.StatusKeys;
import app.schedule.task.LoadScheduleListTask;
import app.util.Logger;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.ui.activity.AddCalUI;
import com.cyvalix.calendar.ui.activity.CalTaskDetailUI;
import com.cyvalix.calendar.widget.calendar.CalendarUtil;
import com.tomato.meta.calendar.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImportantFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_important, container, false);
    }

    @Override
    protected void initViews() {
        // Registering here pairs with the unregister in onDestroy; without it, later save events
        // would not trigger a reload.
        EventBus.getDefault().register(this);
        loadSchedules();
        findView(R.id.addImportTv).setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), AddCalUI.class));
        });
    }

    private void loadSchedules() {
        // The callback receives the full list and passes it on unfiltered; the split into the
        // pinned header and other rows happens in showSchedules.
        LoadScheduleListTask requestTask = new LoadScheduleListTask(activity, new ResultCallback<List<Schedule>>() {
            @Override
            public void onResult(List<Schedule> data) {
                // Each schedule is logged as JSON before display.
                for (int i = 0; i < data.size(); i++) {
                    Log.e("-------loadScheduleTask", new Gson().toJson(data.get(i)));
                }
                showSchedules(data);
            }
        });
        requestTask.execute();


        // These two DAO queries run right after the task starts and only feed the log line below.
        // Their sizes are joined as text, so sizes 2 and 3 print as "23".
        ScheduleDao scheduleDao =  ScheduleDao.getInstance(activity);
        List<Schedule> topList = scheduleDao.querySchedules(0, 0);
        List<Schedule> list = scheduleDao.querySchedules(0, 1);
        Logger.logWithTag("--------topList", "size: " + topList.size() + list.size());
    }

    private void showSchedules(List<Schedule> data) {
        LinearLayout linearLayout = findView(R.id.otherEventLL);
        linearLayout.removeAllViews();
        // The header is cleared too, so a top schedule that was deleted or moved down does not stay.
        ((TextView) findView(R.id.nameTV)).setText("暂无置顶提醒日");
        ((TextView) findView(R.id.daysTv)).setText("");
        ((TextView) findView(R.id.hintTv)).setText("");
        findView(R.id.topVG).setOnClickListener(null);
        // A schedule with isTop equal to 1 fills the header, and any other value becomes a list
        // row. If several are pinned, each one overwrites the header, so the last pinned one in
        // the list wins.
        for (int i = 0; i < data.size(); i++) {
            Schedule schedule = data.get(i);
            if (schedule.isTop == 1) {
                // The listener is set for each pinned schedule and captures it, so a tap opens the
                // detail screen for the schedule shown.
                findView(R.id.topVG).setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), CalTaskDetailUI.class);
                    intent.putExtra("Schedule", schedule);
                    startActivity(intent);
                });
                TextView nameTV = findView(R.id.nameTV);
                int daysLeft = CalendarUtil.daysBetween(schedule.getYear(), schedule.getMonth(), schedule.getDay());

                // A negative count means the date has passed, so the title gets the passed suffix
                // in yellow. Zero or more gets the remaining suffix in blue. daysTv shows the
                // absolute count, so a date 3 days ago shows 3 under the passed label.
                if (daysLeft < 0) {
                    nameTV.setText(schedule.getTitle() + "已过");
                    nameTV.setTextColor(getResources().getColor(R.color.color_yellow));
                } else {
                    nameTV.setText(schedule.getTitle() + "还有");
                    nameTV.setTextColor(getResources().getColor(R.color.color1f9Blue));
                }
                TextView daysTv = findView(R.id.daysTv);
                int days = Math.abs(CalendarUtil.daysBetween(schedule.getYear(), schedule.getMonth(), schedule.getDay()));
                daysTv.setText("" + days);

                TextView hintTv = findView(R.id.hintTv);
                hintTv.setText("提醒日：" + schedule.getDesc());
            } else {
                // Inflating with a null parent drops the root's layout params, so the row gets
                // default params when it is added to the LinearLayout.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.frag_important_item, null, false);
                TextView eventName = view.findViewById(R.id.eventName);
                // Unlike the header, a row passes both the id and the whole Schedule to the detail
                // screen.
                view.setOnClickListener(v -> {
                    Logger.logWithTag("------CalTaskDetailUI ", "------" + schedule.getId());
                    Intent intent = new Intent(getActivity(), CalTaskDetailUI.class);
                    intent.putExtra("id", schedule.getId());
                    intent.putExtra("Schedule", schedule);
                    startActivity(intent);
                });
                eventName.setText(schedule.getTitle());
                TextView eventDaysTv = view.findViewById(R.id.eventDaysTv);

                int daysLeft = CalendarUtil.daysBetween(schedule.getYear(), schedule.getMonth(), schedule.getDay());
                // Example: daysLeft -4 gives yellow "已过 4", and daysLeft 0 gives blue "还有 0".
                if (daysLeft < 0) {
                    eventDaysTv.setTextColor(getResources().getColor(R.color.color_yellow));
                    eventDaysTv.setText("已过 " + Math.abs(daysLeft));
                } else {
                    eventDaysTv.setTextColor(getResources().getColor(R.color.color1f9Blue));
                    eventDaysTv.setText("还有 " + daysLeft);
                }
                // Divider between items, not after the last one: it goes before each row but the first
                View divider = new View(getContext());
                divider.setBackgroundColor(0xffdedede);
                if (linearLayout.getChildCount() > 0) {
                    linearLayout.addView(divider);
                    // The height can only be set after addView, because a new view gets its
                    // LayoutParams when it is added; the value is in pixels.
                    divider.getLayoutParams().height = 2;
                }
                linearLayout.addView(view);
            }
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    protected void initData() {
        super.initData();
        // Only logs a day count for a fixed date.
        Log.e("-------initData", "days: " + CalendarUtil.daysBetween(2022, 4, 4));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the reload and the view rebuild
     * start from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperateInfo operateInfo)
    {
        // Only a save-success operation triggers a reload; other operations are ignored.
        if (operateInfo.getOperate() == StatusKeys.instance.getSaveSuc())
        {
            loadSchedules();
        }
    }

}

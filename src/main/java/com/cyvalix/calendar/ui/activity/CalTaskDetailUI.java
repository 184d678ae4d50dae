/*
 * Shows one schedule passed as the "Schedule" extra: its title, how many days remain or have
 * passed, its date and its note. The edit button opens AddCalUI with the same schedule. This
 * screen listens on EventBus for the save-success event that AddCalUI posts, so it finishes itself
 * once the edit is saved. Delete removes the schedule by id through MyApplication, posts the same
 * event and closes.
 */
package com.cyvalix.calendar.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import toast.ToastUtil;
import app.status.OperateInfo;
import app.status.StatusKeys;
import app.util.DateUtil;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.ui.BaseUI;
import com.cyvalix.calendar.ui.MyApplication;
import com.cyvalix.calendar.widget.calendar.CalendarUtil;
import com.tomato.meta.calendar.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalTaskDetailUI extends BaseUI {
    @Override
    protected void initContent() {
        setContentView(R.layout.activity_cal_detail);
        TextView titleTv = findView(R.id.titleTv);
        titleTv.setText("添加提醒日");

        TextView editTv = findView(R.id.editTv);
        editTv.setText("修改");
        editTv.setVisibility(View.VISIBLE);
        Schedule schedule = (Schedule) getIntent().getSerializableExtra("Schedule");

        // Without a schedule the id stays 0, and delete then passes 0.
        long id = 0;
        if (schedule != null) {
            id = schedule.getId();
        }
        // Registered here and unregistered in onDestroy, so the event handler lives only as long
        // as this screen.
        EventBus.getDefault().register(this);

        long finalId = id;
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddCalUI.class);

                intent.putExtra("id", finalId);
                intent.putExtra("Schedule", schedule);
                startActivity(intent);


            }
        });

        if (schedule != null) {
            // A positive result picks the first label, and zero or negative picks the second; the
            // count shown is the absolute value, so -3 and 3 both display 3.
            int diffTime = CalendarUtil.daysBetween(schedule.getYear(), schedule.getMonth(), schedule.getDay());
            ((TextView) findView(R.id.tvTitle)).setText(schedule.getTitle() + (diffTime > 0 ? "还有" : "已过去"));
            ((TextView) findView(R.id.tvLeftDate)).setText(Math.abs(diffTime) + "");

            TextView tvSettingDay = findView(R.id.tvSettingDay);
            Calendar calendar = Calendar.getInstance();
            calendar.set(schedule.getYear(), schedule.getMonth(), schedule.getDay());
            String date = DateUtil.formatDateWithWeek(calendar, this);
            tvSettingDay.setText("提醒日：" + date);
            ((TextView) findView(R.id.tvHintDay)).setText("备注：" + schedule.getDesc());
        }

        findView(R.id.deleteTv).setOnClickListener(v -> {

            MyApplication.deleteSchedule(finalId);
            ToastUtil.show(activity, "删除成功");
            EventBus.getDefault().post(new OperateInfo(StatusKeys.instance.getSaveSuc(), ""));
            finish();
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * MAIN thread mode makes finish run on the UI thread even when the event is posted from
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperateInfo operateInfo) {
        if (operateInfo.getOperate() == StatusKeys.instance.getSaveSuc()) {
            finish();
        }
    }

}

/*
 * Shows today's cached zodiac schedule list in a vertical list with a fresh XingAdapter. Loading
 * runs from initContent and again on each resume, so a start loads twice, with each pass replacing
 * the previous adapter.
 */
package com.cyvalix.calendar.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.TextView;

import app.schedule.adapter.XingAdapter;
import app.util.DateUtil;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.tomato.meta.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class XingUI extends BaseUI {
    private ScheduleRecyclerView scheduleRv;

    private void loadZodiacList() {
        scheduleRv = findView(R.id.xingRv);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        scheduleRv.setLayoutManager(manager);
        // 防闪屏
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning change animations off stops rows flashing when an item is updated.
        itemAnimator.setSupportsChangeAnimations(false);
        scheduleRv.setItemAnimator(itemAnimator);

        XingAdapter xingAdapter = new XingAdapter(this);
        scheduleRv.setAdapter(xingAdapter);
        // The key is xingzuoList plus today's date as yyyy-M-d with unpadded month and day, so
        // only the list saved for today is shown.
        Object xingObj = USharePreUtil.getObject(this, "xingzuoList" + DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-M-d"));
        List<Schedule> zodiacSchedules = new ArrayList<Schedule>();
        // A missing, non-List or empty entry leaves the adapter empty; elements are assumed to be
        // Schedule, and the empty check keeps get(0) in the log from failing.
        if (xingObj != null && xingObj instanceof List && !((List) xingObj).isEmpty()) {
            zodiacSchedules.addAll((List) xingObj);
            Log.e("------xingzuoList", "falsesize: " + zodiacSchedules.size() +" type :"+ zodiacSchedules.get(0).type);
            xingAdapter.addSchedules(zodiacSchedules);
        }
    }

    @Override
    protected void onAfterResume() {
        super.onAfterResume();
        loadZodiacList();
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_xing_more);
        ((TextView) findView(R.id.titleTv)).setText("今日星座运势");
        loadZodiacList();
    }
}

/*
 * Drives the schedule tab: a month calendar inside a ScheduleLayout above a RecyclerView fed by
 * ScheduleAdapter. initViews registers with EventBus and starts the list with one type 7 entry;
 * initData selects today, fetches horoscopes and fetches a sunrise table. Picking a date stores
 * selectedDate as "yyyy-M-d" and calls loadScheduleForDate. That drops the old header row and
 * inserts the date's entry from CalendarUtil's two-year caches, filling a cache on a worker thread
 * when it is empty. An EventBus sign event flips a flag on the type 7 row.
 */
package com.cyvalix.calendar.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.schedule.adapter.ScheduleAdapter;
import app.schedule.task.LoadScheduleListTask;
import callback.ResultCallback;
import app.base.core.common.ui.fragment.BaseFragment;
import app.status.OperateInfo;
import app.status.StatusKeys;
import app.base.core.listener.date.OnDateJumpListener;
import app.util.DateUtil;
import app.util.Logger;
import app.module.calendar.widget.picker.view.DatePicker;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.XingUI;
import com.cyvalix.calendar.widget.calendar.CalendarUtil;
import com.cyvalix.calendar.widget.calendar.OnDateActionListener;
import com.cyvalix.calendar.widget.calendar.month.MonthCalendarView;
import com.cyvalix.calendar.widget.calendar.schedule.ScheduleLayout;
import com.cyvalix.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.tomato.meta.calendar.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日程Fragment
 *
 */
public class ScheduleFragment extends BaseFragment implements OnDateActionListener, ResultCallback<List<Schedule>>, OnDateJumpListener {

    private ScheduleLayout scheduleLayout;
    /**
     * 顶部月份标题
     */
    private TextView monthTitle;
    private TextView dayTitle;
    /**
     * 日历控件
     */
    private MonthCalendarView monthCalendar;

    /**
     * 选中的时间
     */
    private int selectedDay;
    /**
     * 月份列表
     */
    private String[] monthNames;

    /**
     * 日程RecyclerView
     */
    private ScheduleRecyclerView scheduleRecycler;

    /**
     * Starts as today in "yyyy-M-d", e.g. "2024-3-5". showLunarHeader compares it with
     * Schedule.dataTime and showDatePicker splits it into numbers, so both rely on this format.
     */
    String selectedDate = DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-M-d");
    private ScheduleAdapter scheduleAdapter;
    /**
     * Group name passed to CalendarUtil.loadSchedules; loadScheduleForDate sets it before starting
     * the loader thread.
     */
    String yearGroup="2122";

    /**
     * Finds the first schedule whose dataTime equals selectedDate and swaps it in at position 0 as
     * the header; if none matches, the adapter is left untouched. It is called from both the UI
     * thread and the loader thread.
     */
    private void showLunarHeader(List<Schedule> schedules) {
        for (int i = 0; i < schedules.size(); i++) {
            if (selectedDate.equals(schedules.get(i).dataTime)) {
                List<Schedule> lunarHeader = new ArrayList<>();
                // This changes the shared cached object itself, so it stays type 6 for any later
                // lookup of the same list.
                schedules.get(i).type=6;
                lunarHeader.add(schedules.get(i));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On the UI thread, so a loading thread can't shift rows while they bind
                        scheduleAdapter.removeLunarHeader(0);
                        scheduleAdapter.insertSchedules(lunarHeader, 0);
                    }
                });
                break;
            }
        }
    }

    /**
     * 选中日期
     */
    private void setSelectedDay(int y, int m, int d) {
        // Only the day is kept; LoadScheduleListTask reports back through onResult, which uses
        // selectedDay to set or clear that day's hint.
        selectedDay = d;
        new LoadScheduleListTask(activity, this).execute();
    }

    /**
     * 刷新日程布局
     *
     * @param resultSize 查询到的日程结果数
     */
    private void refreshScheduleLayout(int resultSize) {
        // Zero results clear the hint mark for the selected day, and any other count adds it.
        if (resultSize == 0) {
            scheduleLayout.removeTaskHint(selectedDay);
        } else {
            scheduleLayout.addTaskHint(selectedDay);
        }
    }

    private void loadScheduleForDate(String selectedDate) {
        // The previous date's header goes even when this date has none
        scheduleAdapter.removeLunarHeader(0);
        scheduleAdapter.notifyDataSetChanged();
        Logger.logWithTag("------getLunarBean", " " + selectedDate+"size: "+CalendarUtil.schedules2122.size());
        // Matching uses contains on the whole string, so "2023-1-5" takes the 2324 branch. For a
        // date outside 2021 to 2026, yearGroup keeps its previous value and the loader thread
        // still starts; that thread's own check then returns before showing anything.
        if (selectedDate.contains("2021") || selectedDate.contains("2022")) {
            yearGroup="2122";

            if (CalendarUtil.schedules2122.size() > 0) {
                showLunarHeader(CalendarUtil.schedules2122);
                return;
            }
        } else if (selectedDate.contains("2023") || selectedDate.contains("2024")) {
            yearGroup="2324";

            if (CalendarUtil.schedules2324.size() > 0) {
                showLunarHeader(CalendarUtil.schedules2324);
                return;
            }
        } else if (selectedDate.contains("2025") || selectedDate.contains("2026")) {
            yearGroup="2526";

            if (CalendarUtil.schedules2526.size() > 0) {
                showLunarHeader(CalendarUtil.schedules2526);
                return;
            }
        }


        // The worker fills the cache first, then picks the list again from the selectedDate passed
        // to this call, not the field.
        new Thread(()->{
            CalendarUtil.loadSchedules(activity,yearGroup);
            List<Schedule> yearSchedules;
            if (selectedDate.contains("2021") || selectedDate.contains("2022")) {
                yearSchedules = CalendarUtil.schedules2122;

            } else if (selectedDate.contains("2023") || selectedDate.contains("2024")) {
                yearSchedules = CalendarUtil.schedules2324;
            } else if (selectedDate.contains("2025") || selectedDate.contains("2026")) {

                yearSchedules = CalendarUtil.schedules2526;
            }else {
                return;
            }
            showLunarHeader(yearSchedules);

        }).start();

    }

    /**
     * Fetches a sunrise table page, from a base that the "site.sunrise" property can override, and
     * only logs its rows; nothing is shown and every exception is swallowed.
     */
    private void fetchSunTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = System.getProperty("site.sunrise", "https://richurimo.bmcx.com") + "/91.06__jw__29.36__richurimo/";

                    ArrayList<Element> rows = Jsoup.connect(url).get().getElementById("richurimo_table").getElementsByTag("tr");
                    for (int i = 0; i < rows.size(); i++) {
                        Logger.logWithTag("--------getSunTime", i +" liElements: " + rows.get(i));
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Sets the adapter listener that opens XingUI for the seeMore item, then builds horoscope
     * rows. It uses the object cached under "xingzuoList" plus selectedDate when that is a
     * non-empty List, and scrapes the page otherwise. Both paths append a type 51 row and then at
     * most five horoscope rows, and call loadScheduleForDate to place the date header.
     */
    private void fetchHoroscope() {
        List<Schedule>  zodiacSchedules = new ArrayList<>();
        scheduleAdapter.setOnScheduleActionListener(new ScheduleAdapter.OnScheduleActionListener() {
            @Override
            public void onItemClick(int id, int position) {
                if (id == R.id.seeMore) {
                    Intent intent = new Intent(getActivity(), XingUI.class);
                    startActivity(intent);

                    Log.e("------getXing ", "lmScheduleAdapter  ");}
            }
        });

        Object object = USharePreUtil.getObject(activity, "xingzuoList" + selectedDate);
        if (object != null && object instanceof List && !((List) object).isEmpty()) {

            zodiacSchedules.addAll((List<Schedule>)object);

            Log.e("------xingzuoList", (scheduleAdapter==null)+"size: " + zodiacSchedules.size() +" type :"+zodiacSchedules.get(0).type);

            // The cached path waits 300 ms on dayTitle; it loads the header before appending rows,
            // while the network path appends rows first.
            dayTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadScheduleForDate(selectedDate);
                    Schedule schedule = new Schedule();
                    schedule.type = 51;
                    scheduleAdapter.addSchedule(schedule);
                    // subList caps the rows at five: with eight cached items, items 0 to 4 are
                    // added.
                    scheduleAdapter.addSchedules(zodiacSchedules.subList(0,Math.min(5,zodiacSchedules.size())));
                }
            }, 300);
            return;
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // The base site can be overridden through the "site.horoscope" system property.
                String url = System.getProperty("site.horoscope", "https://m.xingzuo.com") + "/xingzuoyunshi/";

                try {
                    Document doc = Jsoup.connect(url).get();
                    StringBuffer stringBuffer = new StringBuffer();
                    ArrayList<Element> liElements = doc.getElementsByClass("fbox fibox box").get(0).getElementsByTag("li");
                    for (int i = 0; i < liElements.size(); i++) {
                        stringBuffer.append(liElements.get(i));
                        stringBuffer.append("\n");
                        Schedule schedule = new Schedule();
                        schedule.type=5;
                        Element item = liElements.get(i);
                        if (item.getElementsByTag("img") != null) {

                            schedule.name = item.getElementsByClass("fc2").text();
                            schedule.calendar=item.getElementsByClass("gary").text();
                            schedule.desc = item.getElementsByClass("xing-desc").text();
                            schedule.xingzuoUrl = item.getElementsByTag("img").get(0).attr("src");

                        }
                        zodiacSchedules.add(schedule);
                    }

                    // Only a non-empty result is cached, so an empty scrape is tried again on the
                    // next initData.
                    if (zodiacSchedules.size()>0){
                        USharePreUtil.putObject(activity, "xingzuoList" + selectedDate, zodiacSchedules);
                    }


                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Schedule schedule = new Schedule();
                            schedule.type = 51;
                            scheduleAdapter.addSchedule(schedule);
                            scheduleAdapter.addSchedules(zodiacSchedules.subList(0,Math.min(5,zodiacSchedules.size())));
                            // The rows are appended first; loadScheduleForDate then puts the
                            // header at position 0, above them.
                            loadScheduleForDate(selectedDate);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    // Without horoscopes the date's lunar header still loads
                    activity.runOnUiThread(() -> loadScheduleForDate(selectedDate));
                }



            }

        }).start();
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        setSelectedDay(year, month, day);
    }


    @Override
    public void onDateDeselected(int year, int month, int day) {

    }

    /**
     * 默认选中今天
     */
    private void selectToday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based here, but setSelectedDay keeps only the day.
        setSelectedDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    private void initRecycler() {
        scheduleRecycler = scheduleLayout.getSchedulerRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        scheduleRecycler.setLayoutManager(layoutManager);
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Without change animations, notifyItemChanged in onEvent redraws the row in place with no
        // cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        scheduleRecycler.setItemAnimator(itemAnimator);
        scheduleAdapter = new ScheduleAdapter(activity);
        // This type 7 entry is the first row; onEvent finds it by type to flip its isShowSign
        // flag.
        Schedule appLinks = new Schedule();
        appLinks.type = 7;
        scheduleAdapter.addSchedule(appLinks);
        scheduleRecycler.setAdapter(scheduleAdapter);

    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        monthNames = getResources().getStringArray(R.array.calendar_month);

        // monthNames is indexed by the zero-based Calendar month.
        monthTitle.setText(Calendar.getInstance().get(Calendar.YEAR) + "年" + monthNames[Calendar.getInstance().get(Calendar.MONTH)]);
        monthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        monthCalendar.setOnCalendarClickListener(new OnDateActionListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                //当点击对应日期的时候，更新对应日期的日程
                Calendar selected = Calendar.getInstance();
                // set reads the month as zero-based: (2024, 2, 5) formats to "2024-3-5".
                selected.set(year,month,day);

                selectedDate = DateUtil.formatMillis(selected.getTimeInMillis(), "yyyy-M-d");

                loadScheduleForDate(selectedDate);

            }

            @Override
            public void onDateDeselected(int year, int month, int day) {
                // A deselect callback only updates the title, using the month as a zero-based
                // index.
                monthTitle.setText(year + "年" + monthNames[month]);
            }
        });
    }

    @Override
    public void jumpToDate(int year, int month, int day,long timeMillis, int page) {
        // The month page is switched first; the day is selected 100 ms later on whichever month
        // view that page then shows.
        scheduleLayout.getMonthCalendar().setCurrentItem(page);
        scheduleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                scheduleLayout.getMonthCalendar().getCurrentMonthView().selectDate(year, month, day);
            }
        }, 100);
    }

    @Override
    protected void initViews() {
        scheduleLayout = findView(R.id.slSchedule);

        scheduleLayout.setOnCalendarClickListener(this);

        monthTitle = findView(R.id.tvTitleMonth);
        dayTitle = findView(R.id.tvTitleDay);
        monthCalendar = findView(R.id.mcvCalendar);

        // Unregistered in onDestroy; EventBus rejects a second register of the same object, so
        // this must run once per instance.
        EventBus.getDefault().register(this);
        initRecycler();
        initCalendar();

        findView(R.id.tvTitleDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              Calendar calendar =Calendar.getInstance();
                // Adds one because Calendar.MONTH is zero-based, unlike the monthNames lookup used
                // elsewhere.
                monthTitle.setText(calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月");

                monthCalendar.backToday();
            }
        });
    }

    @Nullable
    @Override
    protected View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void initData() {
        super.initData();
        // selectToday only starts the task-hint query; the date header arrives through
        // fetchHoroscope, which calls loadScheduleForDate on the cache-hit, success and
        // IOException paths.
        selectToday();

        fetchHoroscope();

        fetchSunTime();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperateInfo operateInfo) {
        // Only the sign-open event is handled; it flips isShowSign on the first type 7 row and
        // stops.
        if (operateInfo.getOperate() == StatusKeys.instance.getSignOpen()) {
            Logger.logWithTag("------onEvent", "-----" + operateInfo.getOperate());
            for (int i = 0; i < scheduleAdapter.getItemCount(); i++) {

                if (scheduleAdapter.getSchedules().get(i).type== 7) {

                    scheduleAdapter.getSchedules().get(i).isShowSign=!scheduleAdapter.getSchedules().get(i).isShowSign;
                    scheduleAdapter.notifyItemChanged(i);
                    scheduleAdapter.notifyDataSetChanged();
                    Logger.logWithTag("------onEvent", "-----Sign "+i);
                    break;
                }
            }
        }

    }

    @Override
    public void onResult(List<Schedule> data) {

        // Forwards the result count so the selected day's hint is set or cleared.
        refreshScheduleLayout(data.size());
    }

    public void showDatePicker() {


        final DatePicker picker = new DatePicker(getActivity());
        picker.setTextSize(15);

        // Selectable dates run from 1950-01-01 to 2050-01-11.
        picker.setRangeStart(1950, 1, 1);
        picker.setRangeEnd(2050, 1, 11);
        String[] selected = selectedDate.split("-");
        // Splitting "2024-3-5" gives 2024, 3 and 5; the picker takes a one-based month, which
        // matches the stored format.
        picker.setSelectedItem(Integer.parseInt(selected[0]), Integer.parseInt(selected[1]), Integer.parseInt(selected[2]));

        picker.setCanLoop(false);
        picker.setTextColor(Color.BLACK);

        DatePicker.OnWheelScrollListener onWheelingListener = new DatePicker.OnWheelScrollListener() {

            @Override
            public void onYearWheeled(int index, String year) {

                // The title shows the date as the wheels move, built from the wheel that moved and
                // the current values of the other two.
                picker.setTitle(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitle(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitle(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        };

        picker.setOnDatePickListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(final String year, final String month, final String day) {
                // Applied 100 ms later on the layout.
                scheduleLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        monthTitle.setText(year + "年" + month + "月");

                        // The picker's month is one-based and selectDate's is zero-based, so March
                        // arrives as "3" and is passed as 2.
                        scheduleLayout.getMonthCalendar().getCurrentMonthView().selectDate(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                    }
                }, 100);
            }
        });
        picker.setOnWheelListener(onWheelingListener);
        picker.show();
    }

}

/*
 * Shows "on this day in history" entries for a month and day. loadHistory first looks in shared
 * preferences for text cached under "his_" plus a key such as "3-05". On a miss it fetches a web
 * page on a new thread and gathers list item text with Jsoup, then, back on the UI thread, caches
 * and shows that text. The date picker only changes the month and day in the key, because the key
 * format drops the year.
 */
package com.cyvalix.calendar.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.util.DateUtil;
import app.module.calendar.widget.picker.view.DatePicker;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.BaseUI;
import com.tomato.meta.calendar.R;

import toast.ToastUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class HistorySearchUI extends BaseUI {

    private TextView currentDayTv;
    private TextView contentTv;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_search_his);
        TextView titleTv = findView(R.id.titleTv);
        titleTv.setText("更多历史上的今天");

        currentDayTv = findView(R.id.currentDay);
        contentTv = findView(R.id.contentTv);


        Calendar calendar = Calendar.getInstance();

        currentDayTv.setText("当前日期： " + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");

        currentDayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        // "M-dd" leaves the month unpadded and pads the day to two digits, so March 5 becomes
        // "3-05"; the same string serves as the cache key and the URL path segment.
        String dateStr = DateUtil.formatMillis(System.currentTimeMillis(), "M-dd");
        loadHistory(dateStr);

    }

    private void loadHistory(String dateKey) {

        // An empty cached string counts as a miss, so a fetch that found no items is tried again
        // next time.
        String content = USharePreUtil.getString(activity, "his_" + dateKey);
        if (!TextUtils.isEmpty(content)) {
            contentTv.setText(content);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The base address can be overridden by the system property
                        // "site.history", and the day key is appended under /d/.
                        Document document = Jsoup.connect(System.getProperty("site.history", "https://m.chazidian.com") + "/d/" + dateKey).get();

                        StringBuffer buffer = new StringBuffer();

                        // The first "histday_cont" block is preferred, and the first "news_list"
                        // block is used only when none exists; if neither exists, finalList stays
                        // null, the loop appends nothing and the shown text is empty.
                        ArrayList<Element> list = document.getElementsByClass("histday_cont");
                        ArrayList<Element> newsList = document.getElementsByClass("news_list");
                        ArrayList<Element> finalList = null;
                        if (list != null && list.size() > 0) {
                            finalList = list.get(0).getElementsByTag("li");
                        }

                        if (finalList == null) {
                            if (null != newsList && newsList.size() > 0) {
                                finalList = newsList.get(0).getElementsByTag("li");
                            }
                        }

                        for (int i = 0; finalList != null && i < finalList.size(); i++) {
                            buffer.append(finalList.get(i).text());

                            buffer.append("\n");
                        }
                        Log.e("------Context ", "test " + buffer.toString());
                        System.out.println("size:" + "getAllElements " + document.getAllElements().size());

                        // The cache write and the view update run on the UI thread and only after
                        // a fetch succeeds; an IOException shows a toast and caches nothing.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                USharePreUtil.putString(activity, "his_" + dateKey, buffer.toString());
                                contentTv.setText(buffer.toString());
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                        activity.runOnUiThread(() -> ToastUtil.show(activity, "加载失败，请检查网络"));
                    }

                }
            }).start();
        }
    }


    public void showDatePicker() {
        DatePicker picker = new DatePicker(this);
        picker.setTextSize(15);
        picker.setRangeStart(2020, 1, 1);
        picker.setRangeEnd(2022, 1, 1);
        picker.setCanLoop(true);
        picker.setTextColor(0xFF000000);

        picker.setOnDatePickListener(new DatePicker.OnDatePickedListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                // The label uses the picked strings as they are, while the key is rebuilt through
                // Calendar so that the day gets padded.
                currentDayTv.setText("当前日期： " + month + "月" + day + "日");
                Calendar calendar = Calendar.getInstance();

                // The month is reduced by 1 because Calendar months are 0-based.
                calendar.set(DateUtil.parseIntSafe(year), DateUtil.parseIntSafe(month) - 1, DateUtil.parseIntSafe(day));
                loadHistory(DateUtil.formatMillis(calendar.getTimeInMillis(), "M-dd"));

            }
        });

        picker.setOnWheelListener(new DatePicker.OnWheelScrollListener() {
            @Override
            public void onYearWheeled(int index, String item) {
                picker.setTitle(item + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String item) {
                picker.setTitle(picker.getSelectedYear() + "-" + item + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String item) {
                picker.setTitle(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + item);
            }
        });
        picker.show();
    }


}

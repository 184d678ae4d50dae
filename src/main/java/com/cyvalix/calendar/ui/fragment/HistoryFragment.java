/*
 * Shows the on-this-day history text for today's month and day, and the more link opens
 * HistorySearchUI. initData first checks a preference keyed "his_" plus the date; a non-empty hit
 * is shown and no request is made. Otherwise a worker thread fetches the page with Jsoup. It takes
 * the li items of the first "histday_cont" block, or failing that the first "news_list" block, and
 * joins their text one per line. It then caches and shows the result on the UI thread.
 */
package com.cyvalix.calendar.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.core.common.ui.fragment.BaseFragment;
import app.util.DateUtil;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.activity.HistorySearchUI;
import com.tomato.meta.calendar.R;

import toast.ToastUtil;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 历史上的今天Fragment
 *
 */
public class HistoryFragment extends BaseFragment {

    private TextView contentText;

    @Override
    protected void onShow() {
        super.onShow();
    }


    @Override
    protected void initViews() {
        contentText = findView(R.id.contentTv);
        findView(R.id.moreTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HistorySearchUI.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_his, container, false);
    }

    @Override
    protected void initData() {
        super.initData();

        // "M-dd" gives "3-05" for 5 March; the same string forms both the cache key and the
        // request path, so changing the format also changes the cached keys.
        String date = DateUtil.formatMillis(System.currentTimeMillis(), "M-dd");
        String content = USharePreUtil.getString(activity, "his_" + date);
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
            return;
        }

        new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                // The base site can be overridden through the "site.history" system property;
                // "/d/" and the date are appended to it.
                String url = System.getProperty("site.history", "https://m.chazidian.com") + "/d/" + date;

                Log.e("------html ", "test " + url);
                Document document = Jsoup.connect(url).get();
                StringBuffer stringBuffer = new StringBuffer();

                ArrayList<Element> histdayList = document.getElementsByClass("histday_cont");

                ArrayList<Element> newsList = document.getElementsByClass("news_list");
                ArrayList<Element> elements = null;

                // The "histday_cont" block is tried first; "news_list" is used only when it is
                // absent.
                if (histdayList != null && histdayList.size() > 0) {

                    elements = histdayList.get(0).getElementsByTag("li");
                }

                if (elements == null) {
                    if (newsList != null && newsList.size() > 0) {
                        elements = newsList.get(0).getElementsByTag("li");
                    }
                }

                // 页面中没有可用的事件列表
                if (elements == null) {
                    // Nothing is cached or shown in this case, so the next initData tries the
                    // network again.
                    return;
                }

                for (int i = 0; i < elements.size(); i++) {
                    Element element = elements.get(i);
                    stringBuffer.append(element.text());
                    stringBuffer.append("\n");
                }
                System.out.println("size:getAllElements " + document.getAllElements().size());

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Cached only after a page parses. An empty list stores an empty string,
                        // which the TextUtils.isEmpty check treats as a miss next time.
                        USharePreUtil.putString(activity, "his_" + date, stringBuffer.toString());

                        contentText.setText(stringBuffer.toString());
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException reaches here; the toast is posted because this code runs on the
                // worker thread.
                activity.runOnUiThread(() -> ToastUtil.show(activity, "加载失败，请检查网络"));
            }
        }
    }).

    start();
    }
}

/*
 * Lists saved lucky wheels, which are stored as a JSON array string in shared preferences under
 * "lucksp", one row per entry showing its title. Each row can open editing in LuckySettingMainUI
 * with its id, or delete itself by removing its entry from the array and rewriting the whole
 * string. Tapping a row opens the wheel: it posts a page-finish event so an open LuckyMainUI
 * closes, then starts a new one with the id. The list reloads 500 ms after a save-lucky event. The
 * new-wheel button opens the settings screen without an id and closes this list.
 */
package com.cyvalix.calendar.ui.activity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.status.OperateInfo;
import app.status.StatusKeys;
import app.util.DateUtil;
import app.util.Logger;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.BaseUI;
import com.tomato.meta.calendar.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class LuckyListUI extends BaseUI {
    private LinearLayout luckyLayout;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_luck_list);
        TextView titleTv = findView(R.id.titleTv);
        EventBus.getDefault().register(this);
        titleTv.setText("转盘列表");

        TextView editTv = findView(R.id.editTv);
        editTv.setText("新建转盘");
        editTv.setVisibility(View.VISIBLE);
        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LuckySettingMainUI.class);
                startActivity(intent);
                finish();
            }
        });
        luckyLayout = findViewById(R.id.luckyLL);
        loadLuckyList();

    }

    private void loadLuckyList() {
        try {
            // Clearing first keeps a reload from duplicating rows.
            luckyLayout.removeAllViews();

            String luckyStr = USharePreUtil.getString(activity, "lucksp");
            // An empty or non-array stored string throws a JSONException, which is caught, and the
            // list stays empty.
            JSONTokener tokener = new JSONTokener(luckyStr);
            JSONArray array = new JSONArray(tokener);
            Log.e("------Lucky", "jsonArray: " + array.length());

            for (int i = 0; i < array.length(); i++) {
                View item = LayoutInflater.from(activity).inflate(R.layout.add_luckaction_list, null);
                TextView tv = item.findViewById(R.id.actionTitle);
                tv.setText(array.getJSONObject(i).optString("title"));

                // The id is kept as a string tag and parsed back by the handlers; an entry without
                // an id gets 0 from optInt.
                tv.setTag("" + array.getJSONObject(i).optInt("id"));

                item.findViewById(R.id.edtImg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LuckySettingMainUI.class);
                        Logger.logWithTag("------Lucky","jsonArray: " + array.length());
                        intent.putExtra("id",DateUtil.parseIntSafe(tv.getTag().toString()));
                        startActivity(intent);
                    }
                });

                item.findViewById(R.id.deleteImg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletion searches by id rather than by row position because all rows
                        // share one array, and earlier deletes shift its indices; after index 0 is
                        // removed, the entry that was at index 2 sits at index 1.
                        for (int k = 0; k < array.length(); k++) {

                            int id = DateUtil.parseIntSafe(tv.getTag().toString());
                            try {
                                if (array.getJSONObject(k).optInt("id") == id) {

                                    // Only the first entry with a matching id is removed, then the
                                    // loop stops.
                                    array.remove(k);
                                    luckyLayout.removeView(item);
                                    USharePreUtil.putString(activity, "lucksp", array.toString());

                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is posted before the new screen starts, so a LuckyMainUI that
                        // is already open finishes instead of staying underneath.
                        EventBus.getDefault().post(new OperateInfo(StatusKeys.instance.getPageFinish(), ""));
                        Intent intent = new Intent(activity, LuckyMainUI.class);
                        Logger.logWithTag("------Lucky","id: " + DateUtil.parseIntSafe(tv.getTag().toString()));
                        intent.putExtra("id",DateUtil.parseIntSafe(tv.getTag().toString()));
                        startActivity(intent);
                    }
                });

                luckyLayout.addView(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperateInfo operateInfo) {
        if (operateInfo.getOperate() == StatusKeys.instance.getSaveLucky()) {

            // The reload runs 500 ms after the event, on the UI thread.
            luckyLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLuckyList();
                }
            },500);

        }
    }
}

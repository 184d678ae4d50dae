/*
 * Lets the user create or edit a wheel of text options, stored as one JSON array under the
 * "lucksp" preference key. initContent reads the "id" extra: any value other than -1 loads the
 * array, finds the matching entry and builds one input row per comma-separated option; -1 loads
 * the array and adds two fixed rows instead. Every row's EditText goes into actionEdits, and
 * itemCount holds the last row's index for the add button's cap. Saving joins the non-empty rows,
 * updates or appends the entry, writes the whole array back, posts a save event on EventBus and
 * finishes the screen.
 */
package com.cyvalix.calendar.ui.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import toast.ToastUtil;
import app.status.OperateInfo;
import app.status.StatusKeys;
import app.util.Logger;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.BaseUI;
import com.tomato.meta.calendar.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LuckySettingMainUI extends BaseUI {
    private LinearLayout actionLayout;
    /**
     * Index of the last row rather than a row count. After the two default rows it is 1, so the
     * add button next creates index 2; each delete lowers it by one.
     */
    private int itemCount=0;
    /**
     * One EditText per row in display order. Save reads only this list, so a row taken out of
     * actionLayout must also be removed here or its text would still be saved.
     */
    private List<EditText>  actionEdits = new ArrayList<>();
    /**
     * The full stored array, parsed in initContent. Save changes it in place and writes it back
     * whole, which is how the other stored wheels survive an edit.
     */
    JSONArray luckyItems;

    /**
     * Inflates two rows tagged 0 and 1 whose delete button only shows a toast, so a new wheel
     * always keeps at least two rows.
     */
    private void addDefaultActions() {
        for (int i = 0; i < 2; i++) {
            itemCount=i;
            View view = LayoutInflater.from(LuckySettingMainUI.this).inflate(R.layout.add_luckaction, null);
            view.setTag(itemCount);
            actionLayout.addView(view);
            view.findViewById(R.id.deleteImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(LuckySettingMainUI.this.activity,"前两项只能修改不能删除");
                }
            });
            EditText actionEt = view.findViewById(R.id.edtAction);
            actionEdits.add(actionEt);
        }
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_luck_setting);
        ((TextView) findView(R.id.titleTv)).setText("新建转盘");

        TextView editTv = findView(R.id.editTv);
        editTv.setText("保存");
        editTv.setVisibility(View.VISIBLE);

        EditText titleEdt = findViewById(R.id.titleEdt);

        // -1 when the extra is absent; the value picks both the loading path below and the
        // update-or-append branch at save time.
        int id=getIntent().getIntExtra("id",-1);

        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder layoutContent = new StringBuilder();

                // 收集所有子EditText的内容
                for (int i = 0; i < actionEdits.size(); i++) {
                    String content = actionEdits.get(i).getText().toString();
                    Log.e("------onClick", "content: " + content);
                    if (!TextUtils.isEmpty(content)){
                        layoutContent.append(content).append(",");

                    }
                }

                String title = titleEdt.getText().toString();
                Log.e("------onClick", "content: " + layoutContent.toString());

                // split drops the trailing empty piece, so "a,b," yields 2 parts and passes, while
                // "a," yields 1 part and shows the at-least-two-options toast.
                if (TextUtils.isEmpty(title) ||TextUtils.isEmpty(layoutContent.toString()) || !(layoutContent.toString().split(",").length >= 2)){
                    ToastUtil.show(LuckySettingMainUI.this.activity,"请完善转盘内容，至少需要两个转盘选项");
                    return;
                }
                        try {
                            Logger.logWithTag("-----id","id: "+id);
                            // Only the first entry with the same id is updated. If no id matches,
                            // nothing changes but the array is still written back and the screen
                            // closes.
                            if (id>=0){
                                for (int i = 0; i < luckyItems.length(); i++) {
                                    if (id==luckyItems.getJSONObject(i).optInt("id")) {
                                        luckyItems.getJSONObject(i).put("title",title);
                                        luckyItems.getJSONObject(i).put("content",layoutContent.toString());
                                        break;
                                    }
                                }

                            }else {

                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("title",title);
                                jsonObject.put("content",layoutContent.toString());
                                // New entries always start with isMain 0.
                                jsonObject.put("isMain",0);
                                // One above the last id; after a delete the count plus one may be taken.
                                jsonObject.put("id",luckyItems.length()==0?1:luckyItems.getJSONObject(luckyItems.length()-1).optInt("id")+1);
                                luckyItems.put(jsonObject);
                            }


                    // The whole array is written under "lucksp" before the save event is posted
                    // and the screen finishes.
                    USharePreUtil.putString(LuckySettingMainUI.this.activity, "lucksp",luckyItems.toString());
                    EventBus.getDefault().post(new OperateInfo(StatusKeys.instance.getSaveLucky(), ""));
                    LuckySettingMainUI.this.finish();
                    ToastUtil.show(LuckySettingMainUI.this.activity,"保存成功");

                        } catch (Exception e) {
                        }
            }
        });
        actionLayout = findViewById(R.id.actionLL);
        // Edit path: rows are rebuilt from the stored content of the entry whose id matches.
        if (id != -1) {
        try {
            String luckyStr = USharePreUtil.getString(LuckySettingMainUI.this.activity, "lucksp");
            JSONTokener tokener = new JSONTokener(luckyStr);

            luckyItems = new JSONArray(tokener);
            for (int i = 0; i < luckyItems.length(); i++) {
                if (id == luckyItems.getJSONObject(i).optInt("id")) {
                    String content = luckyItems.getJSONObject(i).optString("content");
                    // Stored content ends with a comma, and split drops the empty last piece, so
                    // "a,b,c," gives three rows.
                    String[] options = content.split(",");

                    titleEdt.setText(luckyItems.getJSONObject(i).optString("title"));

                    for (int j = 0; j < options.length; j++) {
                        // After the loop itemCount is the last index; three options leave it at 2.
                        itemCount = j;
                        View view = LayoutInflater.from(LuckySettingMainUI.this).inflate(R.layout.add_luckaction, null);
                        view.setTag(itemCount);
                        actionLayout.addView(view);
                        view.findViewById(R.id.deleteImg).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rows tagged 0 and 1 can't be removed; later rows leave both the
                                // layout and actionEdits together, so save no longer sees them.
                                if ((int) view.getTag()>1){
                                    actionLayout.removeView(view);
                                    actionEdits.remove(view.findViewById(R.id.edtAction));
                                    itemCount--;
                                }else {
                                    ToastUtil.show(LuckySettingMainUI.this.activity,"前两项只能修改不能删除");
                                }

                            }
                        });
                        EditText actionEt = view.findViewById(R.id.edtAction);
                        actionEt.setText(options[j]);
                        actionEdits.add(actionEt);

                    }


                }
            }
        } catch (Exception e) {
        }
    } else {
            // New path: the existing array is still loaded so the new entry is appended to it and
            // gets an id after the last one.
            try {
                String luckyStr = USharePreUtil.getString(LuckySettingMainUI.this.activity, "lucksp");
                JSONTokener tokener = new JSONTokener(luckyStr);

                luckyItems = new JSONArray(tokener);
                Log.e("------Lucky", "jsonArray: " + luckyItems.length());

            } catch (JSONException e) {
                e.printStackTrace();
            }


            addDefaultActions();
        }


        findViewById(R.id.addAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemCount is the last row's index: 9 means ten rows.
                if (itemCount>=9){
                    ToastUtil.show(LuckySettingMainUI.this.activity,"最多支持创建10个选项");
                    return;
                }
                // Incremented before inflating, so the new row gets the next index as its tag.
                itemCount++;
                View view = LayoutInflater.from(LuckySettingMainUI.this.activity).inflate(R.layout.add_luckaction, null);
                view.setTag(itemCount+"");
                actionLayout.addView(view);
                actionEdits.add(view.findViewById(R.id.edtAction));
                view.findViewById(R.id.deleteImg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows added with this button can always be removed; the removal keeps
                        // actionEdits and itemCount in step with the layout.
                        actionLayout.removeView(view);
                        actionEdits.remove(view.findViewById(R.id.edtAction));
                        itemCount--;
                    }
                });
            }
        });
    }
}

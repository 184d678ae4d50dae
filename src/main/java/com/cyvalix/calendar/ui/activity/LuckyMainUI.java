/*
 * Shows one lucky wheel taken from the JSON array stored in preferences under "lucksp". loadLucky
 * finds the entry whose id matches the intent's "id", or the one with isMain 1 when the id is
 * negative, and splits its comma-separated "content" into slice texts. setupWheel configures
 * WheelSurfView with those texts, one color per slice and one rotated icon per slice. Pressing
 * start picks a random slice, and the text the wheel lands on is shown as the result. A
 * page-finish event closes the screen, and onNewIntent reloads it with the new id.
 */
package com.cyvalix.calendar.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.status.OperateInfo;
import app.status.StatusKeys;
import app.util.DensityUtil;
import app.util.Logger;
import app.module.luckwheel.listener.WheelRotateListener;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.BaseUI;
import com.cyvalix.luckwheel.view.WheelSurfView;
import com.tomato.meta.calendar.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONTokener;

public class LuckyMainUI extends BaseUI {
    private TextView luckyTitleTv;
    private TextView resultTv;

    @Override
    protected void initContent() {

        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_luck_main);
        TextView titleTv = findView(R.id.titleTv);
        titleTv.setText("幸运大转盘");

        luckyTitleTv = findViewById(R.id.luckyTitleTv);
        resultTv = findViewById(R.id.luckNameTv);

        // With no "id" extra the default -1 applies, which selects the main wheel.
        int id = getIntent().getIntExtra("id",-1);

        TextView editTv = findView(R.id.editTv);
        editTv.setText("更多");
        editTv.setVisibility(View.VISIBLE);

        Drawable drawable= getResources().getDrawable(R.mipmap.edit_icon_white);
        drawable.setBounds(0, 0, DensityUtil.dpToPx(activity,20),DensityUtil.dpToPx(activity,20));
        editTv.setCompoundDrawables(null,null,drawable,null);


        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, LuckyListUI.class);
                startActivity(intent);
            }
        });
        loadLucky( id);

    }

    private void loadLucky(int id) {
        try {
            // The placeholder is reset on each load so a previous result does not stay after
            // switching wheels.
            resultTv.setText("?????");
            String luckyStr = USharePreUtil.getString(activity, "lucksp");
            JSONTokener tokener = new JSONTokener(luckyStr);
            JSONArray array = new JSONArray(tokener);
            Log.e("------Lucky", "jsonArray: " + array.length());


            // a negative id selects the wheel marked as main
            for (int k = 0; k < array.length(); k++) {
                // The first matching entry wins; if none matches, the wheel and title keep
                // whatever they showed before.
                if (id == array.getJSONObject(k).optInt("id") || (id < 0 && array.getJSONObject(k).optInt("isMain") == 1)) {

                    // "A,B,C" gives three slices, and String.split drops trailing empty strings,
                    // so "A,B," gives two.
                    String[] options = array.getJSONObject(k).optString("content").split(",");
                    String title = array.getJSONObject(k).optString("title");
                    luckyTitleTv.setText(title);
                    setupWheel(options);

                    break;
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colors are assigned to slices by position, which is what caps a wheel at ten slices.
     */
    private Integer[] colors
            = new Integer[]{0xFF0074FF, 0xFFFF317A, 0xFF00A173, 0xFF7900FE, 0xFF352C34,
            0xFFFF9668, 0xFF3EEDE8, 0xFFFFCE00, 0xFF00DF5A, 0xFF2C83FC};


    /**
     * options may hold at most 10 entries, one per color. More entries throw on the copy below, and
     * loadLucky catches that.
     */
    private void setupWheel(String[] options) {

        Integer[] sliceColors = new Integer[options.length];

        for (int i = 0; i < options.length; ++i) {
            sliceColors[i] = colors[i];
        }

        List<Bitmap> oldBitmaps = new ArrayList<>();
        // One icon per slice: rotateBitmaps turns each to its slice by the list's size.
        for (int i = 0; i < options.length; i++) {
            oldBitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.appicon1));
        }

        List<Bitmap> rotateBitmap = WheelSurfView.rotateBitmaps(oldBitmaps);


        WheelSurfView wheelSurfView = findViewById(R.id.wheelSurfView2);

        WheelSurfView.Builder builder = new WheelSurfView.Builder();
        builder.setColors(sliceColors);
        builder.setTexts(options);
        builder.setIcons(rotateBitmap);
        builder.setType(0);
        builder.setVarTime(100);
        builder.setTextSize(65);
        builder.setTextColor(getResources().getColor(R.color.white));
        // The texts, colors and slice count all derive from options.length, so the three stay the
        // same size.
        builder.setTypeNum(options.length);
        builder.build();

        wheelSurfView.setConfig(builder);
        wheelSurfView.setRotateListener(new WheelRotateListener() {
            @Override
            public void rotating(ValueAnimator valueAnimator) {

            }

            @Override
            public void rotateEnd(int position, String result) {

                resultTv.setText( result );
                Logger.logWithTag("------rotateEnd", "position " + position );

            }

            @Override
            public void rotateBefore(ImageView startBtn) {

                Random random = new Random();

                // nextInt(n) + 1 yields 1..n, so three slices produce 1, 2 or 3 as the position
                // passed to startRotate.
                int position = random.nextInt(sliceColors.length) + 1;
                Logger.logWithTag("------rotateBefore", "position " + position );
                wheelSurfView.startRotate(position);

            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperateInfo operateInfo) {
        if (operateInfo.getOperate() == StatusKeys.instance.getPageFinish()) {
            finish();
        }
    }

    /**
     * When the activity receives a new intent instead of being recreated, only the wheel reloads,
     * and the setup in initContent is not repeated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int id = intent.getIntExtra("id",-1);
        Logger.logWithTag("-------onNewIntent","id " + id);
        loadLucky(id);
    }
}

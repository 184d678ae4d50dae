/*
 * Splash screen that gates entry to MainUI on a stored flag: while the flag reads false, a
 * non-dismissable agreement dialog is shown; otherwise MainUI opens after 500 ms.
 */
package com.cyvalix.calendar.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import dialog.AgreementDialog;

import com.baidu.mobstat.StatService;
import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.tomato.meta.calendar.R;

public class SplashUI extends BaseUI {
    /**
     * 进入主界面
     */
    private void goToMain() {
        // Finishing the splash removes it from the back stack, so pressing back in MainUI does not
        // return here.
        Intent intent = new Intent(SplashUI.this, MainUI.class);
        startActivity(intent);
        finish();
    }

    /**
     * 首次登陆弹窗提示
     */
    private void showFirstLoginDialog() {
        Dialog dialog = new AgreementDialog(SplashUI.this, "tets", new AgreementDialog.AgreementListener() {
            @Override
            public void onConfirm() {
                // Storing true here is what makes later launches take the delayed path instead of
                // the dialog.
                USharePreUtil.putBoolean(SplashUI.this, "isFirstLogin", true);
                goToMain();
                MyApplication.getInstance().initAfterAgreement();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        // Back presses and outside taps cannot dismiss it, so the user must pick confirm or
        // cancel.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_splash);
        //刘海屏适配
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        if (!USharePreUtil.getBoolean(SplashUI.this, "isFirstLogin")) {
            showFirstLoginDialog();
        } else {
            // Posted on the splash view so it runs on the UI thread; a StatService event is
            // recorded before leaving.
            findViewById(R.id.splashFL)
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StatService.onEvent(SplashUI.this, "加载广告", "开屏广告");
                            goToMain();
                        }
                    }, 500);
        }

    }
}

/*
 * Builds the settings screen: initViews binds one listener per row, covering the sign switch,
 * version label, upgrade check, policy and agreement pages, sharing, store rating, about and
 * feedback. The sign switch starts from the stored "isShowSign" flag. On change it saves the new
 * value and also posts it over EventBus as an OperateInfo, so other screens can react without
 * reading the preference again. Web pages open in WebUI, with the address or key passed in the
 * "url" extra.
 */
package com.cyvalix.calendar.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.core.common.ui.fragment.BaseFragment;
import toast.ToastUtil;
import app.status.OperateInfo;
import app.status.StatusKeys;
import app.util.AppInfo;
import app.util.Logger;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.activity.AboutUI;
import com.cyvalix.calendar.ui.activity.WebUI;
import com.cyvalix.calendar.widget.view.SwitchButton;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tomato.meta.calendar.R;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.frag_setting, container, false);
    }

    @Override
    protected void initViews() {

        // The switch state is set before its listener is attached, so restoring the saved value
        // cannot reach onChanged and post an event.
        boolean isSignOpen = USharePreUtil.getBoolean(getContext(), "isShowSign");
        SwitchButton signSwitch = findView(R.id.isOpenSign);
        signSwitch.setChecked(isSignOpen);
        signSwitch.setOnSwitchButtonChangeListener(new SwitchButton.OnSwitchChangeListener() {
            @Override
            public void onChanged(boolean isToggledOn) {
                Logger.logWithTag("------onChanger", " " + isToggledOn);
                // The value is saved before the event is posted, so a subscriber that rereads the
                // preference sees the new state.
                USharePreUtil.putBoolean(getContext(), "isShowSign", isToggledOn);
                EventBus.getDefault().post(new OperateInfo(StatusKeys.instance.getSignOpen(), isToggledOn));
            }
        });


        TextView tvVersion = findView(R.id.versionTv);
        // Prefixes "V" to the version name, so 1.2.0 shows as V1.2.0.
        tvVersion.setText("V" + AppInfo.getVersionName());

        findView(R.id.updateFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtil.show(getActivity(), "更新检测");
                // Bugly is initialised on every tap, right before the upgrade check that depends
                // on it.
                Bugly.init(getActivity(), "YOUR_BUGLY_APP_ID", false);
                Beta.checkUpgrade(true, false);
            }
        });

        findView(R.id.policyFl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebUI.class);
                // WebUI gets the page through the "url" extra. The agreement row below passes a
                // key in the same extra instead of an address.
                intent.putExtra("url", "http://app.sample.example/web/yinsi");
                getContext().startActivity(intent);
            }
        });

        findView(R.id.agreementFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), WebUI.class);
                intent.putExtra("url", "user_agreement");
                getContext().startActivity(intent);
            }
        });

        findView(R.id.shareFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        findView(R.id.parseFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A market URI with this app's package id opens its store listing. If no app
                    // handles that URI, startActivity throws and the empty catch drops the
                    // exception, so the tap does nothing.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK starts the store in its own task rather than on top of this one.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                } catch (Exception e) {
                }
            }
        });

        findView(R.id.aboutFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from starting AboutUI is swallowed, so the user stays on this
                    // screen.
                    startActivity(new Intent(getActivity(), AboutUI.class));
                } catch (Exception e) {
                }
            }
        });

        findView(R.id.feedbackFL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFeedback();
            }
        });

    }
    /**
     * Sends plain text through the system chooser, so the user picks the target app on each share.
     * EXTRA_SUBJECT serves apps that use a subject line, such as mail.
     */
    private void shareApp()
    {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "推荐一款我正在使用的日历App：番茄日历，含日历（万年历）、星座，自建倒计时，历史上的今天、可终结选择恐惧症的大转盘。http://sample.example/calendar");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享番茄日历");
        startActivity(Intent.createChooser(shareIntent, "分享番茄日历"));
    }

    // Feedback has no action yet.
    private void openFeedback() {
    }

    @Override
    protected void initParams() {
        super.initParams();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View view) {
    }

}

/*
 * Starts SplashUI with a launcher intent and checks both launch paths. When "isFirstLogin" is
 * unset, a consent dialog appears that cannot be cancelled; once the flag is true, MainUI starts
 * after a delay. The remaining tests cover MainUI's tab switching, the links in the consent text,
 * how WebUI maps its url extra and takes the page title, and the back button and status bar colour
 * of AboutUI.
 */
package com.cyvalix.calendar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import app.util.AppInfo;

import com.baidu.mobstat.StatService;
import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.activity.AboutUI;
import com.cyvalix.calendar.ui.activity.WebUI;
import com.cyvalix.calendar.ui.fragment.HistoryFragment;
import com.cyvalix.calendar.ui.fragment.ImportantFragment;
import com.cyvalix.calendar.ui.fragment.ScheduleFragment;
import com.cyvalix.calendar.ui.fragment.SettingFragment;
import com.tomato.meta.calendar.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds SplashUI from a MAIN/LAUNCHER intent aimed at it, the same kind of intent a launcher
     * start delivers.
     */
    private Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashUI.class.getName());
        return Robolectric.buildActivity(SplashUI.class, launcher).setup().get();
    }

    @Test
    public void firstLaunchConfirmOpensMainAndInitsTheApp() {
        // Cleared so the version name reads "unknown" until confirming initialises the app, after
        // which it reads "1.0.0".
        AppInfo.context = null;
        Activity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("unknown", AppInfo.getVersionName());

        dialog.findViewById(R.id.tvConfirm).performClick();
        // Confirming stores "isFirstLogin" as true; the later-launch test sets the same flag to
        // skip the dialog.
        assertTrue(USharePreUtil.getBoolean(splash, "isFirstLogin"));
        assertEquals(MainUI.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("1.0.0", AppInfo.getVersionName());
    }

    @Test
    public void firstLaunchCancelClosesAndStoresNothing() {
        Activity splash = launch();
        // Cancel finishes the splash without setting the flag or starting any activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(USharePreUtil.getBoolean(splash, "isFirstLogin"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchRecordsTheEventAndOpensMainAfterHalfASecond() {
        USharePreUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstLogin", true);
        // Cleared so that only this launch's statistics event is counted.
        StatService.events.clear();
        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing has started at 400 ms and MainUI has started after 100 ms more, so the start
        // comes between 400 and 500 ms after launch.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainUI.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("加载广告|开屏广告"), StatService.events);
    }

    @Test
    public void mainShowsTheChosenTabOnly() {
        MainUI main = Robolectric.buildActivity(MainUI.class).setup().get();
        int[] tabs = {R.id.tabCalendar, R.id.tabImportant, R.id.tabHistory, R.id.tabSetting};
        Class<?>[] types = {ScheduleFragment.class, ImportantFragment.class, HistoryFragment.class, SettingFragment.class};
        // Clicks the tabs from last to first. After each click, exactly the matching fragment
        // among those held is visible, and all four fragments remain in the manager at the end.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                assertEquals(fragment.getClass() == types[i], fragment.isVisible());
            }
        }
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void agreementLinksOpenWebUi() {
        Activity splash = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tvContent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span opens WebUI with the "user_agreement" key, and the second with
        // a full web address.
        links[0].onClick(content);
        assertEquals("user_agreement", shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
        links[1].onClick(content);
        assertEquals("http://calendar.example/web/yinsi", shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void webUiLoadsAssetPagesOrTheGivenUrlAndTakesTheTitle() {
        // The two keys map to asset pages; any other value is loaded as given.
        String[][] cases = {{"user_agreement", "file:///android_asset/agreement.html"},
                {"private_policy", "file:///android_asset/yinsi.html"}, {"http://a.example/x", "http://a.example/x"}};
        for (String[] c : cases) {
            WebUI web = Robolectric.buildActivity(WebUI.class, new Intent().putExtra("url", c[0])).setup().get();
            WebView view = web.findViewById(R.id.myWebView);
            assertEquals(c[1], shadowOf(view).getLastLoadedUrl());
            // The title reported to the chrome client is copied into titleTv.
            shadowOf(view).getWebChromeClient().onReceivedTitle(view, "用户协议");
            assertEquals("用户协议", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
        }
    }

    @Test
    public void baseUiBackFinishesAndResumeColoursTheStatusBar() {
        AboutUI about = Robolectric.buildActivity(AboutUI.class).setup().get();
        // The status bar colour is set once the activity has resumed, which setup has already
        // done.
        assertEquals(about.getResources().getColor(R.color.color1f9Blue), about.getWindow().getStatusBarColor());
        about.findViewById(R.id.bckImg).performClick();
        assertTrue(about.isFinishing());
    }
}

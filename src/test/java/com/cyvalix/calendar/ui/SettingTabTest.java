/*
 * Exercises the settings tab of the main screen under Robolectric. Before each test the app's
 * post-agreement setup runs, MainUI is built, and the settings tab is selected. Each test clicks a
 * row or the sign switch and checks the result: the next started intent, the latest toast, the
 * stored preference, or the sign row's visibility on the calendar tab. The sign test switches
 * between the two tabs and idles the main looper after each switch to the calendar, so the list
 * shows the stored flag before it is laid out and searched.
 */
package com.cyvalix.calendar.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.activity.AboutUI;
import com.cyvalix.calendar.widget.view.SwitchButton;
import com.tomato.meta.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {

    private MainUI main;

    @Before
    public void openSettings() {
        // Runs before MainUI is built, so the activity is created after this setup has been done.
        MyApplication.getInstance().initAfterAgreement();
        main = Robolectric.buildActivity(MainUI.class).setup().get();
        main.findViewById(R.id.tabSetting).performClick();
    }

    /**
     * Returns the intent the click started, or null if it started none. getNextStartedActivity
     * takes intents off Robolectric's queue, so a later call does not see this one again.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Sends a down and an up at the same point (5, 5) with the same timestamp, so the view's own
     * touch handling sees a tap. performClick would not go through that handling.
     */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The sign row, with the list laid out tall enough for every row, the lunar header included. */
    private View signRow() {
        // Exact specs fix the list at 1080 by 8000 pixels. The sign row is looked up only after
        // this measure and layout, because it is searched for inside the laid-out list.
        View list = main.findViewById(R.id.rvScheduleList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewById(R.id.signHS);
    }

    @Test
    public void signSwitchStoresTheStateAndTheCalendarFollows() {
        SwitchButton sign = main.findViewById(R.id.isOpenSign);
        // Starts unchecked because Robolectric gives each test fresh preferences.
        assertFalse(sign.isChecked());
        touch(sign);
        assertTrue(sign.isChecked());
        // The switch writes its state straight to the "isShowSign" preference.
        assertTrue(USharePreUtil.getBoolean(main, "isShowSign"));

        main.findViewById(R.id.tabCalendar).performClick();
        // Runs the work posted by the tab switch, so the list has been rebuilt before the row is
        // inspected.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, signRow().getVisibility());

        // The switch is on the settings tab, so the test returns there before the second touch
        // turns it off.
        main.findViewById(R.id.tabSetting).performClick();
        touch(sign);
        assertFalse(USharePreUtil.getBoolean(main, "isShowSign"));
        main.findViewById(R.id.tabCalendar).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.GONE, signRow().getVisibility());

        // a cancelled touch reports no change
        sign.setOnSwitchButtonChangeListener(checked -> fail());
        // The listener above fails the test if it is called. A down followed by a cancel must not
        // fire it and must leave the switch off.
        long now = SystemClock.uptimeMillis();
        sign.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sign.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        assertFalse(sign.isChecked());
    }

    @Test
    public void versionAndUpdateRows() {
        // The version is shown with a leading "V".
        assertEquals("V1.0.0", ((TextView) main.findViewById(R.id.versionTv)).getText().toString());
        main.findViewById(R.id.updateFL).performClick();
        // The update row only shows a toast and keeps the screen open.
        assertEquals("更新检测", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Both rows put their target in the "url" extra. The policy row passes a full web address,
        // while the agreement row passes the bare key "user_agreement".
        assertEquals("http://app.sample.example/web/yinsi", tap(R.id.policyFl).getStringExtra("url"));
        assertEquals("user_agreement", tap(R.id.agreementFL).getStringExtra("url"));

        // Sharing goes through a system chooser, with the real share intent carried in
        // EXTRA_INTENT.
        Intent chooser = tap(R.id.shareFL);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐一款我正在使用的日历App"));
        assertEquals("分享番茄日历", share.getStringExtra(Intent.EXTRA_SUBJECT));

        // The rate row opens a market link built from the app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(), tap(R.id.parseFL).getDataString());
        // With activity checking on, an intent that no activity resolves is not started. The
        // second tap therefore yields null, and the click must not crash.
        shadowOf(main.getApplication()).checkActivities(true);
        assertNull(tap(R.id.parseFL));
        // Turns checking off again so the taps below are recorded without needing to resolve.
        shadowOf(main.getApplication()).checkActivities(false);

        Intent about = tap(R.id.aboutFL);
        assertEquals(AboutUI.class.getName(), about.getComponent().getClassName());
        // Builds AboutUI from the very intent the row produced, to check the screen it opens.
        AboutUI aboutUi = Robolectric.buildActivity(AboutUI.class, about).setup().get();
        assertEquals("关于", ((TextView) aboutUi.findViewById(R.id.titleTv)).getText().toString());

        // The feedback row starts no activity.
        assertNull(tap(R.id.feedbackFL));
    }
}

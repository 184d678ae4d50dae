/*
 * Runs the history screen against a local stub server holding one day's events. The test waits for
 * the first request the screen makes, then opens the date picker. It picks the first of a month
 * other than the current one, so that day's content cannot come from the first load. It then
 * checks the date label, the content text, and that the picked day's path was requested exactly
 * once. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.cyvalix.calendar.ui.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.cyvalix.calendar.Await;
import com.cyvalix.calendar.Wheels;
import com.cyvalix.calendar.widget.pickers.widget.WheelView;
import com.tomato.meta.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import stub.SiteServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistorySearchUIPickerTest {

    /** The picked month and day are shown and that day's history is loaded. */
    @Test
    public void pickedDayLoadsItsHistory() {
        // A month not today's, so the first load is not the picked day's.
        int shift = Calendar.getInstance().get(Calendar.MONTH) == 1 ? 2 : 1;
        // The month wheel starts at January, so dragging shift items picks month shift + 1. For
        // example, in March shift is 1 and the key is "2-01"; in February shift is 2 and the key
        // is "3-01". The key's month has no leading zero.
        String key = (shift + 1) + "-01";
        // Only this one day has events in the stubbed history.
        SiteServer server = SiteServer.start("{\"history\": {\"" + key + "\": {\"events\": [\"选中那天的事\"]}}}");
        try {
            HistorySearchUI ui = Robolectric.buildActivity(HistorySearchUI.class).setup().get();
            // Waits for the screen's first request under /d/, then settles so that load is done
            // before the picker changes the day.
            Await.until(() -> server.requests("/d/") == 1);
            Await.settle(300);
            TextView currentDay = ui.findViewById(R.id.currentDay);
            currentDay.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<WheelView> w = Wheels.of(dialog);
            // The year wheel holds three years and starts at 2020.
            assertEquals(3, w.get(0).getItemsCount());
            assertEquals("2020", w.get(0).getCurrentItem());

            Wheels.drag(w.get(1), -shift * w.get(1).itemHeight);
            String month = "0" + (shift + 1);
            Await.until(() -> Wheels.text(dialog, "2020-" + month + "-01") != null);
            Wheels.text(dialog, ui.getString(android.R.string.ok)).performClick();
            // The label pads the month to two digits, unlike the request key.
            assertEquals("当前日期： " + month + "月01日", currentDay.getText().toString());
            TextView content = ui.findViewById(R.id.contentTv);
            // Each event is followed by a newline in the content text.
            Await.until(() -> content.getText().toString().equals("选中那天的事\n"));
            // Exactly one request reached the picked day's path, so the pick loaded it once.
            assertEquals(1, server.requests("/d/" + key));
        } finally {
            server.stop();
        }
    }
}

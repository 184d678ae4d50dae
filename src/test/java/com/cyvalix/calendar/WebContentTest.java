/*
 * Drives MainUI, HistorySearchUI, XingUI and XingDetailUI under Robolectric while a SiteServer
 * serves the JSON built by data. Each test then checks what the screens show, what they store in
 * shared preferences and how many requests each path received. Page fetches run off the main
 * thread, so tests wait with Await.until on a visible result or a request count before asserting.
 * Several tests build MainUI twice against one server to prove that the second start reads the
 * cache rather than fetching. tearDown settles for 300 ms before stopping the server, so work
 * still in flight can finish first.
 */
package com.cyvalix.calendar;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.schedule.adapter.ScheduleAdapter;
import app.util.DateUtil;

import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.calendar.ui.MainUI;
import com.cyvalix.calendar.ui.XingDetailUI;
import com.cyvalix.calendar.ui.XingUI;
import com.cyvalix.calendar.ui.activity.HistorySearchUI;
import com.tomato.meta.calendar.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stub.SiteServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** History today, horoscope rows and sunrise, read from the local stand-in of the sites. */
@RunWith(RobolectricTestRunner.class)
public class WebContentTest {

    /**
     * Today's history key, with the month unpadded and the day in two digits. The JSON entry is
     * keyed by it, and the cached text is stored under "his_" plus it. It is computed when the
     * test instance is built.
     */
    private final String key = DateUtil.formatMillis(System.currentTimeMillis(), "M-dd");
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null in tests that start no server, such as the XingUI one, which is why tearDown checks it
     * before stopping.
     */
    private SiteServer sites;

    @After
    public void tearDown() {
        Await.settle(300);
        if (sites != null) {
            sites.stop();
        }
    }

    /** Site data with today's history entry (none when null), six signs and no sunrise rows. */
    private static String data(String key, String day) {
        return data(key, day, 6);
    }

    private static String data(String key, String day, int signs) {
        String sign = "{\"name\": \"白羊座\", \"dates\": \"3.21-4.19\", \"img\": \"http://127.0.0.1/a.png\", \"desc\": \"宜\"}";
        // With key null the history object is empty and day is ignored. For example, data(null,
        // null, 3) yields an empty history, the sign text three times inside the signs brackets
        // and an empty sunrise list.
        return "{\"history\": {" + (key != null ? "\"" + key + "\": " + day : "") + "}, \"signs\": ["
                + sign.repeat(signs) + "], \"sunrise\": []}";
    }

    private static TextView historyText(Activity main) {
        // Switches MainUI to the history tab, then searches for contentTv only inside
        // mainContainer, where the tab's fragment sits.
        main.findViewById(R.id.tabHistory).performClick();
        return (TextView) main.findViewById(R.id.mainContainer).findViewById(R.id.contentTv);
    }

    @Test
    public void historyTabShowsTodaysListCachesItAndOpensMore() {
        // One entry for today with two events. The screen and the cache must both hold them one
        // per line, each followed by a newline.
        sites = SiteServer.start(data(key, "{\"events\": [\"甲事件\", \"乙事件\"]}"));
        Activity main = Robolectric.buildActivity(MainUI.class).setup().get();
        TextView text = historyText(main);
        Await.until(() -> text.length() > 0);
        assertEquals("甲事件\n乙事件\n", text.getText().toString());
        assertEquals("甲事件\n乙事件\n", USharePreUtil.getString(app, "his_" + key));

        // This second MainUI asserts the text right after the click, without waiting, so the text
        // must come from the "his_" preference entry.
        Activity later = Robolectric.buildActivity(MainUI.class).setup().get();
        TextView cached = historyText(later);
        assertEquals("甲事件\n乙事件\n", cached.getText().toString());
        // Still one request under "/d/", so the second start did not fetch the page again.
        assertEquals(1, sites.requests("/d/"));

        later.findViewById(R.id.moreTv).performClick();
        assertEquals(HistorySearchUI.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyPageWithNeitherListShowsNothingAndNewsListIsTheFallback() {
        sites = SiteServer.start(data(null, null));
        TextView text = historyText(Robolectric.buildActivity(MainUI.class).setup().get());
        // Waits for the request, then settles so that a late update would have reached the view
        // before the empty check.
        Await.until(() -> sites.requests("/d/") == 1);
        Await.settle(300);
        assertEquals("", text.getText().toString());
        // Reads the "calendar" preferences file directly, so a stored empty string would fail as
        // well as a missing entry.
        assertFalse(app.getSharedPreferences("calendar", Context.MODE_PRIVATE).contains("his_" + key));
        // Stopped here because the field is reassigned next, and tearDown then stops only the
        // second server.
        sites.stop();

        sites = SiteServer.start(data(key, "{\"list\": \"news_list\", \"events\": [\"丙事件\"]}"));
        TextView again = historyText(Robolectric.buildActivity(MainUI.class).setup().get());
        Await.until(() -> again.length() > 0);
        assertEquals("丙事件\n", again.getText().toString());
    }

    @Test
    public void historySearchShowsTodayAndTodaysList() {
        sites = SiteServer.start(data(key, "{\"events\": [\"丁事件\"]}"));
        Activity search = Robolectric.buildActivity(HistorySearchUI.class).setup().get();
        Calendar today = Calendar.getInstance();
        assertEquals("当前日期： " + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
                text(search.getWindow().getDecorView(), R.id.currentDay));
        TextView text = search.findViewById(R.id.contentTv);
        Await.until(() -> text.length() > 0);
        assertEquals("丁事件\n", text.getText().toString());
        assertEquals("丁事件\n", USharePreUtil.getString(app, "his_" + key));
    }

    @Test
    public void calendarTabShowsFiveHoroscopeRowsAndSeeMoreAndALaterStartReadsTheCache() {
        sites = SiteServer.start();
        String cacheKey = "xingzuoList" + DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-M-d");
        // Pass 1 fetches from the server. Pass 2 starts a fresh MainUI that must fill the list
        // from the cache, since the request count stays at 1.
        for (int start = 1; start <= 2; start++) {
            Activity main = Robolectric.buildActivity(MainUI.class).setup().get();
            RecyclerView list = main.findViewById(R.id.rvScheduleList);
            // Advances the main looper's clock by 300 ms so delayed posts from the fragment run
            // before polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Await.until(() -> rows(list, 5).size() == 5);
            assertEquals(1, sites.requests("/xingzuoyunshi/"));
            // All twelve signs are cached, although only five rows of type 5 are shown, followed
            // by one row of type 51.
            assertEquals(12, ((List<?>) USharePreUtil.getObject(app, cacheKey)).size());
            assertEquals(1, rows(list, 51).size());
            View row = shown(list, 5);
            assertEquals("白羊座 3.21-4.19 今天精力充沛，适合主动推进搁置已久的计划。", text(row, R.id.nameTv) + " "
                    + text(row, R.id.calendarTv) + " " + text(row, R.id.descTv));
            assertEquals("http://127.0.0.1/img/aries.png", rows(list, 5).get(0).xingzuoUrl);
            // Gives the image load time to finish before the drawable is checked.
            Await.settle(500);
            assertNotNull(((ImageView) shown(list, 5).findViewById(R.id.xingImg)).getDrawable());
            shown(list, 51).findViewById(R.id.seeMore).performClick();
            assertEquals(XingUI.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void fewerThanFiveSignsAreAllShownFromThePageAndFromTheCache() {
        // Only three signs and no history entry. All three rows appear, still followed by the
        // single type 51 row, on both the fetched pass and the cached pass.
        sites = SiteServer.start(data(null, null, 3));
        for (int start = 1; start <= 2; start++) {
            RecyclerView list = Robolectric.buildActivity(MainUI.class).setup().get().findViewById(R.id.rvScheduleList);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Await.until(() -> rows(list, 5).size() == 3);
            assertEquals(1, rows(list, 51).size());
        }
    }

    @Test
    public void xingUIListsAllOfTodaysCachedRowsAndXingDetailUIHasItsTitle() {
        String today = "xingzuoList" + DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-M-d");
        USharePreUtil.putObject(app, today, new ArrayList<Schedule>());
        assertEquals(0, Robolectric.buildActivity(XingUI.class).setup().get().<RecyclerView>findViewById(R.id.xingRv).getAdapter().getItemCount());
        ArrayList<Schedule> cached = new ArrayList<>();
        // Seven signs, more than the five rows the calendar tab shows, so the count proves that
        // XingUI lists every cached row.
        for (int i = 0; i < 7; i++) {
            Schedule sign = new Schedule();
            sign.type = 5;
            sign.name = "星座" + i;
            sign.xingzuoUrl = "http://127.0.0.1/a.png";
            cached.add(sign);
        }
        USharePreUtil.putObject(app, today, cached);
        Activity xing = Robolectric.buildActivity(XingUI.class).setup().get();
        assertEquals("今日星座运势", text(xing.getWindow().getDecorView(), R.id.titleTv));
        RecyclerView list = xing.findViewById(R.id.xingRv);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("星座0", text(shown(list, 5), R.id.nameTv));
        Await.settle(500);
        assertNotNull(((ImageView) shown(list, 5).findViewById(R.id.xingImg)).getDrawable());

        Activity detail = Robolectric.buildActivity(XingDetailUI.class).setup().get();
        assertEquals("运势", text(detail.getWindow().getDecorView(), R.id.titleTv));
    }

    @Test
    public void sunrisePageIsFetchedWithoutDisturbingTheCalendarTab() {
        sites = SiteServer.start();
        Activity main = Robolectric.buildActivity(MainUI.class).setup().get();
        // Starting MainUI requests the sunrise page once. The settle then lets its result arrive
        // before checking that the activity stays open and the schedule list is still shown.
        Await.until(() -> sites.requests("/91.06__jw__29.36__richurimo/") == 1);
        Await.settle(300);
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.rvScheduleList).isShown());
    }

    /** The first laid-out row of the given type. */
    private static View shown(RecyclerView list, int type) {
        // Measures and lays out the list by hand at 1080 by 8000 px so its rows exist as children.
        // The tall height lets many rows be laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // Returns the first child whose view holder has the type, and throws AssertionError when
        // none is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() == type) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<Schedule> rows(RecyclerView list, int type) {
        // Filters the adapter's schedule list by type without needing layout. The tests use type 5
        // for sign rows and type 51 for the see-more row.
        List<Schedule> found = new ArrayList<>();
        for (Schedule s : ((ScheduleAdapter) list.getAdapter()).getSchedules()) {
            if (s.type == type) {
                found.add(s);
            }
        }
        return found;
    }
}

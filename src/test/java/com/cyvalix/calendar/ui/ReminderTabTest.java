/*
 * Runs the reminder-days tab as the app does. Schedules are seeded through the ScheduleDao
 * singleton, MainUI opens on the tab, and recorded intents are followed into CalTaskDetailUI and
 * AddCalUI with start. reminder() builds type 1 schedules dated relative to today; openTab waits
 * until the list shows the expected row count, and rows() reads the rows as title=day text. The
 * later tests call the background task classes, the event-set, colour and not-installed dialogs,
 * and ScheduleAdapter directly.
 */
package com.cyvalix.calendar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import app.calendar.core.data.dao.EventDao;
import app.calendar.core.data.dao.ScheduleDao;
import app.event.task.*;
import app.schedule.adapter.ScheduleAdapter;
import app.schedule.task.*;
import app.util.DateUtil;
import app.util.ScheduleUtil;

import com.cyvalix.calendar.Await;
import com.cyvalix.calendar.common.bean.EventSet;
import com.cyvalix.calendar.common.bean.Schedule;
import com.cyvalix.calendar.ui.activity.AddCalUI;
import com.cyvalix.calendar.ui.activity.CalTaskDetailUI;
import com.tomato.meta.calendar.R;

import dialog.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reminder-days tab, run as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTabTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Obtained through the same getInstance the activities use, so schedules added here are the
     * ones the tab loads.
     */
    private final ScheduleDao dao = ScheduleDao.getInstance(app);
    /**
     * Kept as a controller so tearDown can destroy the activity.
     */
    private ActivityController<MainUI> main;

    @After
    public void tearDown() {
        if (main != null) {
            main.destroy();
        }
    }

    /** A reminder day that many days from today. */
    private static Schedule reminder(String title, int days, int isTop) {
        // days may be negative; a past day shows as "已过" in the tab.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        Schedule s = new Schedule();
        s.setTitle(title);
        s.setDesc("note " + title);
        s.setYear(c.get(Calendar.YEAR));
        s.setMonth(c.get(Calendar.MONTH));
        s.setDay(c.get(Calendar.DAY_OF_MONTH));
        s.type = 1;
        // isTop 1 puts the reminder in the tab header instead of among the rows.
        s.isTop = isTop;
        return s;
    }

    /** MainUI with the reminder-days tab shown and that many rows loaded. */
    private MainUI openTab(int rows) {
        main = Robolectric.buildActivity(MainUI.class).setup();
        MainUI ui = main.get();
        ui.findViewById(R.id.tabImportant).performClick();
        // Rows load in the background, so this polls until exactly that many rows are present; a
        // wrong count fails after five seconds.
        Await.until(() -> rows(ui).size() == rows);
        return ui;
    }

    private static String text(Object root, int id) {
        // Accepts either a view or an activity, and reads from the activity's decor view in the
        // second case.
        View v = root instanceof View ? (View) root : ((Activity) root).getWindow().getDecorView();
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The rows of the list as title=day text. */
    private static List<String> rows(MainUI ui) {
        LinearLayout list = ui.findViewById(R.id.otherEventLL);
        List<String> rows = new ArrayList<>();
        // Reads every second child of otherEventLL as a row; row(ui, index) uses the same mapping
        // of index times 2.
        for (int i = 0; i < list.getChildCount(); i += 2) {
            // For example, "Exam=已过 3" for a reminder dated three days ago.
            rows.add(text(list.getChildAt(i), R.id.eventName) + "=" + text(list.getChildAt(i), R.id.eventDaysTv));
        }
        return rows;
    }

    private static View row(MainUI ui, int index) {
        return ((LinearLayout) ui.findViewById(R.id.otherEventLL)).getChildAt(index * 2);
    }

    private static void type(Activity ui, int id, String text) {
        ((EditText) ui.findViewById(id)).setText(text);
    }

    /** The switch turns on a touch (down, up), not on performClick. */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the recorded intent targets the expected activity, then builds that activity
        // from the intent so its extras arrive.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void afterCloseDelay() {
        // Advances the main looper by 300 ms; the editor screens are checked as finishing only
        // after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void tabShowsTopInHeaderAndOthersAsRows() {
        // Trip is on top, Exam was three days ago and Party is tomorrow. The header holds Trip,
        // and the rows hold the other two in that order.
        dao.addSchedule(reminder("Trip", 5, 1));
        dao.addSchedule(reminder("Exam", -3, 0));
        int soon = dao.addSchedule(reminder("Party", 1, 0));
        MainUI ui = openTab(2);

        assertEquals("Trip还有", text(ui, R.id.nameTV));
        assertEquals("5", text(ui, R.id.daysTv));
        assertTrue(text(ui, R.id.hintTv).startsWith("提醒日："));
        assertEquals(List.of("Exam=已过 3", "Party=还有 1"), rows(ui));
        for (int i = 0; i < 2; i++) {
            TextView days = row(ui, i).findViewById(R.id.eventDaysTv);
            // Past days are coloured yellow, and coming days blue.
            assertEquals(ui.getColor(i == 0 ? R.color.color_yellow : R.color.color1f9Blue), days.getCurrentTextColor());
        }

        ui.findViewById(R.id.topVG).performClick();
        // The header click passes the top reminder as the "Schedule" extra.
        assertEquals("Trip", ((Schedule) shadowOf(ui).getNextStartedActivity().getSerializableExtra("Schedule")).getTitle());
        row(ui, 1).performClick();
        CalTaskDetailUI detail = start(CalTaskDetailUI.class, shadowOf(ui).getNextStartedActivity());
        // The detail screen receives the clicked row's schedule, checked by its stored id.
        assertEquals(soon, ((Schedule) detail.getIntent().getSerializableExtra("Schedule")).getId());
    }

    @Test
    public void addSavesNewReminderAndTabReloads() {
        MainUI ui = openTab(0);
        ui.findViewById(R.id.addImportTv).performClick();
        AddCalUI add = start(AddCalUI.class, shadowOf(ui).getNextStartedActivity());
        // Saving with an empty title only shows a toast.
        add.findViewById(R.id.editTv).performClick();
        assertEquals("请输入记录名称", ShadowToast.getTextOfLatestToast());

        assertEquals(DateUtil.formatDateWithWeek(Calendar.getInstance(), add), text(add, R.id.tvDate));
        type(add, R.id.edtTitle, "Birthday");
        type(add, R.id.hintEdt, "cake");
        add.findViewById(R.id.repetYearRb).performClick();
        // With no top reminder yet, the new reminder takes the header after saving.
        tap(add.findViewById(R.id.isTop));
        add.findViewById(R.id.editTv).performClick();

        // The save runs in the background, so this polls the DAO until the type 1 list holds the
        // new reminder.
        Await.until(() -> dao.getScheduleList(1).size() == 1);
        Schedule saved = dao.getScheduleList(1).get(0);
        assertEquals("cake", saved.getDesc());
        assertEquals(1, saved.isTop);
        afterCloseDelay();
        assertTrue(add.isFinishing());
        // The tab reloads by itself and shows Birthday in the header.
        Await.until(() -> text(ui, R.id.nameTV).equals("Birthday还有"));
    }

    @Test
    public void detailShowsReminderAndEditMovesTopFlag() {
        // Old starts as the top reminder, and Exam is the only row.
        int oldTop = dao.addSchedule(reminder("Old", 10, 1));
        dao.addSchedule(reminder("Exam", 2, 0));
        MainUI ui = openTab(1);
        row(ui, 0).performClick();
        CalTaskDetailUI detail = start(CalTaskDetailUI.class, shadowOf(ui).getNextStartedActivity());

        assertEquals("Exam还有", text(detail, R.id.tvTitle));
        assertEquals("2", text(detail, R.id.tvLeftDate));
        // The reminder day is shown as year-month-day followed by a weekday.
        assertTrue(text(detail, R.id.tvSettingDay).matches("提醒日：\\d{4}-\\d\\d-\\d\\d 星期."));
        assertEquals("备注：note Exam", text(detail, R.id.tvHintDay));

        detail.findViewById(R.id.editTv).performClick();
        AddCalUI edit = start(AddCalUI.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("Exam", text(edit, R.id.edtTitle));
        type(edit, R.id.edtTitle, "Final");
        tap(edit.findViewById(R.id.isTop));
        edit.findViewById(R.id.editTv).performClick();

        // Switching Exam to top must clear Old's flag. Afterwards querySchedules(0, 1) holds only
        // Old, and querySchedules(1, 1) holds the renamed Final.
        Await.until(() -> dao.querySchedules(0, 1).size() == 1 && dao.querySchedules(0, 1).get(0).getId() == oldTop);
        assertEquals("Final", dao.querySchedules(1, 1).get(0).getTitle());
        afterCloseDelay();
        // Saving an edit finishes both the editor and the detail screen behind it.
        assertTrue(edit.isFinishing() && detail.isFinishing());
        Await.until(() -> text(ui, R.id.nameTV).equals("Final还有"));
    }

    /** Switched to top when none is top yet, then the top one edited and kept on top. */
    @Test
    public void editToTopWhenNoneOrItselfIsTop() {
        Schedule first = reminder("First", 3, 0);
        // The stored id is written back so that the edit intent carries it.
        first.setId(dao.addSchedule(first));
        AddCalUI edit = start(AddCalUI.class, new Intent(app, AddCalUI.class).putExtra("Schedule", first));
        tap(edit.findViewById(R.id.isTop));
        edit.findViewById(R.id.editTv).performClick();
        // With no top reminder yet, the switch makes First the top one.
        Await.until(() -> dao.querySchedules(1, 1).size() == 1);
        afterCloseDelay();
        assertTrue(edit.isFinishing());

        Schedule top = dao.querySchedules(1, 1).get(0);
        edit = start(AddCalUI.class, new Intent(app, AddCalUI.class).putExtra("Schedule", top));
        type(edit, R.id.edtTitle, "Renamed");
        edit.findViewById(R.id.editTv).performClick();
        // A rename changes no count, so there is nothing to poll; a fixed settle lets the update
        // run.
        Await.settle(300);
        afterCloseDelay();
        assertTrue(edit.isFinishing());
        assertEquals("Renamed", dao.querySchedules(1, 1).get(0).getTitle());
    }

    @Test
    public void deleteRemovesReminder() {
        dao.addSchedule(reminder("Keep", 4, 0));
        dao.addSchedule(reminder("Drop", 6, 1));
        MainUI ui = openTab(1);
        // Drop is the top reminder, so the header click opens its detail screen.
        ui.findViewById(R.id.topVG).performClick();
        CalTaskDetailUI detail = start(CalTaskDetailUI.class, shadowOf(ui).getNextStartedActivity());

        detail.findViewById(R.id.deleteTv).performClick();
        // Deleting shows a toast and finishes the detail screen at once. The tab then shows its
        // no-top placeholder, with Keep left as a row.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        Await.until(() -> text(ui, R.id.nameTV).equals("暂无置顶提醒日"));
        assertEquals(List.of("Keep=还有 4"), rows(ui));
    }

    @Test
    public void tasksHandBackWhatIsStored() {
        List<Object> out = new ArrayList<>();
        Schedule item = reminder("A", 1, 0);
        EventSet work = new EventSet();
        work.setName("work");
        // AsyncTask.execute runs one task after the other, so the results come in this order.
        new SaveScheduleTask(app, out::add, item).execute();
        // A null schedule is handed back as null; SaveEventTask below does the same for a null
        // event set.
        new SaveScheduleTask(app, out::add, null).execute();
        new SaveEventTask(app, out::add, work).execute();
        new SaveEventTask(app, out::add, null).execute();
        new LoadScheduleListTask(app, out::add).execute();
        new LoadEventListTask(app, out::add).execute();
        new LoadEventMapTask(app, out::add).execute();
        new UpdateScheduleTask(app, out::add, item).execute();
        // Removing id 1 reports true the first time and false the second time, and the update
        // after the removal also reports false.
        new RemoveScheduleTask(app, out::add, 1).execute();
        new RemoveScheduleTask(app, out::add, 1).execute();
        new UpdateScheduleTask(app, out::add, item).execute();
        Await.until(() -> out.size() == 11);
        assertEquals(Arrays.asList(item, null, work, null), out.subList(0, 4));
        // Saving writes the new id into the object passed in; both ids are 1 because they are the
        // first rows in this test's database.
        assertEquals(1, item.getId());
        assertEquals(1, work.getId());
        assertEquals("A", ((List<Schedule>) out.get(4)).get(0).getTitle());
        assertEquals("work", ((List<EventSet>) out.get(5)).get(0).getName());
        assertEquals("work", ((Map<Integer, EventSet>) out.get(6)).get(1).getName());
        // Results 7 to 10 are the update, the removal, the second removal and the update after
        // removal.
        assertEquals(List.of(true, true, false, false), out.subList(7, 11));
    }

    @Test
    public void dialogsConfirmTheirChoice() {
        MainUI ui = openTab(0);
        for (String name : new String[]{"work", "home"}) {
            EventSet set = new EventSet();
            set.setName(name);
            EventDao.getInstance(ui).addEventSet(set);
        }
        Object[] got = new Object[1];
        // Confirming a dialog that was never shown calls back with nothing.
        EventSetDialog early = new EventSetDialog(ui, set -> got[0] = set.getName(), 0);
        early.findViewById(R.id.tvConfirm).performClick();
        assertNull(got[0]);
        // work and home were given ids 1 and 2 here, so 2 selects home. No set has id 7, so the
        // "无分类" entry is checked instead.
        for (int selectedId : new int[]{2, 7}) {
            EventSetDialog sets = new EventSetDialog(ui, set -> got[0] = set.getName(), selectedId);
            sets.show();
            ListView list = sets.findViewById(R.id.lvEventSets);
            // The set list fills in the background.
            Await.until(() -> list.getAdapter() != null);
            String shown = "";
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built directly from the adapter, and a checked radio button marks it
                // with an asterisk.
                View row = list.getAdapter().getView(i, null, list);
                shown += text(row, R.id.tvEventSetName) + (((RadioButton) row.findViewById(R.id.rbEventSet)).isChecked() ? "* " : " ");
            }
            assertEquals(selectedId == 2 ? "无分类 work home* " : "无分类* work home ", shown);
            sets.findViewById(R.id.tvConfirm).performClick();
            assertEquals(selectedId == 2 ? "home" : "无分类", got[0]);
        }

        // -1 confirms without touching a swatch and reports 0. Tapping child 1 shows that swatch's
        // check view and reports 4, which is not the child index.
        for (int tapped : new int[]{-1, 1}) {
            ColorSelectDialog colors = new ColorSelectDialog(ui, index -> got[0] = index);
            colors.show();
            if (tapped > 0) {
                ViewGroup swatch = (ViewGroup) ((ViewGroup) colors.findViewById(R.id.llBottomColor)).getChildAt(tapped);
                swatch.performClick();
                assertEquals(View.VISIBLE, swatch.getChildAt(0).getVisibility());
            }
            colors.findViewById(R.id.tvConfirm).performClick();
            assertEquals(tapped > 0 ? 4 : 0, got[0]);
        }

        NoInstallDialog noInstall = new NoInstallDialog(ui, "淘宝");
        noInstall.show();
        // The title starts with a fixed prefix followed by the app name given to the dialog.
        assertTrue(text(noInstall.getWindow().getDecorView(), R.id.tvTitle).startsWith("没有安装淘宝"));
        noInstall.findViewById(R.id.tvConfirm).performClick();
        assertFalse(noInstall.isShowing());
    }

    @Test
    public void scheduleAdapterRowsOfType1And3() {
        // Used without a RecyclerView: holders are created on a plain FrameLayout parent and bound
        // by hand.
        ScheduleAdapter adapter = new ScheduleAdapter(app);
        Schedule open = reminder("Run", 0, 0);
        open.setColor(2);
        open.setTime(System.currentTimeMillis());
        Schedule done = reminder("Swim", 0, 0);
        done.type = 3;
        done.setTime(open.getTime());
        adapter.addSchedule(open);
        adapter.addSchedule(done);

        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Run", text(row.itemView, R.id.tvScheduleTitle));
        assertEquals(ScheduleUtil.formatTime(open.getTime()), text(row.itemView, R.id.tvScheduleTime));
        // The hint block's background comes from the colour resource for the schedule's colour
        // index, here 2.
        assertEquals(ScheduleUtil.getColorRes(2),
                shadowOf(row.itemView.findViewById(R.id.vScheduleHintBlock).getBackground()).getCreatedFromResId());
        assertEquals("开始", text(row.itemView, R.id.tvScheduleState));
        boolean[] refreshed = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // Tapping the state label notifies observers of a full change; rebinding the row then
        // shows "完成".
        row.itemView.findViewById(R.id.tvScheduleState).performClick();
        assertTrue(refreshed[0]);
        adapter.bindViewHolder(row, 0);
        assertEquals("完成", text(row.itemView, R.id.tvScheduleState));

        // A type 3 row also shows the title and the formatted time.
        RecyclerView.ViewHolder finished = adapter.createViewHolder(new FrameLayout(app), adapter.getItemViewType(1));
        adapter.bindViewHolder(finished, 1);
        assertEquals("Swim", text(finished.itemView, R.id.tvScheduleTitle));
        assertEquals(ScheduleUtil.formatTime(done.getTime()), text(finished.itemView, R.id.tvScheduleTime));
    }
}

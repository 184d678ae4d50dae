/*
 * Covers the lucky-wheel screens: the spinning main screen, the list of saved wheels, and the
 * editor. All of them share one JSON array stored under the "lucksp" preference. Each object in it
 * has an id, a title, comma-joined options in content, and an isMain flag. Tests seed that array
 * before opening screens, act on the views, and read the array back through stored(). Spins finish
 * only when idle advances the main looper's clock. pointerAngle turns the wheel's rotation into
 * the angle under the pointer, so a slice index is that angle divided by 360 over the slice count.
 */
package com.cyvalix.calendar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvalix.calendar.common.bean.USharePreUtil;
import com.cyvalix.luckwheel.view.WheelSurfView;
import com.tomato.meta.calendar.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {
    // the shipped main wheel
    private static final List<String> FOOD = Arrays.asList("火锅", "面条", "米饭", "饺子", "汉堡", "沙拉");

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * idleFor moves the looper's clock forward and runs the animations and delayed posts due
     * within that time. Five seconds lets a spin finish.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONArray stored() throws Exception {
        // Parses the raw preference string; this fails if the key was never written.
        return new JSONArray(USharePreUtil.getString(RuntimeEnvironment.getApplication(), "lucksp"));
    }

    // The wheel's angle under the top pointer, clockwise from the start of slice 0.
    private static float pointerAngle(WheelSurfView wheel) {
        // The rotation is negated and wrapped into 0 to 360. For example, a rotation of 1590 gives
        // -150, then 210, which is slice 3 of 60 degrees, 饺子.
        return ((-wheel.getChildAt(0).getRotation()) % 360 + 360) % 360;
    }

    @Test
    public void mainWheelSpinsToTheSliceItShows() {
        LuckyMainUI ui = open(LuckyMainUI.class, null);
        assertEquals("今天吃什么", text(ui, R.id.luckyTitleTv));
        WheelSurfView wheel = ui.findViewById(R.id.wheelSurfView2);
        // Clicking the wheel's second child starts a random spin.
        wheel.getChildAt(1).performClick();
        idle(5);
        String result = text(ui, R.id.luckNameTv);
        assertTrue(result, FOOD.contains(result));
        // Six options give slices of 60 degrees each, so the shown result must be the slice under
        // the pointer.
        assertEquals(FOOD.get((int) (pointerAngle(wheel) / 60)), result);

        ui.findViewById(R.id.editTv).performClick();
        assertEquals(LuckyListUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachPositionStopsWithThePointerOnTheMiddleOfItsSlice() {
        LuckyMainUI ui = open(LuckyMainUI.class, null);
        WheelSurfView wheel = ui.findViewById(R.id.wheelSurfView2);
        // startRotate takes a 1-based position. Position p must show FOOD[p-1] and stop at the
        // middle of its slice, for example 30 degrees for p = 1, within half a degree.
        for (int p = 1; p <= 6; p++) {
            wheel.startRotate(p);
            idle(5);
            assertEquals(FOOD.get(p - 1), text(ui, R.id.luckNameTv));
            assertEquals((p - 0.5f) * 60, pointerAngle(wheel), 0.5f);
        }
    }

    @Test
    public void listOpensEditsAndDeletesWheels() throws Exception {
        // Two wheels are seeded, and id 1 is the main one.
        USharePreUtil.putString(RuntimeEnvironment.getApplication(), "lucksp",
                "[{\"id\":1,\"title\":\"A\",\"content\":\"a,b\",\"isMain\":1},{\"id\":2,\"title\":\"B\",\"content\":\"c,d,e\",\"isMain\":0}]");
        LuckyMainUI main = open(LuckyMainUI.class, null);
        LuckyListUI list = open(LuckyListUI.class, null);
        ViewGroup rows = list.findViewById(R.id.luckyLL);
        // Rows follow the stored order, so row 1 is wheel B.
        assertEquals("B", ((TextView) rows.getChildAt(1).findViewById(R.id.actionTitle)).getText());

        rows.getChildAt(1).performClick();
        // Picking a row finishes the main screen already open and starts a new one carrying the
        // wheel's id. Opening that intent shows title B.
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("id", -1));
        assertEquals("B", text(open(LuckyMainUI.class, intent), R.id.luckyTitleTv));

        // The edit icon opens the editor for the same id.
        rows.getChildAt(1).findViewById(R.id.edtImg).performClick();
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LuckySettingMainUI.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("id", -1));

        // Deleting row 0 removes both its view and its stored entry, leaving only id 2.
        rows.getChildAt(0).findViewById(R.id.deleteImg).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals(1, stored().length());
        assertEquals(2, stored().getJSONObject(0).getInt("id"));
    }

    @Test
    public void newWheelNeedsTitleAndTwoToTenOptionsAndSaves() throws Exception {
        // as after wheel 1 was deleted: the new id must not be taken
        USharePreUtil.putString(RuntimeEnvironment.getApplication(), "lucksp",
                "[{\"id\":2,\"title\":\"B\",\"content\":\"c,d\",\"isMain\":1}]");
        // The list is opened before the editor, so after the save and a one-second idle it is
        // expected to show two rows.
        LuckyListUI list = open(LuckyListUI.class, null);
        LuckySettingMainUI ui = open(LuckySettingMainUI.class, null);
        ViewGroup rows = ui.findViewById(R.id.actionLL);
        ((EditText) ui.findViewById(R.id.titleEdt)).setText("Dinner");
        ((EditText) rows.getChildAt(0).findViewById(R.id.edtAction)).setText("x");
        ui.findViewById(R.id.editTv).performClick();
        // With only one option filled, saving is refused with this toast.
        assertEquals("请完善转盘内容，至少需要两个转盘选项", ShadowToast.getTextOfLatestToast());

        for (int i = 0; i < 9; i++) {
            ui.findViewById(R.id.addAction).performClick();
        }
        assertEquals("最多支持创建10个选项", ShadowToast.getTextOfLatestToast());
        // Ten rows is the cap: the last add is refused with the toast above.
        assertEquals(10, rows.getChildCount());
        rows.getChildAt(9).findViewById(R.id.deleteImg).performClick();
        // After deleting the tenth row, the ninth row gets "y" and the rows in between stay empty.
        assertEquals(9, rows.getChildCount());
        ((EditText) rows.getChildAt(8).findViewById(R.id.edtAction)).setText("y");

        ui.findViewById(R.id.editTv).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ui.isFinishing());
        // Only non-empty options are saved, each followed by a comma. The new wheel is appended
        // after B and takes id 3, above the highest id, because a count-based id of 2 would
        // already be taken.
        assertEquals("x,y,", stored().getJSONObject(1).getString("content"));
        assertEquals(3, stored().getJSONObject(1).getInt("id"));
        idle(1);
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.luckyLL)).getChildCount());
    }

    @Test
    public void editPrefillsAndSavesInPlace() throws Exception {
        USharePreUtil.putString(RuntimeEnvironment.getApplication(), "lucksp",
                "[{\"id\":1,\"title\":\"A\",\"content\":\"a,b,c\",\"isMain\":1},{\"id\":2,\"title\":\"B\",\"content\":\"d,e\",\"isMain\":0}]");
        // Passing id 1 opens wheel A for editing, with its title and three options filled in.
        LuckySettingMainUI ui = open(LuckySettingMainUI.class, new Intent().putExtra("id", 1));
        EditText title = ui.findViewById(R.id.titleEdt);
        ViewGroup rows = ui.findViewById(R.id.actionLL);
        assertEquals("A", title.getText().toString());
        assertEquals(3, rows.getChildCount());
        assertEquals("c", ((EditText) rows.getChildAt(2).findViewById(R.id.edtAction)).getText().toString());

        // a third option can go, the first two stay
        rows.getChildAt(2).findViewById(R.id.deleteImg).performClick();
        // Deleting the second row is refused with the toast below, because the first two options
        // can only be edited.
        rows.getChildAt(1).findViewById(R.id.deleteImg).performClick();
        assertEquals(2, rows.getChildCount());
        assertEquals("前两项只能修改不能删除", ShadowToast.getTextOfLatestToast());

        title.setText("A2");
        ui.findViewById(R.id.editTv).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, stored().length());
        assertEquals("A2", stored().getJSONObject(0).getString("title"));
        // The edit replaces wheel A in place at index 0, so the array still holds two entries and
        // the content keeps its trailing comma.
        assertEquals("a,b,", stored().getJSONObject(0).getString("content"));
    }
}

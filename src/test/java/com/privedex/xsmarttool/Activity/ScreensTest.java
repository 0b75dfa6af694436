/*
 * Tests several settings screens. Each test checks that a user's change is stored through DataUtil
 * or a SqlUtil and shown again on a rebuilt screen. The app is initialised before every test.
 * Screens are driven by view clicks and by the UI helper for dialogs. recreate() or a fresh
 * activity then shows whether the state was read back from storage. The helpers open
 * FloatEditActivity the way a key-binding row does, fetch its first tab's list, lay out the sort
 * list and read automation names in stored order.
 */
package com.privedex.xsmarttool.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.View.MyNameDetailView;
import com.yanzhenjie.recyclerview.swipe.touch.DefaultItemTouchHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Context handed to DataUtil, so the asserts read the same stored settings the screens write.
     */
    private final Context app = MyApp.getContext();

    @Before
    public void init() {
        MyApp.getInstance().startInit();
    }

    @Test
    public void runSettingsSwitchedAreKeptAcrossRecreate() {
        ActivityController<AutoSettingActivity> c = Robolectric.buildActivity(AutoSettingActivity.class).setup();
        MyNameDetailView lock = c.get().findViewById(R.id.id_lock_layout);
        // The lock switch starts checked, so one click turns it off.
        assertTrue(lock.isChecked());
        lock.performClick();
        // id_bt2 is the second top-tip option, read back from DataUtil as 2.
        c.get().findViewById(R.id.id_bt2).performClick();
        c.get().findViewById(R.id.id_delaytime_layout).performClick();
        UI.type("edit", "3");
        UI.sure();
        // After 3 is saved, the delay is reopened and set to 1.5, but the stored value stays 3 and
        // the label reads "3秒", so the fractional entry does not replace it.
        c.get().findViewById(R.id.id_delaytime_layout).performClick();
        UI.type("edit", "1.5");
        UI.sure();

        // recreate builds a new activity instance, so the following asserts read views filled from
        // stored state.
        c.recreate();
        AutoSettingActivity s = c.get();
        assertFalse(DataUtil.getLockStop(app));
        assertFalse(((MyNameDetailView) s.findViewById(R.id.id_lock_layout)).isChecked());
        assertEquals(2, DataUtil.getTopTip(app));
        assertTrue(((RadioButton) s.findViewById(R.id.id_bt2)).isChecked());
        assertEquals(3, DataUtil.getNormalDelayTime(app));
        assertEquals("3秒", ((TextView) s.findViewById(R.id.id_delaytime)).getText().toString());
    }

    @Test
    public void actionBoundToVolumeKeyInFloatEditIsShownTickedAndClearedFromFloatTab() {
        // The enum's name serves both as the editor's bindEnum extra and as the DataUtil key of
        // the binding.
        String key = ActionData.BindEnum.B_VOLUME_ADD.toString();
        FloatEditActivity edit = floatEdit(key);
        // Tapping an action binds it to the key and closes the editor.
        UI.row(page(edit), "暂停自动化").performClick();
        assertTrue(edit.isFinishing());
        // The binding is stored as an ActionBean in JSON under the key.
        ActionBean bound = new Gson().fromJson(DataUtil.getDirectData(app, key), ActionBean.class);
        assertEquals("LOGIC_PAUSE", bound.getActionType());
        // A fresh editor for the same key shows that action ticked.
        assertEquals(View.VISIBLE, UI.row(page(floatEdit(key)), "暂停自动化").findViewById(R.id.id_checked).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.id_navigation)).setSelectedItemId(R.id.nav_float);
        // Idling after the tab switch lets the float tab build its key list before its rows are
        // read.
        UI.idle();
        View row = UI.row((ListView) main.findViewById(R.id.id_key_listview), ActionData.BindEnum.B_VOLUME_ADD.getBindName());
        assertEquals("暂停自动化", ((TextView) row.findViewById(R.id.id_action_name)).getText().toString());
        // Clearing leaves an empty stored string, and a fresh editor then shows no tick.
        row.findViewById(R.id.id_action_clear).performClick();
        assertEquals("", DataUtil.getDirectData(app, key));
        assertEquals(View.GONE, UI.row(page(floatEdit(key)), "暂停自动化").findViewById(R.id.id_checked).getVisibility());
    }

    @Test
    public void variableIsAddedOnlyWithAName() {
        SetVibraryActivity screen = Robolectric.buildActivity(SetVibraryActivity.class).setup().get();
        screen.findViewById(R.id.id_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sure with no name keeps the dialog open and stores nothing.
        UI.sure();
        assertTrue(dialog.isShowing());
        UI.type("name", "count");
        ((Spinner) dialog.findViewById(R.id.id_form).findViewWithTag("type")).setSelection(1);
        UI.type("value", "5");
        UI.sure();
        List<VibraryBean> all = VibraryBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        assertEquals(ActionData.VibraryType_INT, all.get(0).getVibraryType());
        assertEquals("5", all.get(0).getVibraryValue());
        // With one variable stored, the empty view is hidden, and UI.row fails unless a row named
        // "count" is listed.
        assertEquals(View.GONE, screen.findViewById(R.id.id_empty).getVisibility());
        UI.row((ListView) screen.findViewById(R.id.id_listview), "count");
    }

    @Test
    public void draggingInSortListStoresTheOrderAndATapHidesOneFromTheQuickList() {
        for (String name : new String[]{"A", "B", "C"}) {
            // A, B and C get sort values 0, 1 and 2 from name.charAt(0) - 'A', for example 'B' -
            // 'A' = 1, and start in that stored order.
            AutoBeanSqlUtil.getInstance().add(new AutoBean(null, "id" + name, "", name, "", "", "null", "", 1, false, true,
                    false, "", "", "", name.charAt(0) - 'A', null, null, new ArrayList<ActionBean>()));
        }
        ActivityController<SortAutoListActivity> c = Robolectric.buildActivity(SortAutoListActivity.class).setup();
        RecyclerView list = laidOut(c.get());
        ((DefaultItemTouchHelper) ReflectionHelpers.getField(list, "mDefaultItemTouchHelper")).getOnItemMoveListener()
                .onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // Stored order becomes B, A, C.
        assertEquals(Arrays.asList("B", "A", "C"), names());

        // After the move, position 2 is C; tapping it hides C from the quick list while A stays
        // shown.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertFalse(DataUtil.getShowAuto(app, "idC"));
        assertTrue(DataUtil.getShowAuto(app, "idA"));
        c.recreate();
        list = laidOut(c.get());
        assertEquals("B", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_name)).getText().toString());
        // After recreate, B is still first, and the hidden C is drawn at alpha 0.3.
        assertEquals(0.3f, list.findViewHolderForAdapterPosition(2).itemView.getAlpha(), 0.01);
    }

    @Test
    public void permissionScreenReflectsTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PermissionActivity> c = Robolectric.buildActivity(PermissionActivity.class).setup();
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.id_float_yes).getVisibility());
        assertEquals(View.GONE, c.get().findViewById(R.id.id_float_bt).getVisibility());
        ShadowSettings.setCanDrawOverlays(false);
        // Pausing and resuming makes the screen read the overlay permission again, so the two
        // views swap.
        c.pause().resume();
        assertEquals(View.GONE, c.get().findViewById(R.id.id_float_yes).getVisibility());
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.id_float_bt).getVisibility());
    }

    // Opened as FloatFragment opens it for a binding row.
    private FloatEditActivity floatEdit(String key) {
        // The editor reads its title and the bindEnum key from these extras.
        Intent intent = new Intent(app, FloatEditActivity.class).putExtra("title", "短按音量+").putExtra("bindEnum", key);
        return Robolectric.buildActivity(FloatEditActivity.class, intent).setup().get();
    }

    // The first tab's (逻辑与设备) list.
    private static ListView page(FloatEditActivity edit) {
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 0 finds the first tab's fragment.
        return edit.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":0")
                .getView().findViewById(R.id.id_listview);
    }

    private static RecyclerView laidOut(SortAutoListActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Measuring and laying out at 1080x1920 creates the view holders that
        // findViewHolderForAdapterPosition returns.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        // Names in the order searchAll returns, which the sort test compares against.
        for (AutoBean a : AutoBeanSqlUtil.getInstance().searchAll()) names.add(a.getAutoName());
        return names;
    }
}

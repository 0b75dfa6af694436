/*
 * Tests ActionDialog, the action picker AddAutoActivity uses. The first test grants the overlay
 * permission and opens the floating aim view named "actionView" from the editor's add button. It
 * picks two actions through the group grid, the action grid and their forms, then reads the
 * editor's list from behind the swipe wrapper to check the stored ActionBeans. The second test
 * opens one form per group and presses sure with empty fields to see which actions are handed
 * back. tearDown unregisters the app and the editor from EventBus.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.AddAutoActivity;
import com.privedex.xsmarttool.Adapter.ActionAdapter;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    /**
     * Kept in a field so tearDown can unregister it; it stays null in the test that builds no
     * editor.
     */
    private AddAutoActivity activity;

    // The bus outlives the test's application and editor; later tests must not reach them.
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(MyApp.getInstance());
        // The null check covers the test that never builds an AddAutoActivity.
        if (activity != null) EventBus.getDefault().unregister(activity);
    }

    @Test
    public void pickerAddsClickWithItsPointAndTextWithItsTextToTheEditor() {
        MyApp.getInstance().startInit();
        activity = Robolectric.buildActivity(AddAutoActivity.class).setup().get();
        // The permission is granted and any earlier "actionView" float destroyed before the add
        // click, so the click shows a new float.
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindow.destroy("actionView");
        activity.findViewById(R.id.id_add_action).performClick();
        IFloatWindow aim = FloatWindow.get("actionView");
        assertTrue(aim.isShowing());

        // Fields come as tag and value pairs: pointX0=120, pointY0=340.
        pick(aim, "动作模拟", "点击此位置", "pointX0", "120", "pointY0", "340");
        pick(aim, "文字相关", "输入文字", "text", "hello");

        // The RecyclerView's adapter is the swipe library's wrapper, and getOriginAdapter reaches
        // the ActionAdapter holding the editor's actions.
        List<ActionBean> list = ((ActionAdapter) ((SwipeAdapterWrapper) ((RecyclerView)
                activity.findViewById(R.id.id_action_listview)).getAdapter()).getOriginAdapter()).getData();
        assertEquals(2, list.size());
        ActionBean click = list.get(0), text = list.get(1);
        assertEquals(ActionData.ActionEnum.ACTION_CLICK_NORMAL.toString(), click.getActionType());
        // Each picked action is tied to the automation being edited, ActionData.mNowAddAutoID.
        assertEquals(ActionData.mNowAddAutoID, click.getAutoID());
        assertTrue(click.isEnable() && click.isAs());
        // Details are stored as a JSON string and read back through DetailBean.
        DetailBean point = new Gson().fromJson(click.getJsonDetail(), DetailBean.class);
        assertEquals(120, point.getPointX0());
        assertEquals(340, point.getPointY0());
        assertEquals(ActionData.ActionEnum.TEXT_INPUT.toString(), text.getActionType());
        assertEquals("hello", new Gson().fromJson(text.getJsonDetail(), DetailBean.class).getText());
        assertNotEquals(click.getActionID(), text.getActionID());
    }

    // Each group has its own form (the first action with details of each group opens it); an action
    // missing what it cannot run without (IMG_CLICK's image, APP_OPEN's app) is not handed back.
    @Test
    public void everyGroupFormOpensAndRequiredFieldsHoldBackSure() {
        MyApp.getInstance().startInit();
        List<ActionData.ActionEnum> done = new ArrayList<>();
        for (ActionData.GroupEnum group : ActionData.GroupEnum.values()) {
            for (ActionData.ActionEnum e : ActionData.ActionEnum.values()) {
                // LOVE_ADD is skipped, and the break leaves after the first matching action, so
                // each group's form is tried at most once.
                if (e.getGroupType() == group && e.isHasDetail() && e != ActionData.ActionEnum.LOVE_ADD) {
                    // The callback records an action only when sure hands it back.
                    ActionDialog.getInstance().choseActionType(e, null, 1, (isThere, detail) -> done.add(e));
                    ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
                    // The form is closed before the next group's form opens.
                    ActionDialog.getInstance().hide();
                    break;
                }
            }
        }
        // These asserts rely on each named action being the first action with details in its
        // group.
        assertTrue(done.contains(ActionData.ActionEnum.ACTION_CLICK_NORMAL));
        assertTrue(done.contains(ActionData.ActionEnum.LOGIC_DELAY));
        assertFalse(done.contains(ActionData.ActionEnum.IMG_CLICK));
        assertFalse(done.contains(ActionData.ActionEnum.APP_OPEN));
    }

    // As a user does: tap the aim float, the group, the action, fill the form and press sure.
    private static void pick(IFloatWindow aim, String group, String action, String... fields) {
        // Tapping the float opens the group menu.
        aim.getView().performClick();
        tap(group);
        tap(action);
        Dialog form = ShadowDialog.getLatestDialog();
        // Steps by 2 through the tag and value pairs.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) form.findViewById(R.id.id_form).findViewWithTag(fields[i])).setText(fields[i + 1]);
        }
        form.findViewById(R.id.id_sure).performClick();
        // Idling lets the editor's list take the new action before the next pick.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Same search as UI.tap, but it does not idle the looper after the tap.
     */
    private static void tap(String name) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.id_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((LayoutDialogUtil.MenuBean) grid.getAdapter().getItem(i)).getName().equals(name)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        fail(name);
    }
}

/*
 * Drives AddAutoActivity under Robolectric through saving and editing automations. Actions enter
 * the editor as posted ActionBeans, the form fields are set directly, and the title bar menu
 * saves. Each test then reads the stored AutoBean back from AutoBeanSqlUtil. The tests cover
 * saving, reopening by autoID and editing in place, refusing a save with no actions, and storing
 * an icon chosen from an album file.
 */
package com.privedex.xsmarttool.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddAutoActivityTest {

    @Before
    public void init() {
        MyApp.getInstance().startInit();
    }

    @Test
    public void automationWithTwoActionsIsSavedThenReopenedAndEditedInPlace() {
        // setup() runs the lifecycle through resume, so the editor is already subscribed when pick
        // posts to the bus.
        ActivityController<AddAutoActivity> first = Robolectric.buildActivity(AddAutoActivity.class).setup();
        AddAutoActivity add = first.get();
        pick(ActionData.ActionEnum.ACTION_BACK);
        pick(ActionData.ActionEnum.ACTION_HOME);
        text(add, R.id.id_edit_name, "早安");
        // The repeat count is typed as text and must come back from the table as the int 3.
        text(add, R.id.id_edit_repeat, "3");
        // The menu press saves; isFinishing confirms that the editor closed after a successful
        // save.
        UI.menu(add);
        assertTrue(add.isFinishing());
        List<AutoBean> all = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        AutoBean saved = all.get(0);
        assertEquals("早安", saved.getAutoName());
        assertEquals(3, saved.getRepeatNum());
        // Actions are stored in the order they were picked.
        assertEquals(Arrays.asList("ACTION_BACK", "ACTION_HOME"), types(saved));
        // A closed editor must stop answering ActionDialog's action-list request, or the goto picker
        // of the next editor lists the closed one's actions.
        first.destroy();
        assertFalse(EventBus.getDefault().isRegistered(add));

        // Reopened as the list opens it: the form shows what was saved; the first row's delay is edited.
        AddAutoActivity edit = Robolectric.buildActivity(AddAutoActivity.class,
                new Intent(MyApp.getContext(), AddAutoActivity.class).putExtra("autoID", saved.getAutoID())).setup().get();
        assertEquals("早安", ((EditText) edit.findViewById(R.id.id_edit_name)).getText().toString());
        assertEquals("3", ((EditText) edit.findViewById(R.id.id_edit_repeat)).getText().toString());
        RecyclerView list = edit.findViewById(R.id.id_action_listview);
        // A RecyclerView has no child views until it is measured and laid out, so the row's view
        // holder could not be found without these two calls.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the first row's time opens a delay dialog; typing 5 and confirming sets the
        // delay that the last assertion reads back.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_time).performClick();
        UI.type("edit", "5");
        UI.sure();
        // A third action is appended after the two loaded ones.
        pick(ActionData.ActionEnum.LOGIC_PAUSE);
        text(edit, R.id.id_edit_name, "晚安");
        UI.menu(edit);
        all = AutoBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, all.size());
        // Same ID and still one row, so editing replaced the saved automation instead of adding a
        // second one.
        assertEquals(saved.getAutoID(), all.get(0).getAutoID());
        assertEquals("晚安", all.get(0).getAutoName());
        assertEquals(Arrays.asList("ACTION_BACK", "ACTION_HOME", "LOGIC_PAUSE"), types(all.get(0)));
        assertEquals(5, all.get(0).getActionList().get(0).getDelayTime());
    }

    @Test
    public void savingWithNoActionIsRefused() {
        AddAutoActivity add = Robolectric.buildActivity(AddAutoActivity.class).setup().get();
        text(add, R.id.id_edit_name, "空");
        UI.menu(add);
        // The editor stays open and shows the toast, and nothing is written to the table.
        assertFalse(add.isFinishing());
        assertEquals("您还没添加动作哦！", UI.toast());
        assertEquals(0, AutoBeanSqlUtil.getInstance().searchAll().size());
    }

    @Test
    public void iconPickedFromTheAlbumIsSavedWithTheAutomation() throws Exception {
        // The album lists files from external storage, which requires both storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An 8x8 red PNG named icon.png is written for the album to offer; pixel (4,4) is checked
        // after the save.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "icon.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddAutoActivity add = Robolectric.buildActivity(AddAutoActivity.class).setup().get();
        add.findViewById(R.id.auto_icon).performClick();
        UI.tap("选择相册");
        AlertDialog album = ShadowAlertDialog.getLatestAlertDialog();
        // The item is found by its label, so its position in the list does not matter.
        shadowOf(album).clickOnItem(Arrays.asList(shadowOf(album).getItems()).indexOf("icon.png"));
        UI.idle();
        pick(ActionData.ActionEnum.ACTION_BACK);
        text(add, R.id.id_edit_name, "图标");
        UI.menu(add);
        // The icon is stored as a string; decoding it must give back a red pixel, which proves the
        // chosen image was saved.
        Bitmap icon = ImgUtil.stringToBitMap(AutoBeanSqlUtil.getInstance().searchAll().get(0).getAutoIcon());
        assertEquals(Color.RED, icon.getPixel(4, 4));
    }

    // Posted as MyApp's action picker posts the ActionDialog's result.
    private static void pick(ActionData.ActionEnum e) {
        // Builds the bean the way the picker does, with the auto ID currently being added. The
        // enum name is appended to the action ID so that two picks of different types differ even
        // when createActionID repeats.
        ActionBean bean = new ActionBean();
        bean.setActionID(TimeUtils.createActionID() + e);
        bean.setAutoID(ActionData.mNowAddAutoID);
        bean.setActionType(e.toString());
        bean.setActionName(e.getActionName());
        bean.setEnable(true);
        bean.setDelayTime(1);
        bean.setAs(e.isAs());
        // Delay 1, enabled, and an empty DetailBean as the detail JSON.
        bean.setJsonDetail(new Gson().toJson(new DetailBean()));
        EventBus.getDefault().post(bean);
    }

    private static void text(AddAutoActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Collects action types in list order for comparison with the expected sequence.
     */
    private static List<String> types(AutoBean auto) {
        List<String> types = new ArrayList<>();
        for (ActionBean a : auto.getActionList()) types.add(a.getActionType());
        return types;
    }
}

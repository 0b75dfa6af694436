/*
 * Drives AddAutoActivity end to end to check how a trigger (ExecuteBean) is chosen in a dialog,
 * saved with its automation, reopened, changed and removed. The trigger dialog is always the
 * latest ShadowDialog. Its kind radios and value field are found by the tags "type" and "value"
 * under id_form. An ActionBean is posted on EventBus so the automation has a step before it is
 * saved. Saving goes through the title-bar menu, and the stored row is read back with
 * AutoBeanSqlUtil using ActionData.mNowAddAutoID.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.AddAutoActivity;
import com.privedex.xsmarttool.Activity.UI;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.ExecuteBean;
import com.privedex.xsmarttool.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExecuteSDKTest {

    @Test
    public void triggerChosenInTheEditorIsSavedThenEditedThenDeleted() {
        MyApp.getInstance().startInit();
        AddAutoActivity add = open(null);
        add.findViewById(R.id.id_add_execute).performClick();
        choose("通知栏出现文字", "");
        // The main looper is drained so that the toast raised by the empty value has been shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入通知栏文字", ShadowToast.getTextOfLatestToast());
        // The empty value was refused, and the kind and value are then chosen again through the
        // latest dialog, this time with text.
        choose("通知栏出现文字", "到账");
        // Once a trigger is set, the trigger card is shown and the add button is hidden.
        assertEquals(View.VISIBLE, add.findViewById(R.id.id_now_execut_layout).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.id_add_execute).getVisibility());
        ActionBean action = new ActionBean();
        action.setActionID("a1");
        // The action is tied to the automation the open editor is building, through mNowAddAutoID.
        action.setAutoID(ActionData.mNowAddAutoID);
        action.setActionType(ActionData.ActionEnum.ACTION_BACK.toString());
        action.setJsonDetail(new Gson().toJson(new DetailBean()));
        EventBus.getDefault().post(action);
        String id = save(add);
        ExecuteBean e = AutoBeanSqlUtil.getInstance().searchByID(id).getExecuteBean();
        // The stored type is an internal name, not the radio label: 通知栏出现文字 is saved as
        // "NoticText".
        assertEquals("NoticText", e.getType());
        assertEquals("到账", e.getValue());
        assertTrue(e.isEnable());

        // Reopened: the card shows the trigger and its edit dialog starts from it.
        add = open(id);
        // On reopening, the card text is the kind label and the value joined by a full-width
        // colon.
        assertEquals("通知栏出现文字：到账", ((TextView) add.findViewById(R.id.id_execute_detail)).getText().toString());
        add.findViewById(R.id.id_execute_edit).performClick();
        assertTrue(radio("通知栏出现文字").isChecked());
        assertEquals("到账", value().getText().toString());
        choose("屏幕出现文字", "开始");
        // Saving the reopened editor keeps the same autoID, so the same row is updated.
        save(add);
        e = AutoBeanSqlUtil.getInstance().searchByID(id).getExecuteBean();
        assertEquals("ScreenText", e.getType());
        assertEquals("开始", e.getValue());

        add = open(id);
        add.findViewById(R.id.id_execute_del).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.id_add_execute).getVisibility());
        save(add);
        // Deleting the trigger and saving leaves the automation with a null ExecuteBean.
        assertNull(AutoBeanSqlUtil.getInstance().searchByID(id).getExecuteBean());
        // Three saves of one autoID still leave a single automation.
        assertEquals(1, AutoBeanSqlUtil.getInstance().searchAll().size());
    }

    /**
     * The "autoID" extra picks the automation to edit; null opens a new one.
     */
    private static AddAutoActivity open(String autoID) {
        return Robolectric.buildActivity(AddAutoActivity.class,
                new Intent(MyApp.getContext(), AddAutoActivity.class).putExtra("autoID", autoID)).setup().get();
    }

    /** Taps the save entry of the title bar; returns the saved automation's ID. */
    private static String save(AddAutoActivity add) {
        UI.menu(add);
        // Saving is expected to finish the editor.
        assertTrue(add.isFinishing());
        // Read after saving, this is the ID of the automation just stored.
        return ActionData.mNowAddAutoID;
    }

    /** Picks the kind and types the value in the trigger dialog, then taps sure. */
    private static void choose(String kind, String text) {
        radio(kind).performClick();
        value().setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
    }

    private static RadioButton radio(String kind) {
        // The radios are the children of the RadioGroup tagged "type"; each is matched by its
        // visible label.
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.id_form).findViewWithTag("type");
        for (int i = 0; i < group.getChildCount(); i++) {
            if (kind.equals(((RadioButton) group.getChildAt(i)).getText().toString())) return (RadioButton) group.getChildAt(i);
        }
        // An unknown label fails the test with that label as the message.
        throw new AssertionError(kind);
    }

    private static EditText value() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.id_form).findViewWithTag("value");
    }
}

/*
 * UI tests of the automation list on MainActivity. They cover list or grid layout from
 * DataUtil.setShowList, a tip bar that stays until both accessibility and overlay permissions are
 * on, and the row menu: edit, share as a file, copy, trigger switch and confirmed delete. They
 * also cover multi-select share and delete, VIP-only local backup and restore through a folder
 * picker, and QR upload then camera-scan download against a local XyServer. save writes rows
 * straight into the database before start builds the activity. Rows are found by laying the
 * RecyclerView out at a fixed size and matching the name text. The controller in c lets tests
 * pause and resume the activity so the list reloads.
 */
package com.privedex.xsmarttool.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.AddAutoActivity;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Activity.PermissionActivity;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.ExecuteBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.privedex.xsmarttool.TestServer;
import server.XyServer;

import static com.privedex.xsmarttool.Activity.UI.idle;
import static com.privedex.xsmarttool.Activity.UI.tap;
import static com.privedex.xsmarttool.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoFragmentTest {
    private final AutoBeanSqlUtil db = AutoBeanSqlUtil.getInstance();
    private Application app;
    /**
     * The controller of the activity built by the last start call; rows and the pause-resume
     * reloads use it, so start must come first.
     */
    private ActivityController<MainActivity> c;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MyApp.getInstance().startInit();
        // FileProvider caches its roots statically; each test here has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void noFrame() {
        // The static camera frame set by the QR test is cleared so it cannot reach another test.
        ZxingSdk.sCameraFrame = null;
    }

    @Test
    public void listOrGridFollowsShowListAndTipBarOpensPermissionsUntilBothAreOn() {
        save("a1", "打卡助手", null);
        MainActivity a = start();
        RecyclerView list = a.findViewById(R.id.id_gridview);
        // By default the list has one column with horizontal rows.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) row("打卡助手")).getOrientation());
        DataUtil.setShowList(a, false);
        // Pausing and resuming makes the screen read the changed setting: two columns and vertical
        // cards.
        c.pause().resume();
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) row("打卡助手")).getOrientation());

        View tip = a.findViewById(R.id.id_tip_layout);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), open.getComponent().getClassName());
        // Opened from the tip bar, the permission screen gets an empty autoID.
        assertEquals("", open.getStringExtra("autoID"));
        // Accessibility alone is not enough: the overlay permission is missing too.
        Settings.Secure.putInt(a.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, a.getPackageName() + "/.As");
        c.pause().resume();
        assertEquals(View.VISIBLE, tip.getVisibility());
        // Only with the overlay permission as well does the tip bar disappear.
        ShadowSettings.setCanDrawOverlays(true);
        c.pause().resume();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void rowMenuEditsCopiesWithNewIdsSharesTheFileSwitchesTheTriggerAndDeletesAfterConfirm() throws Exception {
        ExecuteBean trigger = new ExecuteBean();
        trigger.setType("NoticText");
        trigger.setValue("到账");
        trigger.setEnable(true);
        save("a1", "打卡助手", trigger);
        MainActivity a = start();

        SwitchCompat sw = row("打卡助手").findViewById(R.id.id_auto_switch);
        assertTrue(sw.isChecked());
        // Toggling the row switch writes the trigger's enable flag straight to the database.
        sw.performClick();
        assertFalse(db.searchByID("a1").getExecuteBean().isEnable());

        menu("打卡助手", "编辑自动化");
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAutoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("a1", edit.getStringExtra("autoID"));

        menu("打卡助手", "分享文件");
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A single shared automation is written as its name plus ".xst"; its content is a JSON
        // array holding that automation.
        String json = read(a, send.getParcelableExtra(Intent.EXTRA_STREAM), "打卡助手.xst");
        assertTrue(json, json.startsWith("[") && json.contains("\"autoID\":\"a1\""));

        menu("打卡助手", "复制自动化");
        assertEquals(2, db.searchAll().size());
        AutoBean copy = find("打卡助手_副本");
        // The copy gets a new autoID, and its action is moved to that new ID.
        assertNotEquals("a1", copy.getAutoID());
        assertEquals(copy.getAutoID(), copy.getActionList().get(0).getAutoID());
        // row throws if no card has this name, so this checks the copy is on screen.
        row("打卡助手_副本");

        menu("打卡助手", "删除自动化");
        // Cancel leaves both automations; only a second delete confirmed with sure removes "a1".
        click(R.id.id_cancel);
        assertEquals(2, db.searchAll().size());
        menu("打卡助手", "删除自动化");
        click(R.id.id_sure);
        assertNull(db.searchByID("a1"));
        assertEquals(1, rows().getChildCount());
        row("打卡助手_副本");
    }

    @Test
    public void multiSelectSharesAndDeletesOnlyTheChosenAutomations() throws Exception {
        save("a1", "签到", null);
        save("a2", "打卡", null);
        save("a3", "抢红包", null);
        MainActivity a = start();
        // A long press starts multi-select with 签到; a plain tap then adds 抢红包.
        row("签到").performLongClick();
        row("抢红包").performClick();
        assertEquals("已选择2个项目", ((TextView) ((LinearLayout) a.findViewById(R.id.id_my_buttomview)).getChildAt(1)).getText().toString());

        a.findViewById(R.id.buttom_share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A multi-share uses a fixed file name, and the file holds only the chosen automations.
        String json = read(a, send.getParcelableExtra(Intent.EXTRA_STREAM), "自动化文件.xst");
        assertTrue(json.contains("签到") && json.contains("抢红包") && !json.contains("打卡"));

        // Not logged in, the QR code is refused and its spinner is closed again.
        a.findViewById(R.id.buttom_zxing).performClick();
        idle();
        // The spinner opened for the QR code is closed again once the refusal has been handled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        a.findViewById(R.id.buttom_del).performClick();
        click(R.id.id_sure);
        // Only the unchosen "a2" is left, in the database and in the list.
        assertEquals(1, db.searchAll().size());
        assertEquals("a2", db.searchAll().get(0).getAutoID());
        assertEquals(1, rows().getChildCount());
    }

    @Test
    public void backupNeedsVipAndRestoreFromThePickedXstBringsDeletedAutomationsBack() {
        save("a1", "签到", null);
        save("a2", "打卡", null);
        MainActivity a = start();
        // Without VIP, both backup and restore show the same VIP message, and cancelling closes
        // it.
        for (String entry : new String[]{"备份数据(本地)", "恢复数据(本地)"}) {
            a.findViewById(R.id.id_show_yun).performClick();
            tap(entry);
            assertEquals("此功能为VIP专属功能，开通VIP后即可使用！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_msg)).getText().toString());
            click(R.id.id_cancel);
        }
        // No folder picker (an AlertDialog) was opened while VIP was missing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        DataUtil.setVip(a, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "备份");
        // mkdirs returning true shows the folder did not exist, so the one file found later is the
        // new backup.
        assertTrue(dir.mkdirs());
        a.findViewById(R.id.id_show_yun).performClick();
        tap("备份数据(本地)");
        // The picker lists folders with a trailing slash; tapping one moves into it, and the
        // positive button picks it.
        pick("备份/");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        String[] saved = dir.list();
        // Backup wrote exactly one file, and it ends in ".xst".
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".xst"));

        db.delByID("a1");
        db.delByID("a2");
        // After both rows are deleted, a pause and resume reloads an empty list.
        c.pause().resume();
        assertEquals(0, rows().getChildCount());
        a.findViewById(R.id.id_show_yun).performClick();
        tap("恢复数据(本地)");
        pick("备份/");
        // In restore mode, picking the folder and then the file starts the restore.
        pick(saved[0]);
        // The list shows both at once, without leaving the screen.
        waitFor(() -> rows().getChildCount() == 2);
        assertEquals("签到", db.searchByID("a1").getAutoName());
        assertEquals("打卡", db.searchByID("a2").getAutoName());
    }

    @Test
    public void rowQrCodeUploadsAndScanningItWithTheCameraDownloadsTheAutomationIntoTheList() throws Exception {
        // The local server is always stopped in finally, even when an assertion fails.
        XyServer s = TestServer.start(new XyServer());
        try {
            DataUtil.setUserID(app, "user01xst");
            boolean[] in = {false};
            HttpUtilXYPro.getInstance().regist("phone", (ok, msg) -> in[0] = ok);
            // The registration callback sets in[0]; the test waits for it before building the QR
            // code, which needs a logged-in user.
            waitFor(() -> in[0]);
            save("a1", "打卡助手", null);
            MainActivity a = start();

            menu("打卡助手", "生成二维码");
            // The QR dialog is awaited until its image view exists.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.id_img) != null);
            Dialog qr = ShadowDialog.getLatestDialog();
            assertTrue(((TextView) qr.findViewById(R.id.tv_detail)).getText().toString().startsWith("动作名称：打卡助手"));
            // The bitmap shown in the dialog becomes the camera frame, so the later scan reads the
            // code just generated.
            ZxingSdk.sCameraFrame = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.id_img)).getDrawable()).getBitmap();
            qr.dismiss();

            db.delByID("a1");
            c.pause().resume();
            // With "a1" deleted and the list reloaded, the empty view shows.
            assertEquals(View.VISIBLE, a.findViewById(R.id.id_empty).getVisibility());
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            a.findViewById(R.id.id_zxing).performClick();
            tap("拍照扫描");
            // The scan is awaited until "a1" is back in the database; idle then lets the list
            // refresh and hide the empty view.
            waitFor(() -> db.searchByID("a1") != null);
            idle();
            assertEquals(View.GONE, a.findViewById(R.id.id_empty).getVisibility());
            row("打卡助手");
        } finally {
            s.stop();
        }
    }

    private MainActivity start() {
        // setup takes the activity through create, start and resume before it is returned.
        c = Robolectric.buildActivity(MainActivity.class).setup();
        return c.get();
    }

    private void save(String id, String name, ExecuteBean trigger) {
        ActionBean action = new ActionBean();
        // Each automation gets one action, whose ID is the autoID plus "x".
        action.setActionID(id + "x");
        action.setAutoID(id);
        List<ActionBean> actions = new ArrayList<>();
        actions.add(action);
        // A null trigger is allowed and gives an automation with no trigger.
        db.add(new AutoBean(null, id, "normal", name, "", "", "", "", 1, false, true, false, "", "", "", 0, trigger, "", actions));
    }

    private AutoBean find(String name) {
        // Returns the first automation with this exact name; the copy test relies on "_副本" names
        // being distinct.
        for (AutoBean b : db.searchAll()) if (b.getAutoName().equals(name)) return b;
        throw new AssertionError(name);
    }

    /** The automation list laid out as on screen. */
    private RecyclerView rows() {
        // Pending main-looper work runs first so the adapter reflects the latest data.
        idle();
        RecyclerView list = c.get().findViewById(R.id.id_gridview);
        // The list is measured at an exact 720 px width and at most 1280 px height, then laid out,
        // because RecyclerView only creates child views for laid-out rows; rows past that height
        // would not be children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list;
    }

    private View row(String name) {
        RecyclerView list = rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Cards are matched by the exact text of their id_name view.
            if (name.equals(((TextView) v.findViewById(R.id.id_name)).getText().toString())) return v;
        }
        throw new AssertionError(name);
    }

    /** Opens a row's more menu and taps an entry. */
    private void menu(String name, String entry) {
        row(name).performClick();
        tap(entry);
    }


    /** Taps the picker's entry with this name. */
    private static void pick(String name) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The items of the latest AlertDialog list; the first exact text match is clicked.
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(name)) {
                shadowOf(d).clickOnItem(i);
                idle();
                return;
            }
        }
        // Fails with the missing entry's name if nothing matches.
        fail(name);
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // The looper is drained so the click's effects have happened before the next assertion.
        idle();
    }

    /** The text of the app file the share's content URI names. */
    private static String read(MainActivity a, Uri uri, String fileName) throws Exception {
        // The URI must come from the app's ".fileprovider" authority, and its path must be
        // "/files/" plus the file name.
        assertEquals(a.getPackageName() + ".fileprovider", uri.getAuthority());
        assertEquals("/files/" + fileName, uri.getPath());
        // The file is read directly from the app's files dir, not through the URI, and decoded as
        // UTF-8.
        return new String(Files.readAllBytes(new File(a.getFilesDir(), fileName).toPath()), "UTF-8");
    }


}

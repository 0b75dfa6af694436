/*
 * Tests the image and colour action forms reached from AddAutoActivity's floating action picker,
 * and the quick automation list. Each form test opens the form through the float window, then
 * replays the next started intent into EditColorActivity or EditImgActivity and feeds results
 * back. It then reads the added action's DetailBean from the editor's list adapter. A bitmap
 * placed in YYScreenCutSDK.sScreen supplies the picture the colour picker shows. The quick-list
 * test records DoAutoBean posts of type 101 through this class's subscriber.
 */
package com.privedex.xsmarttool.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Adapter.ActionAdapter;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.TestServer;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.recyclerview.swipe.SwipeAdapterWrapper;
import com.yhao.floatwindow.FloatWindow;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-23: a colour or an image made in its screen lands in the image action being added; the quick list. */
@RunWith(RobolectricTestRunner.class)
public class EditImageAndColorTest {

    /**
     * Kept so that tearDown can unregister the editor that form built.
     */
    private AddAutoActivity editor;
    private final List<String> runs = new ArrayList<>();

    @Subscribe
    public void on(DoAutoBean bean) {
        // Records only type 101 posts, by the ID of the automation they carry.
        if (bean.getType() == 101) runs.add(bean.getAutoBean().getAutoID());
    }

    @After
    public void tearDown() {
        // sScreen is static and would leak into later tests, so it is cleared along with both bus
        // subscribers.
        YYScreenCutSDK.sScreen = null;
        EventBus.getDefault().unregister(MyApp.getInstance());
        if (editor != null) EventBus.getDefault().unregister(editor);
    }

    @Test
    public void colourUnderTheMarkerJoinsTheColourListExactlyAndBackAddsNone() {
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        // Eight bands from top to bottom, each of its own colour.
        int[] bands = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF, 0xFF000000, 0xFFFFFFFF};
        // Row y takes band y*8/height; for example, with height 1920, row 1500 gives 6, which is
        // black.
        for (int y = 0; y < dm.heightPixels; y++) for (int x = 0; x < dm.widthPixels; x++) screen.setPixel(x, y, bands[y * 8 / dm.heightPixels]);
        YYScreenCutSDK.sScreen = screen;
        Dialog form = form("判断颜色");
        // Child 1 of the view tagged mStringList is the control the test clicks to add a colour.
        View add = ((ViewGroup) form.findViewById(R.id.id_form).findViewWithTag("mStringList")).getChildAt(1);

        EditColorActivity picker = openColor(add, form);
        View miao = picker.findViewById(R.id.id_miao);
        ImageView img = picker.findViewById(R.id.id_img);
        // The image appears asynchronously, so waitFor polls until a drawable is set.
        TestServer.waitFor(() -> img.getDrawable() != null);
        // The touch point is a quarter across and four fifths down the marker view; for example, a
        // 1080x1600 view gives x 270 and y 1280.
        int x = miao.getWidth() / 4, y = miao.getHeight() * 4 / 5;
        miao.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        UI.idle();
        // The colour the picture shows under the marker, read back through the image's own scaling.
        int[] imgAt = new int[2], miaoAt = new int[2];
        img.getLocationInWindow(imgAt);
        miao.getLocationInWindow(miaoAt);
        // The marker-local point is moved into the image view's coordinates by the difference of
        // their window positions.
        float[] p = {x + miaoAt[0] - imgAt[0], y + miaoAt[1] - imgAt[1]};
        Matrix toPicture = new Matrix();
        // The inverted image matrix maps view coordinates to drawable coordinates. The post-scale
        // then converts those to screen-bitmap pixels, because the drawable's intrinsic size can
        // differ from the bitmap's.
        img.getImageMatrix().invert(toPicture);
        toPicture.postScale((float) screen.getWidth() / img.getDrawable().getIntrinsicWidth(), (float) screen.getHeight() / img.getDrawable().getIntrinsicHeight());
        toPicture.mapPoints(p);
        // The expected entry is the pixel's RGB as six upper-case hex digits with alpha masked
        // off; for example, 0xFF0000FF gives 0000FF.
        String shown = String.format("%06X", screen.getPixel((int) p[0], (int) p[1]) & 0xFFFFFF);
        UI.menu(picker);
        assertTrue(form.isShowing());
        ((ViewGroup) openColor(add, form).findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertTrue(form.isShowing());
        UI.sure();
        // Exactly one colour is saved, the one confirmed on the first visit.
        assertEquals(Collections.singletonList(shown), added("IMG_COLOR_IF").getStringList());
    }

    @Test
    public void albumImageThroughTheCropBecomesTheTargetAndACancelledEditKeepsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog form = form("点击图片");
        View chooser = form.findViewById(R.id.id_form).findViewWithTag("imgString");
        // Choosing the album hides the form until the image editor returns.
        chooser.performClick();
        UI.tap("相册");
        assertFalse(form.isShowing());
        ShadowActivity album = shadowOf(openImg());
        // EditImgActivity first requests content with ACTION_GET_CONTENT.
        Intent pick = album.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap chosen = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        chosen.eraseColor(0xFF00FF00);
        // -1 is RESULT_OK. The picked file is a 30x20 green bitmap saved in the app's files.
        album.receiveResult(pick, -1, new Intent().setData(Uri.fromFile(new File(ImgUtil.saveBitmpToAPPFilePng(chosen, "picked")))));
        // The crop screen answers with its input unchanged.
        Intent crop = album.getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Copying the crop's input file to its output URI makes the crop result identical to the
        // picked image.
        Files.copy(new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath()).toPath(), new File(out.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        album.receiveResult(crop, -1, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        assertTrue(form.isShowing());

        chooser.performClick();
        UI.tap("编辑当前图片");
        ShadowActivity edit = shadowOf(openImg());
        // 0 is RESULT_CANCELED. A cancelled edit must leave the earlier image as the target.
        edit.receiveResult(edit.getNextStartedActivityForResult().intent, 0, null);
        assertTrue(form.isShowing());
        UI.sure();
        // The 30-pixel width and green centre show that the cropped album image survived the
        // cancelled edit.
        Bitmap target = ImgUtil.stringToBitMap(added("IMG_CLICK").getImgString());
        assertEquals(30, target.getWidth());
        assertEquals(0xFF00FF00, target.getPixel(15, 10));
    }

    @Test
    public void quickListLeavesOutSwitchedOffRunsATappedOneAndItsSortButtonOpensTheSortScreen() {
        MyApp.getInstance().startInit();
        for (String name : new String[]{"A", "B"}) {
            // Two automations, idA and idB, are inserted straight into the table with no actions.
            AutoBeanSqlUtil.getInstance().add(new AutoBean(null, "id" + name, "", name, "", "", "null", "", 1, false, true,
                    false, "", "", "", 0, null, null, new ArrayList<ActionBean>()));
        }
        // As a tap in SortAutoListActivity does (ScreensTest taps it there).
        DataUtil.setShowAuto(MyApp.getContext(), "idB", false);
        EventBus.getDefault().register(this);
        try {
            // B is switched off, so the grid holds only A; tapping A must post exactly one run,
            // for idA.
            Robolectric.buildActivity(QuickAutoListServiceActivity.class).setup();
            assertEquals(1, ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.id_gridview)).getCount());
            UI.tap("A");
        } finally {
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().post(new DoAutoBean(104, null));
        }
        assertEquals(Collections.singletonList("idA"), runs);

        // With all switched off the list still opens, so its sort button can switch them back on.
        DataUtil.setShowAuto(MyApp.getContext(), "idA", false);
        Robolectric.buildActivity(QuickAutoListServiceActivity.class).setup();
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals(0, ((GridView) list.findViewById(R.id.id_gridview)).getCount());
        // The sort button closes the dialog and starts SortAutoListActivity with
        // FLAG_ACTIVITY_NEW_TASK.
        list.findViewById(R.id.id_sure).performClick();
        assertFalse(list.isShowing());
        assertTrue((next(SortAutoListActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** An image action's form, reached as a user does: aim float, group, action. */
    private Dialog form(String action) {
        MyApp.getInstance().startInit();
        editor = Robolectric.buildActivity(AddAutoActivity.class).setup().get();
        // Overlay permission is granted so the float window can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        // Destroying any earlier actionView float makes sure the view clicked belongs to this
        // editor.
        FloatWindow.destroy("actionView");
        editor.findViewById(R.id.id_add_action).performClick();
        FloatWindow.get("actionView").getView().performClick();
        UI.tap("图片颜色");
        UI.tap(action);
        return ShadowDialog.getLatestDialog();
    }

    private static EditColorActivity openColor(View add, Dialog form) {
        add.performClick();
        // Half a second of main-looper time is run so that delayed work from the click has
        // finished before the form and the next intent are checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(form.isShowing());
        // Robolectric only records launches, so the recorded intent is replayed into a real
        // EditColorActivity.
        EditColorActivity picker = Robolectric.buildActivity(EditColorActivity.class, next(EditColorActivity.class)).setup().get();
        UI.idle();
        return picker;
    }

    private static EditImgActivity openImg() {
        return Robolectric.buildActivity(EditImgActivity.class, next(EditImgActivity.class)).setup().get();
    }

    private static Intent next(Class<?> screen) {
        // Takes the oldest unconsumed launch and fails unless it targets the given class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private DetailBean added(String type) {
        // Unwraps the swipe wrapper to reach ActionAdapter's data; confirming the form must have
        // added exactly one action of the given type.
        List<ActionBean> list = ((ActionAdapter) ((SwipeAdapterWrapper) ((RecyclerView)
                editor.findViewById(R.id.id_action_listview)).getAdapter()).getOriginAdapter()).getData();
        assertEquals(1, list.size());
        assertEquals(type, list.get(0).getActionType());
        return new Gson().fromJson(list.get(0).getJsonDetail(), DetailBean.class);
    }
}

/*
 * Tests two screens. The first test filters SetLoveActivity's action list by a search word and
 * marks one action as a favourite. It checks that action in ActionDialog's favourite group, then
 * unmarks it and clears the search. The second test stubs Glide's web loader and starts
 * WxGonActivity. It taps start, then checks that an image file was saved and another app's
 * activity was started. Last, it checks that the title bar's back view closes the screen.
 */
package com.privedex.xsmarttool.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionDialog;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetLoveAndNoticeTest {

    private final Context app = MyApp.getContext();

    @Test
    public void searchedActionIsMarkedFavouriteShownInPickersLoveGroupAndUnmarked() {
        MyApp.getInstance().startInit();
        SetLoveActivity screen = Robolectric.buildActivity(SetLoveActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.id_listview);
        // The unfiltered row count is kept to compare against after the search is cleared.
        int all = list.getAdapter().getCount();
        ((EditText) screen.findViewById(R.id.id_search_edit)).setText("长按");
        // The clear button appears once the search box has text.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_clear).getVisibility());
        assertTrue(list.getAdapter().getCount() < all);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row left after filtering has the search word in its name.
            assertTrue(name(list.getAdapter().getView(i, null, list)).contains("长按"));
        }
        // Clicking id_unlove marks the action; the mark is stored under its enum name
        // ACTION_LONG_CLICK.
        UI.row(list, "长按某个坐标").findViewById(R.id.id_unlove).performClick();
        assertTrue(DataUtil.getLoveAction(app, "ACTION_LONG_CLICK"));

        // Opens the picker with a no-op callback; only the grid of its "我的收藏" group is read.
        ActionDialog.getInstance().choseAction(screen, 1, bean -> { });
        UI.tap("我的收藏");
        List<String> love = new ArrayList<>();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.id_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) love.add(((LayoutDialogUtil.MenuBean) grid.getAdapter().getItem(i)).getName());
        assertTrue(love.contains("长按某个坐标"));
        // The picker is closed before the list rows are read again.
        ActionDialog.getInstance().hide();

        View row = UI.row(list, "长按某个坐标");
        // A marked row hides id_unlove and shows id_love, which unmarks it.
        assertEquals(View.GONE, row.findViewById(R.id.id_unlove).getVisibility());
        row.findViewById(R.id.id_love).performClick();
        assertFalse(DataUtil.getLoveAction(app, "ACTION_LONG_CLICK"));
        screen.findViewById(R.id.id_clear).performClick();
        assertEquals(all, list.getAdapter().getCount());
        // After clearing, the full list is back, and its first row's name begins with "1:".
        assertEquals("1:", name(list.getAdapter().getView(0, null, list)).substring(0, 2));
    }

    @Test
    public void noticeScreenSavesItsImageThenOpensWeChatScanAndBackCloses() {
        // Its image lives on an outside host: the test gives Glide no remote loader, so nothing is fetched.
        Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory f) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(GlideUrl url, int w, int h, Options o) {
                        return null;
                    }

                    @Override
                    public boolean handles(GlideUrl url) {
                        return true;
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
        WxGonActivity screen = Robolectric.buildActivity(WxGonActivity.class).setup().get();
        screen.findViewById(R.id.id_start).performClick();
        // The saved image is found by its wxauto.jpg suffix; exactly one non-empty file is
        // expected.
        File[] saved = app.getFilesDir().listFiles((dir, n) -> n.endsWith("wxauto.jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Intent wx = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        ((ViewGroup) screen.findViewById(R.id.id_title_bar)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Text of a row's id_name view.
     */
    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.id_name)).getText().toString();
    }
}

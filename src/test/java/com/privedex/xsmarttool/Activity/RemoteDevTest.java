/*
 * Checks that a device added by hand on RemoteDevActivity is listed as ungrouped, and stays
 * ungrouped after a new group is created in the group view. The test then moves the device by
 * importing it from the new group's RemoteDevListActivity. Dialogs are driven through UI, which
 * always acts on the latest dialog, so each click that opens a dialog has to come before the UI
 * calls that fill it. The test reads the SqlUtil singletons at the end, so the move has to be
 * stored and not only shown.
 */
package com.privedex.xsmarttool.Activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.RemoveDev.RemoteDevActivity;
import com.privedex.xsmarttool.Activity.RemoveDev.RemoteDevListActivity;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteGroupBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteGroupBeanSqlUtil;
import com.privedex.xsmarttool.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteDevTest {

    @Test
    public void deviceAddedByHandIsUngroupedUntilImportedIntoANewGroup() {
        // Initialises the application before any screen or SqlUtil singleton is used.
        MyApp.getInstance().startInit();
        RemoteDevActivity devs = Robolectric.buildActivity(RemoteDevActivity.class).setup().get();
        devs.findViewById(R.id.id_add_user).performClick();
        UI.tap("手动输入");
        UI.type("edit", "dev-001");
        UI.sure();
        // One hand-typed id gives exactly one row in the device list.
        assertEquals(1, ((ListView) devs.findViewById(R.id.id_remote_dev_listview)).getAdapter().getCount());

        UI.menu(devs);
        UI.tap("分组显示");
        ListView groups = devs.findViewById(R.id.id_remote_group_listview);
        UI.row(groups, "新建分组").performClick();
        UI.type("edit", "家里");
        UI.sure();
        // Takes searchAll().get(0) to be the group just created, so the test relies on it being
        // the first stored group.
        RemoteGroupBean home = RemoteGroupBeanSqlUtil.getInstance().searchAll().get(0);
        // The ungrouped row counts the one device added by hand.
        assertEquals("1台", ((TextView) UI.row(groups, "未分组设备").findViewById(R.id.id_num)).getText().toString());

        assertEquals(1, count(open(devs, groups, "未分组设备")));
        RemoteDevListActivity group = open(devs, groups, "家里");
        assertEquals(0, count(group));
        UI.menu(group);
        UI.tap("导入其他设备");
        // The import dialog lists the devices in a grid, and tapping dev-001's cell selects it
        // before sure confirms the import.
        UI.row((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.id_gridview), "dev-001").performClick();
        UI.sure();
        assertEquals(1, count(group));
        // The move is also checked in storage: the group's id holds the device, and the ungrouped
        // search returns nothing.
        assertEquals(1, RemoteDevBeanSqlUtil.getInstance().searchAllByGroupID(home.getGroupID()).size());
        assertEquals(0, RemoteDevBeanSqlUtil.getInstance().searchAllUnGroup().size());
    }

    // A tap on a group row starts its device list, as RemoteGroupAdapter does.
    private static RemoteDevListActivity open(RemoteDevActivity devs, ListView groups, String name) {
        // Clicks the group row, takes the intent the click started and builds the list activity
        // from it, so the list gets whatever extras the click put in.
        UI.row(groups, name).performClick();
        Intent intent = shadowOf(devs).getNextStartedActivity();
        return Robolectric.buildActivity(RemoteDevListActivity.class, intent).setup().get();
    }

    /**
     * Number of rows in a device list screen's list view.
     */
    private static int count(RemoteDevListActivity list) {
        return ((ListView) list.findViewById(R.id.id_listview)).getAdapter().getCount();
    }
}

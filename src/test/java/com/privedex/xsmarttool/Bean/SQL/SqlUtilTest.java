/*
 * Exercises AutoBeanSqlUtil and RemoteDevBeanSqlUtil against the database prepared by
 * MyApp.startInit. It checks replacement by autoID, ordering by sort number, group filters, set
 * deletion, and the remote-device group queries. auto builds each automation with a trigger and
 * two actions, so every round trip also checks that these come back. ids turns a result list into
 * its keys so that order can be compared as a whole.
 */
package com.privedex.xsmarttool.Bean.SQL;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Adapter.AutoAdapterSort;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SqlUtilTest {
    /**
     * Both helpers are singletons; the tests call them directly, with no screen involved.
     */
    private final AutoBeanSqlUtil autos = AutoBeanSqlUtil.getInstance();
    private final RemoteDevBeanSqlUtil devs = RemoteDevBeanSqlUtil.getInstance();

    @Before
    public void setUp() {
        // Runs before every test so the database helpers are ready.
        MyApp.getInstance().startInit();
    }

    /** AddAutoActivity saves an edit as a new bean with a null id; restores and downloads go through addList. */
    @Test
    public void savingAnAutoIDAgainReplacesItsRowAndKeepsActionsAndTrigger() {
        autos.add(auto(null, "a1", "旧名", "g1", 0));
        // The second add repeats autoID "a1" with a null row id and replaces the first row, so one
        // row remains.
        autos.add(auto(null, "a1", "新名", "g1", 0));
        assertEquals(1, autos.searchAll().size());

        AutoBean read = autos.searchByID("a1");
        assertEquals("新名", read.getAutoName());
        ExecuteBean trigger = read.getExecuteBean();
        assertEquals("NoticText", trigger.getType());
        assertEquals("到账", trigger.getValue());
        assertTrue(trigger.isEnable());
        List<ActionBean> actions = read.getActionList();
        assertEquals(2, actions.size());
        assertEquals("ACTION_CLICK_PLUS", actions.get(0).getActionType());
        assertEquals("{\"x\":10,\"y\":20}", actions.get(0).getJsonDetail());
        // Delay 3 comes back with its msUnit flag, so the unit is kept alongside the number.
        assertEquals(3, actions.get(0).getDelayTime());
        assertTrue(actions.get(0).isEnable());
        assertTrue(actions.get(0).isMsUnit());
        // The second action only had its type set; it comes back disabled with delay 0.
        assertFalse(actions.get(1).isEnable());
        assertEquals(0, actions.get(1).getDelayTime());

        // A backup from another phone carries that phone's row ids: the autoID, not the id, picks the row.
        autos.addList(Arrays.asList(auto(7L, "a1", "导入", "g1", 0), auto(1L, "a2", "别的", "g1", 1)));
        // The order a1, a2 follows their sort numbers 0 and 1.
        assertEquals(Arrays.asList("a1", "a2"), ids(autos.searchAll(), AutoBean::getAutoID));
        assertEquals("导入", autos.searchByID("a1").getAutoName());
        assertEquals("别的", autos.searchByID("a2").getAutoName());
    }

    @Test
    public void listsFollowSortNumAndGroupAndMultiDeleteRemovesJustTheChosen() {
        autos.add(auto(null, "a", "A", "g1", 2));
        autos.add(auto(null, "b", "B", null + "", 0)); // the editor opened with no group writes "null"
        autos.add(auto(null, "c", "C", "g1", 1));
        autos.add(auto(null, "d", "D", "g2", 3));
        // searchAll sorts ascending by sort number: b 0, c 1, a 2, d 3.
        assertEquals(Arrays.asList("b", "c", "a", "d"), ids(autos.searchAll(), AutoBean::getAutoID));

        // SortAutoListActivity: dragging the first row onto the second saves the new order.
        new AutoAdapterSort(MyApp.getContext(), new SwipeMenuRecyclerView(MyApp.getContext()), autos.searchAll())
                .sortData(0, 1);
        // sortData(0,1) moves b from position 0 to 1, so c comes first.
        assertEquals(Arrays.asList("c", "b", "a", "d"), ids(autos.searchAll(), AutoBean::getAutoID));

        // A group query keeps the sort order: of g1, c comes before a.
        assertEquals(Arrays.asList("c", "a"), ids(autos.searchAllByGroup("g1"), AutoBean::getAutoID));
        // A null group finds b, the row saved with the text "null", and none of the g1 or g2 rows.
        assertEquals(Arrays.asList("b"), ids(autos.searchAllByGroup(null), AutoBean::getAutoID));

        // Only the autoIDs in the set are deleted; c and d keep their order.
        autos.delByIDSet(new HashSet<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("c", "d"), ids(autos.searchAll(), AutoBean::getAutoID));
    }

    /** RemoteDevListActivity lists a group (ungrouped: "666") and offers the other devices to import. */
    @Test
    public void remoteDevicesAreOneRowPerIDAndGroupQueriesSplitThem() {
        devs.add(new RemoteDevBean(null, "d0", "--", "", "", "", null, null));
        devs.add(new RemoteDevBean(null, "d1", "--", "", "", "", "", ""));
        devs.add(new RemoteDevBean(null, "d2", "--", "", "", "", "666", "未分组设备"));
        devs.add(new RemoteDevBean(null, "d3", "--", "", "", "", "g1", "家"));
        devs.add(new RemoteDevBean(null, "d4", "--", "", "", "", "g2", "公司"));
        // A second add of "d3" replaces its row, so five devices remain and g1's device shows the
        // new model "MI 9".
        devs.add(new RemoteDevBean(null, "d3", "小米", "", "MI 9", "", "g1", "家"));
        assertEquals(5, devs.searchAll().size());
        assertEquals("MI 9", devs.searchAllByGroupID("g1").get(0).getRemoteModel());

        // A null group, an empty group and "666" all count as ungrouped.
        assertEquals(Arrays.asList("d0", "d1", "d2"), ids(devs.searchAllUnGroup(), RemoteDevBean::getRemoteID));
        assertEquals(Arrays.asList("d3"), ids(devs.searchAllByGroupID("g1"), RemoteDevBean::getRemoteID));
        // The "other" query for g1 returns every device outside g1, ungrouped ones included.
        assertEquals(Arrays.asList("d0", "d1", "d2", "d4"), ids(devs.searchAllByGroupIDOther("g1"), RemoteDevBean::getRemoteID));
        // Importing into the ungrouped list offers only the devices that are in a group.
        assertEquals(Arrays.asList("d3", "d4"), ids(devs.searchAllByGroupIDOther("666"), RemoteDevBean::getRemoteID));
    }

    // The argument layout of AddAutoActivity.saveData, with a trigger and two actions.
    private static AutoBean auto(Long id, String autoID, String name, String group, int sort) {
        // The enabled trigger has type NoticText and value 到账; the round-trip assertions expect
        // these values back.
        ExecuteBean trigger = new ExecuteBean();
        trigger.setType("NoticText");
        trigger.setValue("到账");
        trigger.setEnable(true);
        ActionBean click = new ActionBean();
        click.setAutoID(autoID);
        click.setActionType("ACTION_CLICK_PLUS");
        click.setJsonDetail("{\"x\":10,\"y\":20}");
        click.setDelayTime(3);
        click.setMsUnit(true);
        click.setEnable(true);
        ActionBean off = new ActionBean();
        // This action gets only a type and no autoID; its defaults come back as disabled with
        // delay 0.
        off.setActionType("ACTION_SWIPE");
        // The positional arguments put group seventh, sort sixteenth, the trigger seventeenth and
        // the action list last.
        return new AutoBean(id, autoID, "", name, "", "", group, "", 1, false, true, false, "2024-01-01 08:00:00",
                "imei", "", sort, trigger, null, new ArrayList<>(Arrays.asList(click, off)));
    }

    /**
     * Maps each element through key, keeping list order, so results can be compared with
     * assertEquals.
     */
    private static <T> List<String> ids(List<T> list, Function<T, String> key) {
        List<String> out = new ArrayList<>();
        for (T t : list) out.add(key.apply(t));
        return out;
    }
}

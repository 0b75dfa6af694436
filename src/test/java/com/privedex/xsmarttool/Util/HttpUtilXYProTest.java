/*
 * Exercises HttpUtilXYPro against a local XyServer that TestServer starts for each test; its
 * store() exposes users, pushes and files for assertions. Every request goes through call(), which
 * gives the request a new Got whose r method serves as the listener, then idles the main looper
 * until that answer arrives. login() sets a user id and registers, making that user the current
 * session; tests call it again to switch users and check session and ownership rules.
 */
package com.privedex.xsmarttool.Util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.XyProBean.Msg.SearchMsgListBeanRes;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.privedex.xsmarttool.TestServer;
import server.XyServer;

import static com.privedex.xsmarttool.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilXYProTest {
    /**
     * A shared singleton; setUp points HttpUtilXYPro.URL at each test's new server through
     * TestServer.
     */
    private final HttpUtilXYPro h = HttpUtilXYPro.getInstance();
    private final AutoBeanSqlUtil autos = AutoBeanSqlUtil.getInstance();
    private XyServer s;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so store contents never carry over; tearDown stops it.
        s = TestServer.start(new XyServer());
        ctx = RuntimeEnvironment.getApplication();
        MyApp.getInstance().startInit();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void registThenFindUserIsNotVipAndReportsAnotherSession() {
        // Before any registration the user lookup fails.
        assertFalse(call(g -> h.findUserBean(g::r, null)).suc);
        String dev = login("user01xst");
        String mine = DataUtil.getSessionID(ctx);
        assertTrue(DataUtil.getUserHasRegist(ctx));
        // The server records this device's session as the user's last one.
        assertEquals(mine, user(dev, "last_dev"));
        assertEquals("0", user(dev, "is_vip"));
        // The new session is pushed to the user's own alias.
        waitFor(() -> !s.store().pushes(dev).isEmpty());
        assertTrue(s.store().pushes(dev).get(0).toString().contains(mine));

        // A stale local VIP flag is cleared; this session holds the account, so no offline call.
        DataUtil.setVip(ctx, true);
        boolean[] off = {false};
        assertTrue(call(g -> h.findUserBean(g::r, t -> off[0] = t)).suc);
        assertFalse(DataUtil.getVip(ctx));
        assertFalse(off[0]);

        // The account registers in another session: this one is told it is offline.
        login("user01xst");
        // Registering again gives a newer session; putting mine back makes this device hold the
        // older one.
        String other = DataUtil.getSessionID(ctx);
        DataUtil.setSessionID(ctx, mine);
        assertTrue(call(g -> h.findUserBean(g::r, t -> off[0] = t)).suc);
        assertTrue(off[0]);

        // VIP set on the server: only the session that holds the account becomes VIP.
        synchronized (s.store()) {
            s.store().user(dev).addProperty("is_vip", 1);
        }
        off[0] = false;
        call(g -> h.findUserBean(g::r, t -> off[0] = t));
        // Trace: with the older session the VIP flag stays off and offline is reported; with the
        // newer one VIP turns on and no offline call is made.
        assertFalse(DataUtil.getVip(ctx));
        assertTrue(off[0]);
        DataUtil.setSessionID(ctx, other);
        off[0] = false;
        call(g -> h.findUserBean(g::r, t -> off[0] = t));
        assertTrue(DataUtil.getVip(ctx));
        assertFalse(off[0]);
    }

    @Test
    public void uploadedAutoListIsDownloadedBackIntoTheDatabase() {
        autos.add(auto("a1", "早安"));
        autos.add(auto("a2", "晚安"));
        // Without a session nothing is sent, and the caller is told so (it closes its spinner).
        Got refused = call(g -> h.uploadAutoList(autos.searchAll(), "autolist", g::r));
        assertFalse(refused.suc);
        assertEquals("请先登录！", refused.msg);
        assertEquals(0, s.store().files.size());

        String dev = login("user02xst");
        Got up = call(g -> h.uploadAutoList(autos.searchAll(), "autolist", g::r));
        assertTrue(up.msg, up.suc);
        // The uploaded file id is the device id, "_", the given name and ".xst".
        assertEquals(dev + "_autolist.xst", up.data);
        autos.delByID("a1");
        autos.delByID("a2");
        // The download restores both automations and gives them the password passed here.
        Got down = call(g -> h.downFile((String) up.data, "1234", g::r));
        assertTrue(down.msg, down.suc);
        assertEquals(2, autos.searchAll().size());
        assertEquals("晚安", autos.searchByID("a2").getAutoName());
        assertEquals("1234", autos.searchByID("a1").getPassword());
    }

    @Test
    public void shareIsListedByTypeAndUserAndDeletedOnlyByItsOwner() {
        String owner = login("owner03xst");
        autos.add(auto("s1", "签到"));
        assertNull(call(g -> h.searchOneFile("s1", g::r)).data);
        assertTrue(call(g -> h.uploadShareFile("s1", "2", h.getTypeName("2"), "每日签到", "", 5, g::r)).suc);
        // A share's id is the owner's device id, "_share", the automation id and ".xst".
        String id = owner + "_shares1.xst";
        // The earlier share is found again (AutoAdapter then opens the upload in update mode).
        assertEquals(id, ((FileBean) call(g -> h.searchOneFile("s1", g::r)).data).getFile_id());
        List<FileBean> work = files(g -> h.searchByType("2", g::r));
        assertEquals(1, work.size());
        // The listed file name is the automation's name with ".xst".
        assertEquals("签到.xst", work.get(0).getFile_name());
        assertEquals(5, work.get(0).getFile_point());
        assertTrue(files(g -> h.searchByType("3", g::r)).isEmpty());
        assertEquals(id, files(g -> h.searchSelfShareFile(g::r)).get(0).getFile_id());

        login("other03xst");
        assertTrue(files(g -> h.searchSelfShareFile(g::r)).isEmpty());
        // The share belongs to owner03xst, so deleting it as another user fails and it stays
        // listed.
        Got refused = call(g -> h.delShareFile(id, g::r));
        assertFalse(refused.suc);
        assertEquals("只能删除自己的文件", refused.msg);
        assertEquals(1, files(g -> h.searchByType("2", g::r)).size());

        login("owner03xst");
        assertTrue(call(g -> h.delShareFile(id, g::r)).suc);
        assertTrue(files(g -> h.searchByType("2", g::r)).isEmpty());
        assertTrue(files(g -> h.searchSelfShareFile(g::r)).isEmpty());
    }

    @Test
    public void commentsAddedAreListedNewestFirstAndCountedOnTheShare() {
        String dev = login("user04xst");
        autos.add(auto("c1", "抢红包"));
        assertTrue(call(g -> h.uploadShareFile("c1", "0", h.getTypeName("0"), "", "", 0, g::r)).suc);
        String id = dev + "_sharec1.xst";
        assertTrue(call(g -> h.addMsg(id, "好用", 5, g::r)).suc);
        assertTrue(call(g -> h.addMsg(id, "一般", 2, g::r)).suc);
        @SuppressWarnings("unchecked")
        List<SearchMsgListBeanRes.DataBean> msgs = (List<SearchMsgListBeanRes.DataBean>) call(g -> h.searchMsgList(id, g::r)).data;
        assertEquals(2, msgs.size());
        // The comment added last comes first.
        assertEquals("一般", msgs.get(0).getComment_msg());
        assertEquals(2, msgs.get(0).getComment_start());
        assertEquals(dev, msgs.get(1).getDev_id());
        FileBean share = files(g -> h.searchByType("0", g::r)).get(0);
        assertEquals(2, share.getFile_comment_num());
        // The average of the stars 5 and 2 is 3.5, returned as text.
        assertEquals("3.5", share.getFile_start_num());
    }

    @Test
    public void errorAnswersReachTheListenerAsFalseWithTheServerMessage() {
        login("user05xst");
        Got msg = call(g -> h.addMsg("none.xst", "好用", 5, g::r));
        assertFalse(msg.suc);
        assertEquals("文件不存在", msg.msg);
        // file/down answers an envelope, not a list, when the file is missing.
        Got down = call(g -> h.downFile("none.xst", null, g::r));
        assertFalse(down.suc);
        assertEquals("文件不存在", down.msg);
        Got del = call(g -> h.delShareFile("none.xst", g::r));
        assertFalse(del.suc);
        assertEquals("文件不存在", del.msg);
        Got edit = call(g -> h.editUser("user_point", "99", g::r));
        assertFalse(edit.suc);
        assertEquals("该字段不能修改", edit.msg);
        // No server: the download is reported as failed.
        s.stop();
        // With the server stopped the request cannot connect, and the listener still gets false.
        assertFalse(call(g -> h.downFile("none.xst", null, g::r)).suc);
    }

    /** Becomes this device's user (the id PhoneUtil.getIMEI derives from) and registers as the app does. */
    private String login(String userId) {
        DataUtil.setUserID(ctx, userId);
        Got g = call(x -> h.regist("phone", x::r));
        // The server's message is the assertion text, so a failed registration shows why.
        assertTrue(g.msg, g.suc);
        return PhoneUtil.getIMEI(ctx);
    }

    private String user(String dev, String key) {
        synchronized (s.store()) {
            JsonObject u = s.store().user(dev);
            return u.get(key).getAsString();
        }
    }

    private static AutoBean auto(String id, String name) {
        // An automation with no actions, enough for upload and share requests.
        return new AutoBean(null, id, "normal", name, "", "", "", "", 1, false, true, false, "", "", "", 0, null, "",
                new ArrayList<ActionBean>());
    }

    @SuppressWarnings("unchecked")
    private static List<FileBean> files(Consumer<Got> request) {
        Got g = call(request);
        assertTrue(g.msg, g.suc);
        return (List<FileBean>) g.data;
    }

    /** One listener answer, whatever the listener type. */
    static class Got {
        /**
         * Set last, by a network thread, and read by waitFor on the test thread; the volatile
         * write makes the fields set before it visible once done reads true.
         */
        volatile boolean done;
        boolean suc;
        String msg;
        Object data;

        void r(boolean suc, String msg) {
            // Used by listeners that answer without data; data is left null.
            r(suc, msg, null);
        }

        void r(boolean suc, String msg, Object data) {
            this.suc = suc;
            this.msg = msg;
            this.data = data;
            done = true;
        }
    }

    private static Got call(Consumer<Got> request) {
        Got g = new Got();
        request.accept(g);
        // Blocks for up to 10 s while idling the main looper, so answers posted there reach r.
        waitFor(() -> g.done);
        return g;
    }

}

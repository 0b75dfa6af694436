/*
 * Robolectric tests for AutoUtils. canEdit decides from an AutoBean's owner ID and password
 * whether this device may edit it. getRemark builds an ActionBean's display text from its type and
 * its Gson-serialized DetailBean, unless a user remark overrides it. The two helpers fix every
 * other constructor argument, so each assertion changes only the fields it tests.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.graphics.Rect;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Util.PhoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AutoUtilsTest {

    private static AutoBean auto(String userID, String password) {
        // Only the owner ID and password arguments vary; the other positional values stay fixed,
        // so any result change comes from those two.
        return new AutoBean(null, "a1", "", "auto", "", "", "", "", 1, true, true, false, "", userID, password, 0, null, "", null);
    }

    private static String remark(ActionData.ActionEnum type, DetailBean detail, String userRemark) {
        ActionBean bean = new ActionBean();
        bean.setActionType(type.toString());
        // The detail is stored as Gson JSON, the form getRemark reads back from jsonDetail.
        bean.setJsonDetail(new Gson().toJson(detail));
        bean.setActionRemark(userRemark);
        return AutoUtils.getRemark(bean);
    }

    @Test
    public void onlyThisDeviceOrNoPasswordMayEdit() {
        // The app is initialised first so that MyApp.getContext, used for the device ID below, is
        // available.
        MyApp.getInstance().startInit();
        String me = PhoneUtil.getIMEI(MyApp.getContext());
        // Cases: a matching device may edit even with a password; another device is refused when
        // there is a password; an empty password lets anyone edit; a null owner with a password is
        // refused.
        assertTrue(AutoUtils.canEdit(auto(me, "123")));
        assertFalse(AutoUtils.canEdit(auto("otherDevice", "123")));
        assertTrue(AutoUtils.canEdit(auto("otherDevice", "")));
        assertFalse(AutoUtils.canEdit(auto(null, "123")));
    }

    @Test
    public void remarkDescribesEachKindFromItsDetail() {
        DetailBean d = new DetailBean();
        d.setAppName("微信");
        d.setPointX0(100);
        d.setPointY0(200);
        d.setRepeat(3);
        d.setDruation(50);
        d.setTimeout(5000);
        d.setPicLike(80);
        d.setViewID("com.x:id/ok");
        d.setRect(new Rect(1, 2, 3, 4));
        assertEquals("打开应用【微信】", remark(ActionData.ActionEnum.APP_OPEN, d, null));
        assertEquals("位置100,200,3次,50ms", remark(ActionData.ActionEnum.ACTION_CLICK_NORMAL, d, null));
        // An empty user remark is treated like null, so the generated text is still used.
        assertEquals("等待图片：超时时间:5000ms,相似度>=80%(全屏)", remark(ActionData.ActionEnum.IMG_WAIT, d, ""));
        // ACTION_BACK has no detail summary, so it falls back to the placeholder prompt.
        assertEquals("点击此处可备注", remark(ActionData.ActionEnum.ACTION_BACK, d, null));
        // A non-empty user remark replaces the generated text whatever the action type.
        assertEquals("我的备注", remark(ActionData.ActionEnum.APP_OPEN, d, "我的备注"));
        d.setViewLimitType(2);
        // viewLimitType 2 switches the suffix from 全屏 to 区域, and VIEW_CLICK_ID then appends the
        // rect as left,top,right,bottom.
        assertEquals("等待图片：超时时间:5000ms,相似度>=80%(区域)", remark(ActionData.ActionEnum.IMG_WAIT, d, null));
        assertEquals("点击ID：com.x:id/ok,3次,限制区域:(1,2,3,4)", remark(ActionData.ActionEnum.VIEW_CLICK_ID, d, null));
    }
}

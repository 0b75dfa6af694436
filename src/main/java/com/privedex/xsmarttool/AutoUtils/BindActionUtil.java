/*
 * Runs the action bound to a trigger such as the float ball, a volume key, the accessibility
 * button or a shortcut icon. The JSON saved under the trigger's enum name is parsed into an
 * ActionBean and then either starts the automation it names or is posted over EventBus to be run.
 * A long press of volume-down while an automation runs stops that automation instead.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.DoActionBean;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Util.DataUtil;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 执行绑定在悬浮球、音量键、无障碍按钮、快捷图标上的动作
 */
public class BindActionUtil {

    /**
     * The key is bindEnum.toString(), so renaming an enum constant orphans what was saved under
     * the old name.
     */
    public static void resloveAction(Context context, ActionData.BindEnum bindEnum) {
        // 长按音量-：有自动化在运行时先停止它（手动点击对话框的承诺），不再执行绑定动作
        if (bindEnum == ActionData.BindEnum.B_VOLUME_DES_LONG && SDK.isRunning) {
            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_STOP, null));
            return;
        }
        String json = DataUtil.getDirectData(context, bindEnum.toString());
        // Nothing bound to this trigger means nothing is posted.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ActionBean actionBean = new Gson().fromJson(json, ActionBean.class);
        // The stored action type must be the exact name of an ActionEnum constant, because valueOf
        // throws IllegalArgumentException for any other string.
        ActionData.ActionEnum actionEnum = ActionData.ActionEnum.valueOf(actionBean.getActionType());
        if (actionEnum == ActionData.ActionEnum.AUTO_NAME) {
            DetailBean detailBean = new Gson().fromJson(actionBean.getJsonDetail(), DetailBean.class);
            // A missing detail and a deleted automation are handled the same way: the user gets a
            // warning and nothing runs.
            AutoBean autoBean = detailBean == null ? null : AutoBeanSqlUtil.getInstance().searchByID(detailBean.getAutoID());
            if (autoBean == null) {
                ToastUtil.warning("绑定的自动化已不存在！");
                return;
            }
            // An automation binding posts only a start DoAutoBean and never goes on to post the
            // ActionBean itself.
            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean));
            return;
        }
        // 绑定时没有保存isAs，这里按动作类型补上，MyApp据此检查无障碍
        actionBean.setAs(actionEnum.isAs());
        EventBus.getDefault().post(new DoActionBean(actionBean));
    }
}

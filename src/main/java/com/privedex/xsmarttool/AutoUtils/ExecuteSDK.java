/*
 * Starts automations from triggers: text in a notification, text on screen, an app coming to the
 * foreground, or a page coming to the foreground, with manual as the default type. The singleton
 * registers EvenSDK listeners in its constructor and sends every event to fire. fire rebuilds the
 * maps of autoID to trigger value from the database through arm, then starts the first automation
 * whose value occurs in the event text. The notification and screen-text maps come from DataUtil,
 * and the app and page maps are held here. The class also builds the dialog for choosing a trigger
 * and holds the listener service that feeds notification text to EvenSDK.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.ExecuteBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.syvolin.intentsdklibrary.Bean.NowActivityNameBean;
import com.syvolin.intentsdklibrary.ScreenTextBean;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 自动化的触发方式：手动，或者通知栏文字、屏幕文字、打开某个应用、打开某个页面。
 * 已开启的触发登记在DataUtil的通知文字/屏幕文字列表（autoID -> 文字）和本类的应用/页面列表里，
 * 对应的事件到来时用DoAutoBean(101)启动该自动化。
 */
public class ExecuteSDK {

    /**
     * An ExecuteBean stores the constant's name as its type. name is the label the user sees, img
     * is the list icon, and hint follows "请输入" in the dialog.
     */
    public enum GroupExecuteType {
        Hand("手动执行", R.drawable.click01, ""),
        NoticText("通知栏出现文字", R.drawable.key_notic, "通知栏文字"),
        ScreenText("屏幕出现文字", R.drawable.text_wait, "屏幕文字"),
        AppOpen("打开应用", R.drawable.app_open, "应用包名"),
        ActivityOpen("打开页面", R.drawable.v_avtivity, "页面名称");

        private String name, hint;
        private int img;

        GroupExecuteType(String name, int img, String hint) {
            this.name = name;
            this.img = img;
            this.hint = hint;
        }

        public String getName() {
            return name;
        }
    }

    public interface OnExecuteListener {
        void result(boolean success, ExecuteBean executeBean);
    }

    private static ExecuteSDK instance;
    // 当前前台的包名和页面，AutoThread的页面判断也读它们
    public static String mNowPackName = "", mNowActivity = "";
    /**
     * Each map goes from autoID to trigger value, so an automation has at most one entry per type.
     */
    private final Map<String, String> mAppMap = new HashMap<>(), mActivityMap = new HashMap<>();

    /**
     * The EvenSDK listeners exist only after the first call here, because the constructor is what
     * registers them.
     */
    public static synchronized ExecuteSDK getInstance() {
        if (instance == null) instance = new ExecuteSDK();
        return instance;
    }

    private ExecuteSDK() {
        EvenSDK.getInstance().setOnNoticListener(new EvenSDK.OnNoticListener() {
            @Override
            public void onResult(String packageName, String text) {
                fire(GroupExecuteType.NoticText, text);
            }
        });
        EvenSDK.getInstance().setOnScreenTextListener(new EvenSDK.OnScreenTextListener() {
            @Override
            public void onResult(ScreenTextBean screenTextBean) {
                fire(GroupExecuteType.ScreenText, screenTextBean.getText());
            }
        });
        EvenSDK.getInstance().setOnActivityNameListener(new EvenSDK.OnActivityNameListener() {
            @Override
            public void onResult(NowActivityNameBean bean) {
                // 只在前台切换时触发一次
                if (bean.getPackageName() != null && !bean.getPackageName().equals(mNowPackName)) {
                    mNowPackName = bean.getPackageName();
                    fire(GroupExecuteType.AppOpen, mNowPackName);
                }
                if (bean.getActivityName() != null && !bean.getActivityName().equals(mNowActivity)) {
                    mNowActivity = bean.getActivityName();
                    fire(GroupExecuteType.ActivityOpen, mNowActivity);
                }
            }
        });
    }

    /**
     * Matches a constant's name exactly and falls back to Hand for any other string. For example,
     * "AppOpen" gives AppOpen and "xyz" gives Hand.
     */
    private static GroupExecuteType typeOf(String type) {
        for (GroupExecuteType t : GroupExecuteType.values()) {
            if (t.toString().equals(type)) return t;
        }
        return GroupExecuteType.Hand;
    }

    /**
     * Hand has no map and returns null, so every caller null-checks except fire.
     */
    private Map<String, String> mapOf(GroupExecuteType type) {
        switch (type) {
            case NoticText:
                return DataUtil.getNoticTextAutoList();
            case ScreenText:
                return DataUtil.getScreenTextAutoList();
            case AppOpen:
                return mAppMap;
            case ActivityOpen:
                return mActivityMap;
        }
        return null;
    }

    /**
     * 重新登记所有已开启的触发（开关、编辑都只写数据库，所以每个事件到来时重读）
     */
    public synchronized void arm() {
        // Clearing first drops automations that have since been disabled, deleted or changed.
        for (GroupExecuteType t : GroupExecuteType.values()) {
            if (mapOf(t) != null) mapOf(t).clear();
        }
        for (AutoBean autoBean : AutoBeanSqlUtil.getInstance().searchAll()) {
            ExecuteBean executeBean = autoBean.getExecuteBean();
            // Manual triggers store an empty value, so this check keeps them out of every map.
            if (executeBean == null || !executeBean.isEnable() || TextUtils.isEmpty(executeBean.getValue())) continue;
            Map<String, String> map = mapOf(typeOf(executeBean.getType()));
            if (map != null) map.put(autoBean.getAutoID(), executeBean.getValue());
        }
    }

    /**
     * 某类事件带来的文字包含某个已登记的触发值时，启动对应的自动化；已有自动化在运行时不打断它
     */
    public synchronized void fire(GroupExecuteType type, String text) {
        // Empty text and an automation that is already running both end the call before any
        // database read.
        if (TextUtils.isEmpty(text) || SDK.isRunning) return;
        // Rebuilt on every event because switches and edits only write to the database.
        arm();
        for (Map.Entry<String, String> entry : mapOf(type).entrySet()) {
            // The match is a plain substring test. For example, the value "done" matches the
            // notification text "Download done".
            if (text.contains(entry.getValue())) {
                AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(entry.getKey());
                // An entry whose automation is gone is skipped and the search goes on. The first
                // hit starts its automation, so one event starts at most one automation.
                if (autoBean != null) {
                    EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean));
                    return;
                }
            }
        }
    }

    /**
     * Returns HTML: the label alone for null or Hand, otherwise the label with the value in red.
     * For example, AppOpen with the value "com.example" gives "打开应用：<font
     * color='#FF0000'>com.example</font>".
     */
    public String getShowDetail(ExecuteBean executeBean) {
        if (executeBean == null) return GroupExecuteType.Hand.name;
        GroupExecuteType type = typeOf(executeBean.getType());
        if (type == GroupExecuteType.Hand) return type.name;
        return type.name + "：<font color='#FF0000'>" + executeBean.getValue() + "</font>";
    }

    public int getExecuteImgByType(String type) {
        return typeOf(type).img;
    }

    /**
     * 选择触发方式和它的值；取消时回调(false, 原来的触发)
     */
    public void addExecuteMethod(final Context context, final ExecuteBean executeBean, final OnExecuteListener listener) {
        // The sure button's click listener is replaced below, so this callback ignores isSure and
        // reports (false, original bean).
        final Dialog dialog = LayoutDialogUtil.form(context, "触发方式", null, true, false, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                listener.result(false, executeBean);
            }
        });
        final RadioGroup group = LayoutDialogUtil.addField(dialog, "方式", "type", new RadioGroup(context));
        final EditText edit = LayoutDialogUtil.addEdit(dialog, "触发文字", "value", executeBean == null ? "" : executeBean.getValue(), InputType.TYPE_CLASS_TEXT);
        for (GroupExecuteType t : GroupExecuteType.values()) {
            RadioButton button = new RadioButton(context);
            // Each button id is ordinal + 1, and both listeners turn an id back into a type with
            // values()[id - 1]. For example, ScreenText (ordinal 2) gets id 3.
            button.setId(t.ordinal() + 1);
            button.setText(t.name);
            group.addView(button);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                GroupExecuteType t = GroupExecuteType.values()[id - 1];
                edit.setEnabled(t != GroupExecuteType.Hand);
                edit.setHint(t == GroupExecuteType.Hand ? "" : "请输入" + t.hint);
            }
        });
        // Checked after the change listener is set, so the initial type also sets whether the
        // field is enabled and what its hint is. It also makes sure a button is always checked
        // when sure is tapped.
        group.check((executeBean == null ? GroupExecuteType.Hand : typeOf(executeBean.getType())).ordinal() + 1);
        dialog.findViewById(R.id.id_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupExecuteType t = GroupExecuteType.values()[group.getCheckedRadioButtonId() - 1];
                String value = edit.getText().toString().trim();
                // Any non-manual type needs text, and the dialog stays open until the user enters
                // some.
                if (t != GroupExecuteType.Hand && TextUtils.isEmpty(value)) {
                    ToastUtil.warning("请输入" + t.hint);
                    return;
                }
                // A new bean is built instead of editing the one passed in, always enabled, with
                // an empty value for Hand.
                ExecuteBean bean = new ExecuteBean();
                bean.setName(t.name);
                bean.setType(t.toString());
                bean.setValue(t == GroupExecuteType.Hand ? "" : value);
                bean.setEnable(true);
                dialog.dismiss();
                listener.result(true, bean);
            }
        });
    }

    /**
     * 通知栏文字的来源：系统把新通知交给它，它交给EvenSDK（标题和内容合在一起）
     */
    public static class NoticService extends NotificationListenerService {
        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            // Creates the singleton if needed, so EvenSDK has its listeners even when this service
            // is the first code to run.
            getInstance();
            Bundle extras = sbn.getNotification().extras;
            // Missing parts become empty strings. For example, title "Mail" and text "New message"
            // give "Mail New message".
            EvenSDK.onNotic(sbn.getPackageName(), extras.getCharSequence(Notification.EXTRA_TITLE, "") + " " + extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        }
    }
}

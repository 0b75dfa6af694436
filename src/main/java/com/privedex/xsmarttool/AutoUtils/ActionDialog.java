/*
 * Walks the user from an action group to an action and turns the choice into a new ActionBean.
 * choseAction lists the visible groups and showActions lists a group's actions. choseEnum then
 * opens another screen, picks an automation, returns at once with an empty DetailBean or opens the
 * detail form of choseActionType. That form is built by reflection over the DetailBean fields
 * named in fields(), each input tagged with its field name. The sure handler finds each input
 * again, reads it back with read and checks required() before handing the detail on.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.EditImgActivity;
import com.privedex.xsmarttool.Activity.SetLoveActivity;
import com.privedex.xsmarttool.Activity.SetVibraryActivity;
import com.privedex.xsmarttool.Adapter.ChoseAutoAdapter;
import com.privedex.xsmarttool.Adapter.ChoseGotoActionAdapter;
import com.privedex.xsmarttool.Adapter.ColorAdapter;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SendMsgGetActionListBean;
import com.privedex.xsmarttool.Bean.TextUserName;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.DpUtil;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.privedex.xsmarttool.View.MyListView;
import com.privedex.xsmarttool.inteface.OnActionBeanListener;
import com.privedex.xsmarttool.inteface.OnDetailBeanListener;
import com.syvolin.intentsdklibrary.Bean.PointBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The action picker, shown over other apps: the groups, then a group's actions, then (for an
 * action with details) one form per group holding the DetailBean fields of that group. Each form
 * input is tagged with its DetailBean field name.
 */
public class ActionDialog {

    /**
     * Created on the first getInstance call and kept in this static field for the life of the
     * process.
     */
    private static ActionDialog mInstance;
    /**
     * Set while waiting for the editor's action list (asked for with SendMsgGetActionListBean).
     */
    public static OnActionListListener mOnActionListenerRes;
    /**
     * The dialog most recently opened by choseAction, showActions or choseActionType; choosers
     * opened from pick do not replace it, and hide dismisses only this one.
     */
    private Dialog mDialog;

    public static ActionDialog getInstance() {
        if (mInstance == null) {
            mInstance = new ActionDialog();
        }
        return mInstance;
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when it was not showing, so calling hide twice does nothing the second
        // time.
        mDialog = null;
    }

    public void choseAction(final Context context, final int type, final OnActionBeanListener listener) {
        // groups and menus are filled together, so a menu position indexes the matching group;
        // hidden groups are in neither list.
        final List<ActionData.GroupEnum> groups = new ArrayList<>();
        List<LayoutDialogUtil.MenuBean> menus = new ArrayList<>();
        for (ActionData.GroupEnum group : ActionData.GroupEnum.values()) {
            if (group.isShow()) {
                groups.add(group);
                menus.add(new LayoutDialogUtil.MenuBean(group.getGroupImg(), group.getGroupName(), null));
            }
        }
        mDialog = LayoutDialogUtil.menuDialog(context, "请选择动作分组", 4, menus, false,
                position -> showActions(context, groups.get(position), type, listener));
    }

    /**
     * The LOVE group lists the actions marked as loved in SetLoveActivity, plus LOVE_ADD.
     */
    private void showActions(final Context context, ActionData.GroupEnum group, final int type, final OnActionBeanListener listener) {
        final List<ActionData.ActionEnum> actions = new ArrayList<>();
        List<LayoutDialogUtil.MenuBean> menus = new ArrayList<>();
        for (ActionData.ActionEnum actionEnum : ActionData.ActionEnum.values()) {
            // For LOVE, membership comes from a stored per-action flag instead of the action's own
            // group, with LOVE_ADD added whenever it is shown; other groups match by getGroupType.
            boolean in = group == ActionData.GroupEnum.LOVE
                    ? actionEnum == ActionData.ActionEnum.LOVE_ADD || DataUtil.getLoveAction(context, actionEnum.toString())
                    : actionEnum.getGroupType() == group;
            if (in && actionEnum.isShow()) {
                actions.add(actionEnum);
                menus.add(new LayoutDialogUtil.MenuBean(actionEnum.getActionImg(), actionEnum.getActionName(), null));
            }
        }
        mDialog = LayoutDialogUtil.menuDialog(context, group.getGroupName(), 3, menus, false,
                position -> choseEnum(context, actions.get(position), type, listener));
    }

    private void choseEnum(final Context context, final ActionData.ActionEnum actionEnum, int type, final OnActionBeanListener listener) {
        // Users without VIP get the VIP prompt for a VIP action, and no action is produced.
        if (actionEnum.isVip() && !DataUtil.getVip(context)) {
            LayoutDialogUtil.checkVIP(context, null);
            return;
        }
        // These three never build a form: two open settings screens and return nothing, while
        // AUTO_NAME names the action after the picked automation and keeps only its ID in the
        // detail.
        switch (actionEnum) {
            case LOVE_ADD:
                ActivityUtil.skipActivity(context, SetLoveActivity.class);
                return;
            case VIBRARY_ADD:
                ActivityUtil.skipActivity(context, SetVibraryActivity.class);
                return;
            case AUTO_NAME:
                choseAuto(context, autoBean -> {
                    DetailBean detailBean = new DetailBean();
                    detailBean.setAutoID(autoBean.getAutoID());
                    listener.result(actionBean(context, actionEnum, autoBean.getAutoName(), detailBean));
                });
                return;
        }
        // An action without details is returned at once with an empty DetailBean.
        if (!actionEnum.isHasDetail()) {
            listener.result(actionBean(context, actionEnum, actionEnum.getActionName(), new DetailBean()));
            return;
        }
        // old is null here, so the form starts from defaults and isThere is always false.
        choseActionType(actionEnum, null, type, (isThere, detailBean) ->
                listener.result(actionBean(context, actionEnum, actionEnum.getActionName(), detailBean)));
    }

    /**
     * Takes its automation ID from the static ActionData.mNowAddAutoID, so that field has to name
     * the automation being edited before an action is picked. The delay comes from the user's
     * default setting, and the detail is kept as Gson JSON in jsonDetail.
     */
    private static ActionBean actionBean(Context context, ActionData.ActionEnum actionEnum, String name, DetailBean detailBean) {
        ActionBean actionBean = new ActionBean();
        actionBean.setActionID(TimeUtils.createActionID());
        actionBean.setAutoID(ActionData.mNowAddAutoID);
        actionBean.setActionType(actionEnum.toString());
        actionBean.setActionName(name);
        actionBean.setEnable(true);
        actionBean.setDelayTime(DataUtil.getNormalDelayTime(context));
        actionBean.setMsUnit(false);
        actionBean.setAs(actionEnum.isAs());
        actionBean.setJsonDetail(new Gson().toJson(detailBean));
        return actionBean;
    }

    /**
     * DetailBean fields asked for by each group's form, as "field:label".
     */
    private static String[] fields(ActionData.GroupEnum group) {
        // Each entry is "field:label". The text before the colon has to be a declared DetailBean
        // field, or field() throws as soon as the form is built.
        String rect = "mRect:区域(左,上,右,下)";
        switch (group) {
            case ACTION:
                return new String[]{"pointX0:X坐标", "pointY0:Y坐标", "pointX1:终点X坐标(滑动/区域)", "pointY1:终点Y坐标(滑动/区域)", "druation:持续时间(毫秒)", "repeat:重复次数"};
            case TEXT:
                return new String[]{"text:文字", "repeat:重复次数", "value:第几个输入框", "isCover:覆盖原有文字", "isOCR:OCR识别文字",
                        "viewLimitType:范围(0全屏 1区域 2第几个)", "viewLimitValue:第几个", rect, "timeout:超时时间(毫秒)", "regex:正则表达式",
                        "bigSign:比较符号(>,<,=)", "bigNum:比较的数字", "isPost:POST请求", "mStringList:文本库(每行一条，账号和密码用英文逗号隔开)", "vibrary01:变量"};
            case IMG:
                return new String[]{"imgString:目标图片(截取瞄准图标处)", "picLike:相似度(%)", "repeat:重复次数", "timeout:超时时间(毫秒)",
                        "viewLimitType:范围(0全屏 1区域)", rect, "pointX0:拖动到X坐标", "pointY0:拖动到Y坐标", "mStringList:颜色(每行一个，如FF0000)"};
            case APP:
                return new String[]{"appName:应用"};
            case VIEW:
                return new String[]{"viewID:控件ID", "text:文字/包名/页面", "repeat:重复次数", "timeout:超时时间(毫秒)", "isOpen:状态为开",
                        "viewLimitType:限制(0无 1文字 2区域 3第几个)", "viewLimitValue:限制的文字/第几个", rect};
            case TOOL:
                return new String[]{"text:号码/网址", rect};
            case TIME:
                return new String[]{"startTime:开始时间(HH:mm)", "endTime:结束时间(HH:mm)", "timeout:超时时间(毫秒)"};
            case LOGIC:
                return new String[]{"MinNum:最小延时(毫秒)", "MaxNum:最大延时(毫秒)", "repeat:循环次数(-1为无限)", "hasBreak:支持break",
                        "vibrary01:变量1", "vibrarySign:比较符号(>,<,=,!=)", "vibrary02:变量2", "gotoAction:跳转到的动作"};
            case VIBRARY:
                return new String[]{"vibrary01:变量", "text:值/网址", "vibrarySign:比较符号(>,<,=,!=)", "vibrary02:比较的变量", "isOCR:OCR识别文字", "isPost:POST请求", rect};
            case SYSTEM:
                return new String[]{"isOpen:打开", "progress:数值"};
            case DEV:
                return new String[]{"remoteDevBeanList:远程设备", "remoteAutoBean:执行的自动化"};
            case TIP:
                return new String[]{"text:内容", "logLevel:级别(0普通 1警告 2错误 3成功)", "progress:次数/秒数"};
        }
        // A group missing from the switch, such as LOVE, gets no inputs, and sure then checks only
        // required().
        return new String[0];
    }

    /**
     * Fields the action cannot run without.
     */
    private static String[] required(ActionData.ActionEnum actionEnum) {
        // Checked on sure after the inputs are read; a null value or an empty string for any
        // listed field keeps the form open.
        switch (actionEnum) {
            case LOGIC_GOTO:
                return new String[]{"gotoAction"};
            case DEV_RUN:
                return new String[]{"remoteAutoBean"};
            case LOGIC_IF:
            case LOGIC_WHILE:
            case VIBRARY_JUDGE:
                return new String[]{"vibrary01", "vibrary02"};
            case LOGIC_SWITCH:
            case VIBRARY_SET:
            case VIBRARY_SET_RECT:
            case VIBRARY_SET_HTTP:
            case VIBRARY_SET_ADD1:
            case VIBRARY_SET_DES1:
            case VIBRARY_SET_FAN:
            case TEXT_COPY_TO_VIBRARY:
            case TEXT_INPUT_VIBRARY:
                return new String[]{"vibrary01"};
            case IMG_CLICK:
            case IMG_CLICK_ALL:
            case IMG_DRAP:
            case IMG_IF:
            case IMG_WAIT:
                return new String[]{"imgString"};
        }
        // Every APP action needs an app; any other action not listed above has no required field.
        return actionEnum.getGroupType() == ActionData.GroupEnum.APP ? new String[]{"appName"} : new String[0];
    }

    /**
     * The detail form of actionEnum's group, filled from old (or defaults when null). Sure hands
     * back the DetailBean with isThere = (old != null); cancel reports nothing.
     */
    public void choseActionType(final ActionData.ActionEnum actionEnum, DetailBean old, int type, final OnDetailBeanListener listener) {
        // No context is passed in, so the form is built with the application context from MyApp.
        final Context context = MyApp.getContext();
        // An existing detail is edited in place rather than copied; defaults are applied only to a
        // new one.
        final DetailBean detail = old != null ? old : new DetailBean();
        if (old == null) setDefaults(context, detail);
        // Runs for existing details too, so a stored detail with null lists gets empty lists
        // before the form and showChose read them.
        fillLists(detail);
        final Dialog dialog = LayoutDialogUtil.form(context, actionEnum.getActionName(), actionEnum.getActionRemark(), true, false, "取消", "确定", null);
        mDialog = dialog;
        final List<VibraryBean> vibraryList = VibraryBeanSqlUtil.getInstance().searchAll();
        // The inputs depend only on the group, so every action of a group shows the same form.
        final String[] fields = fields(actionEnum.getGroupType());
        for (String spec : fields) {
            // Splits at the first colon: "repeat:重复次数" gives the field name repeat and the label
            // 重复次数.
            String name = spec.substring(0, spec.indexOf(':'));
            String label = spec.substring(spec.indexOf(':') + 1);
            Field field = field(name);
            Object value = get(field, detail);
            Class<?> fieldType = field.getType();
            // The branches test the field type first and the name after, so their order matters:
            // mStringList is reached by name, and appName and imgString skip the String branch and
            // end up with a chooser.
            if (fieldType == int.class) {
                LayoutDialogUtil.addEdit(dialog, label, name, value + "", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            } else if (fieldType == boolean.class) {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setChecked((Boolean) value);
                LayoutDialogUtil.addField(dialog, label, name, checkBox);
            } else if (fieldType == VibraryBean.class) {
                List<String> names = new ArrayList<>();
                int chose = 0;
                for (int i = 0; i < vibraryList.size(); i++) {
                    names.add(vibraryList.get(i).getVibraryName());
                    // Preselects the variable with the same name; with no match or a null value,
                    // position 0 is selected, and read stores that variable on sure.
                    if (value != null && names.get(i).equals(((VibraryBean) value).getVibraryName())) chose = i;
                }
                Spinner spinner = new Spinner(context);
                spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
                // setSelection is skipped for an empty list; read then stores null, which
                // required() rejects for variable fields.
                if (names.size() > 0) spinner.setSelection(chose);
                LayoutDialogUtil.addField(dialog, label, name, spinner);
            } else if (fieldType == Rect.class) {
                Rect rect = (Rect) value;
                // Shown as "left,top,right,bottom", for example "10,20,110,220", which read parses
                // back into a Rect.
                LayoutDialogUtil.addEdit(dialog, label, name, rect == null ? "" : rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom, InputType.TYPE_CLASS_TEXT);
            } else if (name.equals("mStringList") && actionEnum.getGroupType() == ActionData.GroupEnum.IMG) {
                colors(context, dialog, label, detail);
            } else if (name.equals("mStringList")) {
                // One list entry per line; read splits on newlines and drops blank lines.
                EditText editText = LayoutDialogUtil.addEdit(dialog, label, name, TextUtils.join("\n", detail.getStringList()),
                        InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setMinLines(2);
            } else if (fieldType == String.class && !name.equals("appName") && !name.equals("imgString")) {
                LayoutDialogUtil.addEdit(dialog, label, name, value == null ? "" : (String) value, InputType.TYPE_CLASS_TEXT);
            } else {
                // Chosen fields (appName, imgString, gotoAction, remoteDevBeanList,
                // remoteAutoBean) show a clickable summary; pick writes the choice straight into
                // detail, and showChose then refreshes the text.
                final TextView chose = new TextView(context);
                int pad = DpUtil.dip2px(context, 8);
                chose.setPadding(pad, pad, pad, pad);
                chose.setTextColor(context.getResources().getColor(R.color.maincolor));
                showChose(chose, name, detail);
                chose.setOnClickListener(v -> pick(context, dialog, name, detail, () -> showChose(chose, name, detail)));
                LayoutDialogUtil.addField(dialog, label, name, chose);
            }
        }
        // Only the sure button gets a handler here; it reads every input before checking anything.
        dialog.findViewById(R.id.id_sure).setOnClickListener(v -> {
            for (String spec : fields) {
                String name = spec.substring(0, spec.indexOf(':'));
                // Finds each input by its tag inside the form; the chooser TextViews and the
                // colour box are not handled by read, so those fields keep what their chooser
                // wrote.
                read(dialog.findViewById(R.id.id_form).findViewWithTag(name), field(name), detail, vibraryList);
            }
            for (String need : required(actionEnum)) {
                // The first missing field stops saving with a toast: variable fields ask the user
                // to add and pick a variable, and other fields name their label.
                if (get(field(need), detail) == null || "".equals(get(field(need), detail))) {
                    ToastUtil.warning(need.startsWith("vibrary") ? "请先添加并选择变量！" : "请先设置：" + label(fields, need));
                    return;
                }
            }
            // Touch actions also store the bounding box of both points and the points as a list;
            // for example, (300,800) and (100,200) give Rect(100,200,300,800).
            if (actionEnum.getGroupType() == ActionData.GroupEnum.ACTION) {
                detail.setRect(new Rect(Math.min(detail.getPointX0(), detail.getPointX1()), Math.min(detail.getPointY0(), detail.getPointY1()),
                        Math.max(detail.getPointX0(), detail.getPointX1()), Math.max(detail.getPointY0(), detail.getPointY1())));
                detail.setPointBeanList(new ArrayList<>(Arrays.asList(new PointBean(detail.getPointX0(), detail.getPointY0()),
                        new PointBean(detail.getPointX1(), detail.getPointY1()))));
            }
            // Each text line becomes an account split at the first comma: "a,b,c" gives a and
            // "b,c", and a line without a comma gets an empty second part.
            if (actionEnum == ActionData.ActionEnum.TEXT_INPUT_LIBRARY_USERNAME) {
                List<TextUserName> users = new ArrayList<>();
                for (String line : detail.getStringList()) {
                    String[] split = line.split(",", 2);
                    users.add(new TextUserName(split[0].trim(), split.length > 1 ? split[1].trim() : ""));
                }
                detail.setUserNameList(users);
            }
            dialog.dismiss();
            // isThere tells the caller whether an existing detail was edited or a new one was
            // made.
            listener.result(old != null, detail);
        });
    }

    /**
     * Falls back to the raw field name when the field has no entry in this group's list.
     */
    private static String label(String[] fields, String name) {
        for (String spec : fields) {
            if (spec.startsWith(name + ":")) return spec.substring(spec.indexOf(':') + 1);
        }
        return name;
    }

    private static void setDefaults(Context context, DetailBean detail) {
        // The aim float's size in pixels grows with the float-point setting; for example, a
        // setting of 50 gives 20 + 15 = 35 dp.
        int size = DpUtil.dip2px(context, 20 + 30 * DataUtil.getFloatPoint(context) / 100);
        // FloatUtil gives the float's top-left corner, so half the size is added to reach its
        // centre, where both points start.
        int x = (int) FloatUtil.getFloatX(context, "actionView") + size / 2;
        int y = (int) FloatUtil.getFloatY(context, "actionView") + size / 2;
        detail.setPointX0(x);
        detail.setPointY0(y);
        detail.setPointX1(x);
        detail.setPointY1(y);
        detail.setRepeat(1);
        detail.setDruation(100);
        detail.setValue(1);
        detail.setCover(true);
        detail.setPicLike(80);
        detail.setTimeout(10000);
        detail.setMinNum(500);
        detail.setMaxNum(1000);
        detail.setProgress(3);
        detail.setVibrarySign("=");
        detail.setBigSign(">");
    }

    /**
     * The remark and the runner read these lists without null checks.
     */
    private static void fillLists(DetailBean detail) {
        if (detail.getStringList() == null) detail.setStringList(new ArrayList<>());
        if (detail.getActionBeanList() == null) detail.setActionBeanList(new ArrayList<>());
        if (detail.getElseActionBeanList() == null) detail.setElseActionBeanList(new ArrayList<>());
        if (detail.getPointBeanList() == null) detail.setPointBeanList(new ArrayList<>());
        if (detail.getUserNameList() == null) detail.setUserNameList(new ArrayList<>());
        if (detail.getRemoteDevBeanList() == null) detail.setRemoteDevBeanList(new ArrayList<>());
    }

    /**
     * Looks names up on DetailBean only, so a misspelled name in fields() or required() fails with
     * IllegalArgumentException when the form opens or on sure.
     */
    private static Field field(String name) {
        try {
            Field field = DetailBean.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    private static Object get(Field field, DetailBean detail) {
        try {
            return field.get(detail);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies one form input back into the detail. Number fields keep their old value when the
     * input is not a number; choosers have already written their field.
     */
    private static void read(View view, Field field, DetailBean detail, List<VibraryBean> vibraryList) {
        try {
            Class<?> fieldType = field.getType();
            // The view class decides how the input is read; a null view, meaning no input carries
            // that tag, matches no branch and leaves the field unchanged.
            if (view instanceof CheckBox) {
                field.setBoolean(detail, ((CheckBox) view).isChecked());
            } else if (view instanceof Spinner) {
                int pos = ((Spinner) view).getSelectedItemPosition();
                // A spinner with nothing selected gives a negative position, which stores null.
                field.set(detail, pos >= 0 && pos < vibraryList.size() ? vibraryList.get(pos) : null);
            } else if (view instanceof EditText) {
                String text = ((EditText) view).getText().toString().trim();
                if (fieldType == int.class) {
                    try {
                        // A value that is not a number is ignored, so "12a" leaves the previous
                        // value in place.
                        field.setInt(detail, Integer.parseInt(text));
                    } catch (NumberFormatException ignored) {
                    }
                } else if (fieldType == Rect.class) {
                    String[] split = text.split(",");
                    Rect rect = null;
                    // Anything other than four integers sets the area to null, for example
                    // "10,20,30" or an empty box.
                    if (split.length == 4) {
                        try {
                            rect = new Rect(Integer.parseInt(split[0].trim()), Integer.parseInt(split[1].trim()),
                                    Integer.parseInt(split[2].trim()), Integer.parseInt(split[3].trim()));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    field.set(detail, rect);
                } else if (fieldType == List.class) {
                    List<String> list = new ArrayList<>();
                    for (String line : text.split("\n")) {
                        if (!TextUtils.isEmpty(line.trim())) list.add(line.trim());
                    }
                    // The field gets a new list in place of the one the form showed.
                    field.set(detail, list);
                } else {
                    // Other text fields store the trimmed text, so an empty box stores an empty
                    // string, which required() counts as unset.
                    field.set(detail, text);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void showChose(TextView view, String name, DetailBean detail) {
        String text = null;
        switch (name) {
            case "appName":
                text = detail.getAppName();
                break;
            case "imgString":
                // Only whether an image is set is shown, not the image itself.
                text = TextUtils.isEmpty(detail.getImgString()) ? null : "已截取目标图片，点击重新截取";
                break;
            case "gotoAction":
                text = detail.getGotoAction() == null ? null : detail.getGotoAction().getActionName();
                break;
            case "remoteDevBeanList":
                text = detail.getRemoteDevBeanList().size() == 0 ? null : "已选择" + detail.getRemoteDevBeanList().size() + "个设备";
                break;
            case "remoteAutoBean":
                text = detail.getRemoteAutoBean() == null ? null : detail.getRemoteAutoBean().getAutoName();
                break;
        }
        // A null or empty summary shows the "点击选择" prompt instead.
        view.setText(TextUtils.isEmpty(text) ? "点击选择" : text);
    }

    /**
     * Opens the chooser of a field that is not typed in, writes the choice into the detail and
     * then runs done.
     */
    private void pick(final Context context, final Dialog form, String name, final DetailBean detail, final Runnable done) {
        switch (name) {
            case "appName": {
                // Lists launcher activities; the chosen position indexes the same apps list, and
                // both the visible label and the package name are stored.
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                PackageManager pm = context.getPackageManager();
                final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
                List<LayoutDialogUtil.MenuBean> menus = new ArrayList<>();
                for (ResolveInfo info : apps) {
                    menus.add(new LayoutDialogUtil.MenuBean(0, info.loadLabel(pm).toString(), null));
                }
                LayoutDialogUtil.menuDialog(context, "请选择应用", 1, menus, false, position -> {
                    detail.setAppName(apps.get(position).loadLabel(context.getPackageManager()).toString());
                    detail.setPackName(apps.get(position).activityInfo.packageName);
                    done.run();
                });
                break;
            }
            case "imgString": {
                // The screen under the aim float, or an image made in EditImgActivity.
                final String[] kinds = {"", "ImgCamera", "ImgChose", "ImgAPP", "ImgEdit"};
                String[] names = {"截取屏幕", "拍照", "相册", "APP图标", "编辑当前图片"};
                int[] imgs = {R.drawable.scopy, R.drawable.p_camera, R.drawable.chose_pic, R.drawable.group_app, R.drawable.edit_time};
                List<LayoutDialogUtil.MenuBean> menus = new ArrayList<>();
                // The fifth option edits the current image, so it is offered only when an image is
                // already set.
                for (int i = 0; i < (TextUtils.isEmpty(detail.getImgString()) ? 4 : 5); i++) {
                    menus.add(new LayoutDialogUtil.MenuBean(imgs[i], names[i], null));
                }
                LayoutDialogUtil.getInstance().buttomMenuDialog(context, menus, position -> {
                    // Position 0 captures the screen; the others start EditImgActivity with the
                    // matching kind, so kinds[0] is never used.
                    if (position > 0) {
                        editImg(context, form, kinds[position], detail, done);
                        return;
                    }
                    // Captures the square under the aim float, sized as in setDefaults, and keeps
                    // that square as the detail's area.
                    int size = DpUtil.dip2px(context, 20 + 30 * DataUtil.getFloatPoint(context) / 100);
                    int x = (int) FloatUtil.getFloatX(context, "actionView");
                    int y = (int) FloatUtil.getFloatY(context, "actionView");
                    final Rect rect = new Rect(x, y, x + size, y + size);
                    capture(context, form, rect, bitmap -> {
                        // capture leaves the form hidden on success, so it is shown again here
                        // before the detail changes.
                        form.show();
                        detail.setImgString(ImgUtil.bitmapToString(bitmap));
                        detail.setRect(rect);
                        done.run();
                    });
                }, false);
                break;
            }
            case "gotoAction":
                choseGoto(context, detail.getGotoAction(), actionBean -> {
                    detail.setGotoAction(actionBean);
                    done.run();
                });
                break;
            case "remoteDevBeanList":
                LayoutDialogUtil.getInstance().choseRemoteDevList(context, "请选择远程设备", null, 9999, list -> {
                    // A null result means there are no devices to choose from, and nothing is
                    // written.
                    if (list == null) {
                        ToastUtil.warning("暂无远程设备，请先添加！");
                        return;
                    }
                    detail.setRemoteDevBeanList(list);
                    done.run();
                });
                break;
            case "remoteAutoBean":
                choseAuto(context, autoBean -> {
                    detail.setRemoteAutoBean(autoBean);
                    done.run();
                });
                break;
        }
    }

    /**
     * Hides the form and the aim float while rect is captured; listener gets the capture with the
     * form still hidden. A failed capture shows the form again.
     */
    private static void capture(Context context, Dialog form, Rect rect, LayoutDialogUtil.OnBitmapListener listener) {
        final IFloatWindow window = FloatWindow.get("actionView");
        // The form and the float are hidden so they are not in the captured image; cutImg is
        // posted on the form's decor view to run 300 ms later.
        form.hide();
        if (window != null) window.hide();
        form.getWindow().getDecorView().postDelayed(() -> LayoutDialogUtil.cutImg(context, rect, bitmap -> {
            // The float comes back whether or not the capture worked.
            if (window != null) window.show();
            if (bitmap != null) {
                listener.result(bitmap);
                return;
            }
            form.show();
            ToastUtil.warning("截取目标图片失败！");
        }), 300);
    }

    /**
     * The image made in EditImgActivity (kind is DataUtil.editImgType) becomes the detail's image.
     */
    private static void editImg(Context context, final Dialog form, String kind, final DetailBean detail, final Runnable done) {
        // Removes any edit_img.png left from an earlier edit before the editor starts.
        File file = new File(context.getFilesDir(), "edit_img.png");
        file.delete();
        // For ImgEdit, the current image is written out as edit_img so there is something to edit.
        if (kind.equals("ImgEdit")) ImgUtil.saveBitmpToAPPFilePng(ImgUtil.stringToBitMap(detail.getImgString()), "edit_img");
        DataUtil.editImgType = kind;
        DataUtil.editImgPath = file.getPath();
        DataUtil.mIsAutoIcon = false;
        // A one-shot static callback: it clears itself first and shows the form again either way,
        // and only a file that decodes to a bitmap replaces the image.
        ImgUtil.mOnImgResultListener = (ok, path) -> {
            ImgUtil.mOnImgResultListener = null;
            form.show();
            Bitmap bitmap = ok ? BitmapFactory.decodeFile(path) : null;
            if (bitmap != null) {
                detail.setImgString(ImgUtil.bitmapToString(bitmap));
                done.run();
            }
        };
        form.hide();
        ActivityUtil.skipActivity(context, EditImgActivity.class);
    }

    /**
     * The colours (the detail's own list), each deletable; add captures the screen and picks a
     * colour from it in EditColorActivity.
     */
    private static void colors(final Context context, final Dialog form, String label, DetailBean detail) {
        // The adapter works on the detail's own list, so added or deleted colours land in
        // mStringList without read, which skips this box.
        final ColorAdapter adapter = new ColorAdapter(context, detail.getStringList());
        MyListView list = new MyListView(context);
        list.setAdapter(adapter);
        TextView add = new TextView(context);
        add.setText("+ 添加颜色（截取屏幕取色）");
        add.setTextColor(context.getResources().getColor(R.color.maincolor));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(list);
        box.addView(add);
        LayoutDialogUtil.addField(form, label, "mStringList", box);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The whole screen is captured, saved as "color" and handed to the adapter; the adapter's
        // colour callback is then wrapped so that the form reappears once a colour is picked.
        add.setOnClickListener(v -> capture(context, form, new Rect(0, 0, dm.widthPixels, dm.heightPixels), bitmap -> {
            adapter.addColor(ImgUtil.saveBitmpToAPPFilePng(bitmap, "color"));
            final ColorAdapter.OnResultColor picked = ColorAdapter.mOnResultColor;
            ColorAdapter.mOnResultColor = color -> {
                picked.result(color);
                form.show();
            };
        }));
    }

    private void choseAuto(Context context, final OnAutoListener listener) {
        // With no automations, a toast is shown and listener is never called.
        final List<AutoBean> autoList = AutoBeanSqlUtil.getInstance().searchAll();
        if (autoList == null || autoList.size() == 0) {
            ToastUtil.warning("暂无自动化，请先添加！");
            return;
        }
        final ChoseAutoAdapter adapter = new ChoseAutoAdapter(context, autoList, 1);
        // The first automation whose ID is in the adapter's selected set is returned; cancel or an
        // empty selection returns nothing.
        LayoutDialogUtil.listDialog(context, "请选择自动化", 1, adapter, false, "确定", isSure -> {
            for (AutoBean autoBean : autoList) {
                if (isSure && adapter.getSet().contains(autoBean.getAutoID())) {
                    listener.result(autoBean);
                    return;
                }
            }
        });
    }

    /**
     * Asks the open editor for its actions, then lets the user pick the jump target.
     */
    private void choseGoto(final Context context, ActionBean current, final OnGotoListener listener) {
        // A one-element array so that the lambda can record that the editor answered.
        final boolean[] answered = {false};
        mOnActionListenerRes = list -> {
            answered[0] = true;
            mOnActionListenerRes = null;
            if (list == null || list.size() == 0) {
                ToastUtil.warning("当前没有可跳转的动作！");
                return;
            }
            final ChoseGotoActionAdapter adapter = new ChoseGotoActionAdapter(list, current);
            LayoutDialogUtil.listDialog(context, "请选择要跳转的动作", 1, adapter, false, "确定", isSure -> {
                if (isSure && adapter.getChoseActionBean() != null) listener.result(adapter.getChoseActionBean());
            });
        };
        // If the list arrives while post runs, the callback above has already set answered;
        // otherwise the callback is removed and the user is told there is nothing to jump to.
        EventBus.getDefault().post(new SendMsgGetActionListBean());
        if (!answered[0]) {
            mOnActionListenerRes = null;
            ToastUtil.warning("当前没有可跳转的动作！");
        }
    }

    /**
     * The answer to SendMsgGetActionListBean; a null or empty list means there is no jump target.
     */
    public interface OnActionListListener {
        void result(List<ActionBean> list);
    }

    private interface OnAutoListener {
        void result(AutoBean autoBean);
    }

    private interface OnGotoListener {
        void result(ActionBean actionBean);
    }
}

/*
 * Builds display text and handles navigation, ordering, permission checks and sharing for
 * automation scripts and their actions. getRemark turns an action's stored type name and JSON
 * detail into a one-line summary, using getRectString to format rectangles. The sorting, lookup
 * and ownership helpers read AutoBean records through AutoBeanSqlUtil and compare creator IDs with
 * the device ID from PhoneUtil.getIMEI. isInsignAction reads the shared SDK.nowAutoID to tell
 * which automation is running. showAutoZxing encodes a ZxingBean as JSON into a QR code inside a
 * dialog, and its confirm button shares a snapshot of that dialog as an image.
 */
package com.privedex.xsmarttool.AutoUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.AddAutoActivity;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.privedex.xsmarttool.Bean.ZxingBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers only; the class keeps no fields of its own, so every result depends on the
 * arguments, the database and SDK.nowAutoID at call time.
 */
public class AutoUtils {

    /**
     * Returns the label shown for an action: the user's own remark if set, a fixed prompt for
     * types without details, otherwise a summary assembled from the DetailBean fields that matter
     * for that action type.
     */
    public static String getRemark(ActionBean actionBean) {
        if (actionBean == null) {
            return "";
        }
        // Enum.valueOf throws IllegalArgumentException when the stored type name matches no
        // ActionEnum constant, so stored type strings must equal constant names exactly.
        ActionData.ActionEnum actionEnum = ActionData.ActionEnum.valueOf(actionBean.getActionType());
        // The JSON is parsed before the remark check, so even an action with its own remark has
        // its detail parsed here.
        DetailBean detailBean = new Gson().fromJson(actionBean.getJsonDetail(), DetailBean.class);
        String remake = actionBean.getActionRemark();
        // A non-empty user remark always wins over the generated summary.
        if (!TextUtils.isEmpty(remake)) {
            return remake;
        }
        // Action types flagged as having no detail get the prompt inviting the user to add a
        // remark instead of a summary.
        if (!actionEnum.isHasDetail()) {
            return "点击此处可备注";
        }
        // Appended by every text-reading case whose detail has OCR turned on; the other branch
        // marks native text reading.
        String ocrLabel = "(OCR文字)";
        switch (actionEnum) {
            case APP_OPEN:
                return "打开应用【" + detailBean.getAppName() + "】";
            case APP_MANAGER:
                return "打开应用【" + detailBean.getAppName() + "】管理界面";
            case APP_OPEN_NEW:
                return "重启应用【" + detailBean.getAppName() + "】";
            case APP_CLOSE:
                return "关闭应用【" + detailBean.getAppName() + "】";
            case APP_UNINSTALL:
                return "卸载应用【" + detailBean.getAppName() + "】";
            case ACTION_CLICK_NORMAL:
            case ACTION_LONG_CLICK:
            case ACTION_CLICK_PLUS:
                // The three click kinds share one format, for example point (100,200) repeated 3
                // times for 50 ms gives "位置100,200,3次,50ms".
                return "位置" + detailBean.getPointX0() + "," + detailBean.getPointY0() + "," + detailBean.getRepeat() + "次," + detailBean.getDruation() + "ms";
            case ACTION_SWIPE: {
                return "从(" + detailBean.getPointX0() + "," + detailBean.getPointY0() + ")滑动到("
                        + detailBean.getPointX1() + "," + detailBean.getPointY1() + ")," + detailBean.getDruation() + "ms,"
                        + detailBean.getRepeat() + "次";
            }

            case ACTION_CLICK_RECT:
                return "区域(" + detailBean.getRect().left + "," + detailBean.getRect().top + ","
                        + detailBean.getRect().right + "," + detailBean.getRect().bottom + ")," + detailBean.getRepeat() + "次";

            case ACTION_CLICK_POINTS:
                return "同时点击：" + detailBean.getPointBeanList().size() + "个点";
            case ACTION_SWIPE_PATH:
                return "滑动路径：" + detailBean.getPointBeanList().size() + "个点，耗时：" + detailBean.getDruation() + "ms";
            case ACTION_SWIPE_BIG:
            case ACTION_SWIPE_SMALL:
                return "区域(" + getRectString(detailBean.getRect());

            case ACTION_DRAP:
                return "从(" + detailBean.getPointX0() + "," + detailBean.getPointY0() + ")拖动到("
                        + detailBean.getPointX1() + "," + detailBean.getPointY1() + ")," + detailBean.getDruation() + "ms,"
                        + detailBean.getRepeat() + "次";
            case IMG_WAIT: {
                // In the image cases a viewLimitType of 0 means the whole screen and any other
                // value means a limited region, which only changes the suffix.
                if (detailBean.getViewLimitType() != 0) {
                    return "等待图片：超时时间:" + detailBean.getTimeout() + "ms,相似度>=" + detailBean.getPicLike() + "%(区域)";
                } else {
                    return "等待图片：超时时间:" + detailBean.getTimeout() + "ms,相似度>=" + detailBean.getPicLike() + "%(全屏)";
                }
            }
            case IMG_IF:
                if (detailBean.getViewLimitType() != 0) {
                    return "判断图片：相似度>=" + detailBean.getPicLike() + "%(区域)";
                } else {
                    return "判断图片：相似度>=" + detailBean.getPicLike() + "%(全屏)";
                }

            case IMG_CLICK:
                if (detailBean.getViewLimitType() != 0) {
                    return "区域点击图片：" + detailBean.getRepeat() + "次，相似度>=" + detailBean.getPicLike() + "%";
                } else {
                    return "全屏点击图片：" + detailBean.getRepeat() + "次，相似度>=" + detailBean.getPicLike() + "%";
                }

            case IMG_CLICK_ALL:
                if (detailBean.getViewLimitType() != 0) {
                    return "点击图片：相似度>=" + detailBean.getPicLike() + "%(区域)";
                } else {
                    return "点击图片：相似度>=" + detailBean.getPicLike() + "%(全屏)";
                }

            case IMG_DRAP:
                if (detailBean.getViewLimitType() != 0) {
                    return "拖动图片：目标坐标(" + detailBean.getPointX0() + "," + detailBean.getPointY0() + ")，相似度>=" + detailBean.getPicLike() + "%(区域)";
                } else {
                    return "拖动图片：目标坐标(" + detailBean.getPointX0() + "," + detailBean.getPointY0() + ")，相似度>=" + detailBean.getPicLike() + "%(全屏)";
                }

            case IMG_COLOR_WAIT:
                if (detailBean.getViewLimitType() != 0) {
                    // The colour cases report how many colour strings are stored, not the colours
                    // themselves.
                    return "判断颜色：" + detailBean.getStringList().size() + "种(区域),超时时间:" + detailBean.getTimeout() + "ms";
                } else {
                    return "判断颜色：" + detailBean.getStringList().size() + "种(全屏),超时时间:" + detailBean.getTimeout() + "ms";
                }

            case IMG_COLOR_IF:
                if (detailBean.getViewLimitType() != 0) {
                    return "判断颜色：" + detailBean.getStringList().size() + "种(区域)";
                } else {
                    return "判断颜色：" + detailBean.getStringList().size() + "种(全屏)";
                }

            case VIEW_CLICK_ID:
                // View-ID cases branch on the limit kind: none, by text, by rectangle or by
                // position; the limit value is printed as text or as the Nth match.
                switch (detailBean.getViewLimitType()) {
                    case ActionData.LimitView_NOME:
                        return "点击ID：" + detailBean.getViewID() + "," + detailBean.getRepeat() + "次";
                    case ActionData.LimitView_TEXT:
                        return "点击ID：" + detailBean.getViewID() + "," + detailBean.getRepeat() + "次,限制文字:" + detailBean.getViewLimitValue();
                    case ActionData.LimitView_RECT:
                        String rectStr = getRectString(detailBean.getRect());
                        return "点击ID：" + detailBean.getViewID() + "," + detailBean.getRepeat() + "次,限制区域:" + rectStr;
                    case ActionData.LimitView_NUM:
                        return "点击ID：" + detailBean.getViewID() + "," + detailBean.getRepeat() + "次,限制第:" + detailBean.getViewLimitValue() + "个";
                    default:
                        return "点击ID：" + detailBean.getViewID() + "," + detailBean.getRepeat() + "次";
                }

            case VIEW_LONG_CLICK_ID:
                switch (detailBean.getViewLimitType()) {
                    case ActionData.LimitView_NOME:
                        return "长按ID：" + detailBean.getViewID();
                    case ActionData.LimitView_TEXT:
                        return "长按ID：" + detailBean.getViewID() + ",限制文字:" + detailBean.getViewLimitValue();
                    case ActionData.LimitView_RECT:
                        String rectStr = getRectString(detailBean.getRect());
                        return "长按ID：" + detailBean.getViewID() + ",限制区域:" + rectStr;
                    case ActionData.LimitView_NUM:
                        return "长按ID：" + detailBean.getViewID() + ",限制第:" + detailBean.getViewLimitValue() + "个";
                    default:
                        return "长按ID：" + detailBean.getViewID();
                }

            // Clicking all matches has no by-position variant, so LimitView_NUM reaches the
            // default text.
            case VIEW_CLICK_ALL_ID:
                switch (detailBean.getViewLimitType()) {
                    case ActionData.LimitView_NOME:
                        return "遍历ID：" + detailBean.getViewID();
                    case ActionData.LimitView_TEXT:
                        return "遍历ID：" + detailBean.getViewID() + ",限制文字:" + detailBean.getViewLimitValue();
                    case ActionData.LimitView_RECT:
                        String rectStr = getRectString(detailBean.getRect());
                        return "遍历ID：" + detailBean.getViewID() + ",限制区域:" + rectStr;
                    default:
                        return "遍历ID：" + detailBean.getViewID();
                }

            case VIEW_INPUT:
                switch (detailBean.getViewLimitType()) {
                    case ActionData.LimitView_NOME:
                        return "输入ID：" + detailBean.getViewID() + ",输入文字：" + detailBean.getText();
                    case ActionData.LimitView_TEXT:
                        return "输入ID：" + detailBean.getViewID() + ",输入文字：" + detailBean.getText() + ",限制文字:" + detailBean.getViewLimitValue();
                    case ActionData.LimitView_RECT:
                        String rectStr = getRectString(detailBean.getRect());
                        return "输入ID：" + detailBean.getViewID() + ",输入文字：" + detailBean.getText() + ",限制区域:" + rectStr;
                    default:
                        return "输入ID：" + detailBean.getViewID() + ",输入文字：" + detailBean.getText();
                }

            case VIEW_CHECKED:
            case VIEW_UNCHECKED:
                switch (detailBean.getViewLimitType()) {
                    case ActionData.LimitView_NOME:
                        return "控件ID：" + detailBean.getViewID();
                    case ActionData.LimitView_TEXT:
                        return "控件ID：" + detailBean.getViewID() + ",限制文字:" + detailBean.getViewLimitValue();
                    case ActionData.LimitView_RECT:
                        String rectStr = getRectString(detailBean.getRect());
                        return "控件ID：" + detailBean.getViewID() + ",限制区域:" + rectStr;
                    default:
                        return "控件ID：" + detailBean.getViewID();
                }

            case VIEW_WAIT_ID_CLICK:
            case VIEW_WAIT_ID_IF:
                return "等待的ID：" + detailBean.getViewID() + ",超时时间:" + detailBean.getTimeout() + "ms";
            case VIEW_WAIT_ID_TEXT:
                return "等待的ID：" + detailBean.getViewID() + ",等待文字：" + detailBean.getText() + ",超时时间:" + detailBean.getTimeout() + "ms";
            case VIEW_WAIT_PACKNAME:
                return "等待的包名：" + detailBean.getText() + ",超时时间:" + detailBean.getTimeout() + "ms";
            case VIEW_WAIT_ACTIVITY:
                return "等待的页面：" + detailBean.getText() + ",超时时间:" + detailBean.getTimeout() + "ms";
            case VIEW_FIND_PACKNAME:
                return "判断的包名：" + detailBean.getText();
            case VIEW_FIND_ACTIVITY:
                return "判断的页面：" + detailBean.getText();
            case VIEW_FIND_CHECK:
                return "控件ID：" + detailBean.getViewID() + ",判断状态：" + (detailBean.isOpen() ? "开" : "关");
            case VIEW_FIND_TEXT:
                return "控件ID：" + detailBean.getViewID() + ",判断文字：" + detailBean.getText();
            case VIEW_LISTVIEW:
                switch (detailBean.getViewLimitType()) {
                    case ActionData.LimitView_NOME:
                        return "控件ID：" + detailBean.getViewID() + ",遍历条目：" + detailBean.getText() + "条，动作数量：" + detailBean.getActionBeanList().size();
                    case ActionData.LimitView_TEXT:
                        return "控件ID：" + detailBean.getViewID() + ",限制文字:" + detailBean.getViewLimitValue() + ",遍历条目：" + detailBean.getText() + "条，动作数量：" + detailBean.getActionBeanList().size();
                    case ActionData.LimitView_RECT:
                        String rectStr = getRectString(detailBean.getRect());
                        return "控件ID：" + detailBean.getViewID() + ",限制区域:" + rectStr + ",遍历条目：" + detailBean.getText() + "条，动作数量：" + detailBean.getActionBeanList().size();
                    default:
                        return "控件ID：" + detailBean.getViewID() + ",遍历条目：" + detailBean.getText() + "条，动作数量：" + detailBean.getActionBeanList().size();
                }

            case TEXT_INPUT:
                // With cover set only "(覆盖)" is shown; without it the text also names which input
                // box receives the text, taken from getValue.
                return "输入文字：" + detailBean.getText() + (detailBean.isCover() ? "(覆盖)" : "(不覆盖),第" + detailBean.getValue() + "个输入框");
            // other limit types fall through to the following cases
            case TEXT_IF:
                switch (detailBean.getViewLimitType()) {
                    case 0:
                        return "全屏判断文字：" + detailBean.getText() + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
                    case 1:
                        return "区域判断文字：" + detailBean.getText() + (detailBean.isOCR() ? ocrLabel : "(原生文字)");

                }

            case TEXT_WAIT:
                // Here limit type 0 reads the full screen and 1 a region, as in TEXT_IF.
                switch (detailBean.getViewLimitType()) {
                    case 0:
                        return "全屏等待文字：" + detailBean.getText() + ",超时时间:" + detailBean.getTimeout() + "ms" + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
                    case 1:
                        return "区域等待文字：" + detailBean.getText() + ",超时时间:" + detailBean.getTimeout() + "ms" + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
                }


            case TEXT_BIGGER:
                return "判断区域数字" + detailBean.getBigSign() + detailBean.getBigNum() + "" + detailBean.getActionBeanList().size() + (detailBean.isOCR() ? ocrLabel : "(原生文字)");

            case TEXT_REGEX:
                String rectStr = getRectString(detailBean.getRect());
                return "目标文字区域" + rectStr + (detailBean.isOCR() ? ocrLabel : "(原生文字)") + ",正则表达式：" + detailBean.getRegex();

            case TEXT_INPUT_HTTP:
                return (detailBean.isPost() ? "Post网址:" : "Get网址:") + detailBean.getText() + (detailBean.isCover() ? "(覆盖)" : "(不覆盖),第" + detailBean.getValue() + "个输入框");

            case TEXT_CLICK:
                // For text clicks the limit types are numeric: 0 full screen, 1 rectangle, 2 the
                // Nth match; any other value prints like 0.
                switch (detailBean.getViewLimitType()) {
                    case 0:
                        return "点击文字：" + detailBean.getText() + "," + detailBean.getRepeat() + "次" + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
                    case 1:
                        String rectStr2 = getRectString(detailBean.getRect());
                        return "点击文字：" + detailBean.getText() + "," + detailBean.getRepeat() + "次,限制区域:" + rectStr2 + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
                    case 2:
                        return "点击文字：" + detailBean.getText() + "," + detailBean.getRepeat() + "次,限制第:" + detailBean.getViewLimitValue() + "个" + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
                    default:
                        return "点击文字：" + detailBean.getText() + "," + detailBean.getRepeat() + "次" + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
                }

            case TEXT_CLICK_ALL:
                return "点击文字：" + detailBean.getText() + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
            case TEXT_INPUT_VIBRARY:
                return "输入变量：" + detailBean.getVibrary01().getVibraryName() + "内容到第" + detailBean.getValue() + "个框";
            case TEXT_COPY_TO_VIBRARY:
                return "复制区域：" + getRectString(detailBean.getRect()) + "文字到变量:" + detailBean.getVibrary01().getVibraryName();
            case TEXT_INPUT_LIBRARY:
            case TEXT_INPUT_LIBRARY_RANDOM:
            // These three input types all draw from the stored string list, so they share one
            // count.
            case  TEXT_INPUT_FROM:
                return "文本库条数：" + detailBean.getStringList().size() + "条";
            // The user-name variant counts its own list rather than the plain string list.
            case TEXT_INPUT_LIBRARY_USERNAME: {
                return "文本库条数：" + detailBean.getUserNameList().size() + "条";
            }

            case TIP_LED:
                return "手电筒闪烁：" + detailBean.getProgress() + "次";
            case TIP_VIBRARY:
                return "震动时间：" + detailBean.getProgress() + "秒";
            case TIP_RING:
                return "响铃时间：" + detailBean.getProgress() + "秒";
            case TIP_ALARM:
                return "声光报警时间：" + detailBean.getProgress() + "秒";
            case TIP_DIALOG_SURE:
                // The dialog summary counts the actions run on confirm and those run on cancel
                // separately.
                return "对话框内容：" + detailBean.getText() + "，确定后执行：" + detailBean.getActionBeanList().size() + "个动作,取消后执行：" + detailBean.getElseActionBeanList().size() + "个动作";
            case TIP_SPEAK:
                return "播报内容：" + detailBean.getText();
            case TIP_TOAST:
                // Log level 0 is normal, 1 warning, 2 error, and every other value is shown as
                // success; TIP_LOG uses the same mapping.
                switch (detailBean.getLogLevel()) {
                    case 0:
                        return "普通提醒：" + detailBean.getText();
                    case 1:
                        return "警告提醒：" + detailBean.getText();
                    case 2:
                        return "错误提醒：" + detailBean.getText();
                    default:
                        return "成功提醒：" + detailBean.getText();
                }
            case TIP_LOG:
                switch (detailBean.getLogLevel()) {
                    case 0:
                        return "普通日志：" + detailBean.getText();
                    case 1:
                        return "警告日志：" + detailBean.getText();
                    case 2:
                        return "错误日志：" + detailBean.getText();
                    default:
                        return "成功日志：" + detailBean.getText();
                }

            case VIBRARY_SET:
                return "设置变量:" + detailBean.getVibrary01().getVibraryName() + "=" + detailBean.getText();

            case VIBRARY_SET_RECT:
                return "设置区域文字到变量:" + detailBean.getVibrary01().getVibraryName() + (detailBean.isOCR() ? ocrLabel : "(原生文字)");
            case VIBRARY_SET_HTTP:
                return (detailBean.isPost() ? "Post网址:" : "Get网址:") + detailBean.getText() + "，设置到变量:" + detailBean.getVibrary01().getVibraryName();
            case VIBRARY_SET_ADD1:
                return "设置变量:" + detailBean.getVibrary01().getVibraryName() + "+1";
            case VIBRARY_SET_DES1:
                return "设置变量:" + detailBean.getVibrary01().getVibraryName() + "-1";
            case VIBRARY_SET_FAN:
                return "设置变量:" + detailBean.getVibrary01().getVibraryName() + "取反";
            case VIBRARY_JUDGE:
                // Comparison-style summaries print the first variable, the sign and the second
                // variable with no spaces, so both variables must be set.
                return "比较变量" + detailBean.getVibrary01().getVibraryName() + detailBean.getVibrarySign() + detailBean.getVibrary02().getVibraryName();
            case LOGIC_WHILE:

                return "当满足" + detailBean.getVibrary01().getVibraryName() + detailBean.getVibrarySign() + detailBean.getVibrary02().getVibraryName() + "，则执行" + detailBean.getActionBeanList().size() + "个动作";
            // This empty case shares the random-loop summary below, so both loop types print the
            // nested action count and the repeat count.
            case LOGIC_FOR:

            case LOGIC_FOR_RANDOM:
                return "for循环动作数量" + detailBean.getActionBeanList().size() + "个，循环次数" + detailBean.getRepeat() + "次";
            case LOGIC_IF:

                return "如果" + detailBean.getVibrary01().getVibraryName() + detailBean.getVibrarySign() + detailBean.getVibrary02().getVibraryName() + "时满足条件";
            case LOGIC_DELAY:

                return "随机延时:" + detailBean.getMinNum() + "～" + detailBean.getMaxNum() + "ms";
            case LOGIC_GOTO:

                // The stored goto target must be present; its remark is appended in parentheses
                // only when non-empty, for example name "A" and remark "B" gives "Goto动作：A(B)".
                ActionBean gotoAction = detailBean.getGotoAction();
                String gotoRemark = gotoAction.getActionRemark();
                return "Goto动作：" + gotoAction.getActionName() + (TextUtils.isEmpty(gotoRemark) ? "" : "(" + gotoRemark + ")");
            case LOGIC_SWITCH:
                return "switch:" + detailBean.getVibrary01().getVibraryName() + ",case列表：" + detailBean.getActionBeanList().size() + "个";
            case TOOL_CALL:
                return "电话号码：" + detailBean.getText();
            case TOOL_QQ:
                return "QQ号码：" + detailBean.getText();
            case TOOL_WEB:
                return "打开网页：" + detailBean.getText();
            case TOOL_URL_SCHEME:
                return "URL Scheme：" + detailBean.getText();
            case TOOL_COPY_RECT:
                return "复制区域：" + getRectString(detailBean.getRect()) + "文字到剪切板";

            case TIME_LOCAL:
                return "判断手机时间:" + detailBean.getStartTime() + "至" + detailBean.getEndTime();

            case TIME_BEIJIN:
                return "判断北京时间:" + detailBean.getStartTime() + "至" + detailBean.getEndTime();
            case TIME_LOCAL_WAIT:
                return "等待手机时间:" + detailBean.getStartTime() + "，超时时间:" + detailBean.getTimeout() + "ms";
            case TIME_BEIJIN_WAIT:
                return "等待北京时间:" + detailBean.getStartTime() + "，超时时间:" + detailBean.getTimeout() + "ms";
            case DEV_RUN:
                // Remote run lists the target device count and the name of the automation they
                // will run; the stop, lock and clear cases below only give the device count.
                return "设备数量：" + detailBean.getRemoteDevBeanList().size() + "个，执行动作：" + detailBean.getRemoteAutoBean().getAutoName();
            case DEV_STOP:
            case DEV_LOCK:
            case DEV_CLEAR:
                return "设备数量：" + detailBean.getRemoteDevBeanList().size() + "个";
            case SYSTEM_GPS:
                return detailBean.isOpen() ? "打开GPS" : "关闭GPS";
            case SYSTEM_LIGHT:
                return detailBean.isOpen() ? "打开手电筒" : "关闭手电筒";
            case SYSTEM_BLUE:
                return detailBean.isOpen() ? "打开蓝牙" : "关闭蓝牙";
            case SYSTEM_NFC:
                return detailBean.isOpen() ? "打开NFC" : "关闭NFC";
            case SYSTEM_GPRS:
                return detailBean.isOpen() ? "打开数据" : "关闭数据";
            case SYSTEM_WIFI:
                return detailBean.isOpen() ? "打开wiif" : "关闭wifi";
            case SYSTEM_NOTC:
                return detailBean.isOpen() ? "下拉通知栏" : "收取通知栏";
            case SYSTEM_FLY:
                return detailBean.isOpen() ? "打开飞行模式" : "关闭飞行模式";

            case SYSTEM_VOLUME_NUM:
                return "音量大小：" + detailBean.getProgress();
            case SYSTEM_SCREEN_NUM:
                return "屏幕亮度：" + detailBean.getProgress();
        }
        // Reached by enum constants that have details but no case above, giving the same prompt as
        // actions without details.
        return "点击此处可备注";
    }

    /**
     * Formats a rectangle as "(left,top,right,bottom)", e.g. Rect(10,20,30,40) gives
     * "(10,20,30,40)"; a null rectangle yields a placeholder text instead of throwing.
     */
    private static String getRectString(Rect rect) {
        if (rect != null) {
            return "(" + rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom + ")";
        }
        return "区域为null";
    }

    /**
     * Opens AddAutoActivity for the given automation and group, passed as the "autoID" and
     * "groupID" extras the activity reads.
     */
    public static void gotAddActionActivity(Context context, String autoID, String groupID) {
        Intent intent = new Intent(context, AddAutoActivity.class);
        intent.putExtra("autoID", autoID);
        intent.putExtra("groupID", groupID);
        // When called with the application context there is no activity task to join, and Android
        // requires FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        if (context instanceof MyApp) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * 动作排序
     */
    public static void sortList(List<ActionBean> list) {

        // Sorts the list in place in ascending sortNum order; Collections.sort is stable, so
        // actions with equal sortNum keep their current relative order.
        Collections.sort(list, new Comparator<ActionBean>() {

            public int compare(ActionBean arg0, ActionBean arg1) {
                // Comparing with relational operators instead of subtracting the two numbers
                // avoids an int overflow flipping the sign for very large or very small values.
                if (arg0.getSortNum() > arg1.getSortNum())
                    return 1;
                else if (arg0.getSortNum() == arg1.getSortNum())
                    return 0;
                else
                    return -1;
            }
        });


    }


    /**
     * 判断动作是否为正在执行的
     *
     * @param actionBean
     * @return
     */
    public static boolean isInsignAction(ActionBean actionBean) {
        // When no automation is running every action counts as belonging to it, so callers treat
        // all actions as current.
        if (TextUtils.isEmpty(SDK.nowAutoID)) {
            return true;
        }
        // Resolves the action's owning automation from the database; an action whose automation is
        // gone is never treated as current.
        AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(actionBean.getAutoID());
        if (autoBean == null) {
            return false;
        }
        // equals is called on the stored ID, so the stored automation must have a non-null autoID.
        if (autoBean.getAutoID().equals(SDK.nowAutoID)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 识别当前list里第几个
     *
     * @param actionBean
     * @return
     */
    public static int getActionNum(ActionBean actionBean) {
        // The owning automation must exist in the database, since its action list is read without
        // a null check.
        AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(actionBean.getAutoID());
        List<ActionBean> list = autoBean.getActionList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ActionBean item = list.get(i);
                // Matches by actionID rather than by reference, so a copy of the action read from
                // elsewhere still finds its stored position.
                if (item.getActionID().equals(actionBean.getActionID())) {
                    return i;
                }
            }
        }
        // Returns 0 for a null or empty list and for an action not found, so 0 cannot tell "first"
        // apart from "absent".
        return 0;
    }

    /**
     * 是否能编辑
     * @param autoBean
     * @return
     */
    public static boolean canEdit(AutoBean autoBean) {
        // Editing is allowed when this device created the automation or when no password is set; a
        // password blocks everyone else.
        try {

            String password =  autoBean.getPassword();
            String userID = autoBean.getUserID();
            // The creator ID stored in the automation is compared against this device's identifier
            // from PhoneUtil.getIMEI.
            String dev_ID = PhoneUtil.getIMEI(MyApp.getContext());
            //判断本机创建
            if (userID != null && userID.equals(dev_ID)) {
                // Creator match wins even when a password is set.
                Log.d("AutoUtils001", userID);
                return true;
            }

            //判断密码
            if (!TextUtils.isEmpty(password)) {
                // A non-empty password blocks editing for anyone but the creating device.
                return false;
            }
            Log.d("AutoUtils002", password + ":" + userID);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the decision falls back to the password alone: true for a null
            // automation or an empty password, false otherwise.
            return autoBean == null || TextUtils.isEmpty(autoBean.getPassword());
        }

    }

    /**
     * 是否能上传
     *
     * @param autoBean
     * @return
     */
    public static boolean canUpLoad(AutoBean autoBean) {
        // Same rule as canEdit but with no exception handling, so the automation and its userID
        // must both be non-null.
        String password =  autoBean.getPassword();
        String userID = autoBean.getUserID();
        String dev_ID = PhoneUtil.getIMEI(MyApp.getContext());
        //判断本机创建
        if (userID.equals(dev_ID)) {
            // Automations created on this device can be uploaded even with a password set.
            return true;
        }
        //判断密码
        if (!TextUtils.isEmpty(password)) {
            // Someone else's automation can only be uploaded when it has no password.
            return false;
        }
        return true;
    }

    /**
     * 判断是否自己的数据
     *
     * @param fileBean
     * @return
     */
    public static boolean isSelfData(FileBean fileBean) {
        // True only when the file's device ID equals this device's identifier; a null dev_id or
        // any other exception ends up returning false.
        try {

            String dev_id = fileBean.getDev_id();
            String my_id = PhoneUtil.getIMEI(MyApp.getContext());
            if (dev_id.equals(my_id)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 显示自动化二维码
     *
     * @param context
     * @param title
     * @param autoName
     */
    public static void showAutoZxing(Context context, String title, String autoName, String downType, String fileName) {
        // Builds the share dialog from the dialog_zxing_auto layout; the views looked up next must
        // exist in that layout or the calls on them will fail.
        Dialog shareDialog = LayoutDialogUtil.createDailog(context, R.layout.dialog_zxing_auto);
        ImageView imageView = shareDialog.findViewById(R.id.id_img);
        LinearLayout layout = shareDialog.findViewById(R.id.id_code_layout);
        TextView name = shareDialog.findViewById(R.id.tv_title);
        TextView detail = shareDialog.findViewById(R.id.tv_detail);
        TextView sure = shareDialog.findViewById(R.id.tv_sure);
        TextView cancel = shareDialog.findViewById(R.id.tv_cancel);
        name.setText(title);
        String inScriptiion = "\n\n使用方式：请使用《智动精灵》APP扫描下载即可";
        // The detail text combines the automation name with fixed usage instructions placed two
        // blank lines below it.
        detail.setText("动作名称：" + autoName + inScriptiion);
        ZxingBean zxingBean = new ZxingBean();
        // The QR payload is the ZxingBean serialized to JSON, tagged with a type, the download
        // type and file name passed in, plus this device's brand, model and identifier.
        zxingBean.setType("ZXING_TYPE_AUTO");
        zxingBean.setDownType(downType);
        zxingBean.setFileName(fileName);
        zxingBean.setUserBrand(PhoneUtil.getBrand());
        zxingBean.setUserModel(PhoneUtil.getModel());
        zxingBean.setUserID(PhoneUtil.getIMEI(MyApp.getContext()));
        String info = new Gson().toJson(zxingBean);
        // Width in pixels passed to the QR generator, which places the app icon in the code as a
        // logo.
        int width = 500;
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        Bitmap bitmap = ZxingSdk.createQRCode(info, width, logo);
        // If generation fails the image view keeps whatever the layout gave it, and the dialog
        // still opens.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures the whole code layout, including its text, rather than only the bare QR
                // bitmap, so the shared image carries the description.
                Bitmap bit = ImgUtil.viewToBitmap(layout);
                // The file name comes from the device identifier plus a fixed suffix, so each
                // share reuses the same name on this device.
                String path = ImgUtil.saveBitmpToAPPFile(bit, PhoneUtil.getIMEI(context) + "ZxingCodeAuto");

                // An empty path means saving failed; an error toast is shown and nothing is
                // shared.
                if (TextUtils.isEmpty(path)) {
                    ToastUtil.err("分享失败！");

                } else {
                    Uri imageUri;

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
                        imageUri = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", new File(path));
                    } else {    //否则使用Uri.fromFile(file)方法获取Uri
                        imageUri = Uri.fromFile(new File(path));
                    }
                    Intent textIntent = new Intent();
                    textIntent.setAction(Intent.ACTION_SEND);
                    textIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    textIntent.setType("image/*");
                    // Wrapping in a chooser lets the user pick the target app every time instead
                    // of reusing a default.
                    Intent shareIntent = Intent.createChooser(textIntent, "分享自动化");
                    // Application contexts need FLAG_ACTIVITY_NEW_TASK to start the chooser, as in
                    // gotAddActionActivity.
                    if (context instanceof MyApp) {
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    context.startActivity(shareIntent);
                }

                // The dialog is dismissed whether sharing started or failed.
                shareDialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

    }

    /**
     * 查找名称
     *
     * @param autoBeanList
     * @return
     */
    public static String findName(List<AutoBean> autoBeanList) {
        // Joins the automation names with commas and no trailing separator, e.g. names A, B and C
        // give "A,B,C"; an empty list gives an empty string.
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < autoBeanList.size(); i++) {
            AutoBean autoBean = autoBeanList.get(i);
            name.append(autoBean.getAutoName());
            // The comma is skipped only after the last element, so a single automation yields just
            // its name.
            if (i != autoBeanList.size() - 1) {
                name.append(",");
            }
        }
        return name.toString();
    }


}

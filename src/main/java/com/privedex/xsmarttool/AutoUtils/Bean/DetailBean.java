/*
 * Mutable holder for the settings of one automation step, which may be a target text, points, a
 * rect, nested action lists, timing values, view limits, remote devices and log options. Each
 * field is read and written through its own getter and setter, and no setter checks or copies what
 * it receives. getRepeat is the only accessor with logic, because it turns an unset count into
 * one. Until set, ints read as 0, booleans as false and objects, lists and strings as null, so
 * readers must handle those defaults.
 */
package com.privedex.xsmarttool.AutoUtils.Bean;

import android.graphics.Rect;

import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.TextUserName;
import com.syvolin.intentsdklibrary.Bean.PointBean;

import java.util.List;

public class DetailBean {

    /**
     * All five strings start as null, not empty, until their setters run.
     */
    private String title, name, sign, text, imgString;
    private int picLike;
    /**
     * No check keeps MinNum at or below MaxNum, so a caller may store them in either order and
     * readers must not assume any order.
     */
    private int MaxNum, MinNum, repeat, value;
    /**
     * The field and its accessors keep the spelling druation, so getDruation and setDruation are
     * the names to call.
     */
    private int druation, offsetX, offsetY;
    private int delayTime;
    private int timeout;
    /**
     * The setter stores the caller's list reference itself, so later adds or removals on that list
     * show through getActionBeanList.
     */
    private List<ActionBean> mActionBeanList;
    /**
     * A second, separate action list handled the same way as the first, so it too can be null
     * until set.
     */
    private List<ActionBean> mElseActionBeanList;
    /**
     * Stored by reference like the action lists, so changes the caller makes to the passed list
     * stay visible here.
     */
    private List<PointBean> mPointBeanList;
    private List<TextUserName> mUserNameList;
    private List<String> mStringList;
    /**
     * Rect is mutable, and this bean keeps the very instance passed to setRect, so changing it
     * through either reference changes the other.
     */
    private Rect mRect;
    private String autoID, packName, msg;
    private String appName, viewID, startTime, endTime, vibrarySign;
    /**
     * A single nested ActionBean, kept apart from the two lists and null until set.
     */
    private ActionBean gotoAction;
    private boolean isOCR, isCover, isOpen;
    /**
     * viewLimitType is an int paired with the string viewLimitValue, and the two are set
     * independently with nothing tying one to the other. The four point ints describe two
     * coordinate pairs, (pointX0, pointY0) and (pointX1, pointY1), and all read as 0 until set.
     */
    private int viewLimitType, pointX0, pointY0, pointX1, pointY1;
    /**
     * bigNum is kept as a String, so any numeric use needs parsing by the reader.
     */
    private String viewLimitValue, bigSign, bigNum;
    /**
     * Two independent VibraryBean slots, both null until set.
     */
    private VibraryBean vibrary01, vibrary02;
    private boolean isChecked, isPost;
    private String regex;
    /**
     * Stored by reference like the other lists here.
     */
    private List<RemoteDevBean> remoteDevBeanList;
    private boolean hasBreak;
    /**
     * progress and logLevel are plain ints with no range check, so any value, including negatives,
     * is kept as given.
     */
    private int progress;
    private int logLevel;
    /**
     * Null until setRemoteAutoBean is called.
     */
    private AutoBean remoteAutoBean;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public AutoBean getRemoteAutoBean() {
        return remoteAutoBean;
    }

    public void setRemoteAutoBean(AutoBean remoteAutoBean) {
        this.remoteAutoBean = remoteAutoBean;
    }

    public List<RemoteDevBean> getRemoteDevBeanList() {
        return remoteDevBeanList;
    }

    public void setRemoteDevBeanList(List<RemoteDevBean> remoteDevBeanList) {
        this.remoteDevBeanList = remoteDevBeanList;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isHasBreak() {
        return hasBreak;
    }

    public void setHasBreak(boolean hasBreak) {
        this.hasBreak = hasBreak;
    }

    public VibraryBean getVibrary01() {
        return vibrary01;
    }

    public void setVibrary01(VibraryBean vibrary01) {
        this.vibrary01 = vibrary01;
    }

    public VibraryBean getVibrary02() {
        return vibrary02;
    }

    public void setVibrary02(VibraryBean vibrary02) {
        this.vibrary02 = vibrary02;
    }

    public String getVibrarySign() {
        return vibrarySign;
    }

    public void setVibrarySign(String vibrarySign) {
        this.vibrarySign = vibrarySign;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<TextUserName> getUserNameList() {
        return mUserNameList;
    }

    public void setUserNameList(List<TextUserName> userNameList) {
        mUserNameList = userNameList;
    }

    public List<String> getStringList() {
        return mStringList;
    }

    public void setStringList(List<String> stringList) {
        mStringList = stringList;
    }

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getBigSign() {
        return bigSign;
    }

    public void setBigSign(String bigSign) {
        this.bigSign = bigSign;
    }

    public String getBigNum() {
        return bigNum;
    }

    public void setBigNum(String bigNum) {
        this.bigNum = bigNum;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getViewLimitValue() {
        return viewLimitValue;
    }

    public void setViewLimitValue(String viewLimitValue) {
        this.viewLimitValue = viewLimitValue;
    }

    public int getViewLimitType() {
        return viewLimitType;
    }

    public void setViewLimitType(int viewLimitType) {
        this.viewLimitType = viewLimitType;
    }

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public List<PointBean> getPointBeanList() {
        return mPointBeanList;
    }

    public void setPointBeanList(List<PointBean> pointBeanList) {
        mPointBeanList = pointBeanList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isCover() {
        return isCover;
    }

    public void setCover(boolean cover) {
        isCover = cover;
    }

    public boolean isOCR() {
        return isOCR;
    }

    public void setOCR(boolean OCR) {
        isOCR = OCR;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public List<ActionBean> getElseActionBeanList() {
        return mElseActionBeanList;
    }

    public void setElseActionBeanList(List<ActionBean> elseActionBeanList) {
        mElseActionBeanList = elseActionBeanList;
    }

    public List<ActionBean> getActionBeanList() {
        return mActionBeanList;
    }

    public void setActionBeanList(List<ActionBean> actionBeanList) {
        mActionBeanList = actionBeanList;
    }

    public int getPicLike() {
        return picLike;
    }

    public void setPicLike(int picLike) {
        this.picLike = picLike;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgString() {
        return imgString;
    }

    public void setImgString(String imgString) {
        this.imgString = imgString;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(int maxNum) {
        MaxNum = maxNum;
    }

    public int getMinNum() {
        return MinNum;
    }

    public void setMinNum(int minNum) {
        MinNum = minNum;
    }

    // An unset repeat count means running once
    public int getRepeat() {
        // Only 0 is remapped. setRepeat(0) and the default both give 1, setRepeat(3) gives 3, and
        // setRepeat(-2) gives -2 unchanged, so negatives reach callers as they are.
        return repeat == 0 ? 1 : repeat;
    }

    public void setRepeat(int repeat) {
        // Stores the raw value, so 0 is kept here and only turned into 1 when read back through
        // getRepeat.
        this.repeat = repeat;
    }

    public Rect getRect() {
        return mRect;
    }

    public void setRect(Rect rect) {
        // Keeps the passed instance, and null is accepted.
        mRect = rect;
    }

    public int getDruation() {
        return druation;
    }

    public void setDruation(int druation) {
        this.druation = druation;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public String getAutoID() {
        return autoID;
    }

    public void setAutoID(String autoID) {
        this.autoID = autoID;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ActionBean getGotoAction() {
        return gotoAction;
    }

    public void setGotoAction(ActionBean gotoAction) {
        // Replaces the nested action outright, and passing null clears it.
        this.gotoAction = gotoAction;
    }

    public int getPointX0() {
        return pointX0;
    }

    public void setPointX0(int pointX0) {
        this.pointX0 = pointX0;
    }

    public int getPointY0() {
        return pointY0;
    }

    public void setPointY0(int pointY0) {
        this.pointY0 = pointY0;
    }

    public int getPointX1() {
        return pointX1;
    }

    public void setPointX1(int pointX1) {
        this.pointX1 = pointX1;
    }

    public int getPointY1() {
        return pointY1;
    }

    public void setPointY1(int pointY1) {
        // Together with the three setters above, this stores the second point with no bounds check
        // against the first.
        this.pointY1 = pointY1;
    }
}

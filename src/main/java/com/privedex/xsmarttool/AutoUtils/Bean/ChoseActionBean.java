/*
 * Plain data holder for one choosable action: a group and an action enum value, a display name and
 * remark, an int image value, three flags and an int kept as AndroidOS. The constructor fixes
 * everything except the drawable and the icon string, and any value can later be replaced through
 * its setter. Apart from that assignment it has no logic, so every getter returns exactly the last
 * value stored.
 */
package com.privedex.xsmarttool.AutoUtils.Bean;

import android.graphics.drawable.Drawable;

import com.privedex.xsmarttool.AutoUtils.ActionData;

public class ChoseActionBean {

    private ActionData.GroupEnum groupType;
    private ActionData.ActionEnum actionType;
    private String actionName, actionRemark;
    private int actionImg;
    private boolean isAs;
    private boolean isVip, hasDetail;
    /**
     * Never set by the constructor, so getDrawable returns null until setDrawable has been called.
     */
    private Drawable mDrawable;
    private int AndroidOS;
    /**
     * Also left out of the constructor, so it is null until setAutoIconString supplies it.
     */
    private String autoIconString;


    /**
     * Takes nine positional values. androidOS comes after the isAs and isVip booleans and before
     * hasDetail, so a call site that swaps two neighbouring booleans still compiles and silently
     * stores the wrong flags.
     */
    public ChoseActionBean(ActionData.GroupEnum groupType, ActionData.ActionEnum actionType, String actionName, String actionRemark, int actionImg, boolean isAs, boolean isVip, int androidOS, boolean hasDetail) {
        this.groupType = groupType;
        this.actionType = actionType;
        this.actionName = actionName;
        this.actionRemark = actionRemark;
        this.actionImg = actionImg;
        this.isAs = isAs;
        this.isVip = isVip;
        // Assigned without this. because the field name AndroidOS differs from the parameter
        // androidOS only in the case of its first letter.
        AndroidOS = androidOS;
        this.hasDetail = hasDetail;
    }

    public String getAutoIconString() {
        return autoIconString;
    }

    public void setAutoIconString(String autoIconString) {
        this.autoIconString = autoIconString;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public ActionData.GroupEnum getGroupType() {
        return groupType;
    }

    public void setGroupType(ActionData.GroupEnum groupType) {
        this.groupType = groupType;
    }

    public ActionData.ActionEnum getActionType() {
        return actionType;
    }

    public void setActionType(ActionData.ActionEnum actionType) {
        this.actionType = actionType;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionRemark() {
        return actionRemark;
    }

    public void setActionRemark(String actionRemark) {
        this.actionRemark = actionRemark;
    }

    public int getActionImg() {
        return actionImg;
    }

    public void setActionImg(int actionImg) {
        this.actionImg = actionImg;
    }

    public boolean isAs() {
        return isAs;
    }

    public void setAs(boolean as) {
        isAs = as;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getAndroidOS() {
        return AndroidOS;
    }

    public void setAndroidOS(int androidOS) {
        AndroidOS = androidOS;
    }

    public boolean isHasDetail() {
        return hasDetail;
    }

    public void setHasDetail(boolean hasDetail) {
        this.hasDetail = hasDetail;
    }
}

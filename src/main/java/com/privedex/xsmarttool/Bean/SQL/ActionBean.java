package com.privedex.xsmarttool.Bean.SQL;

/**
 * One step of an automation. actionType is an ActionData.ActionEnum name and jsonDetail the Gson
 * JSON of its DetailBean; the delay after the step is in ms when msUnit, else in seconds. Kept
 * inside its AutoBean; also posted on the bus when picked.
 */
public class ActionBean {
    private String actionID;
    private String autoID;
    private String actionType;
    private String actionName;
    private String actionRemark;
    private String jsonDetail;
    private boolean enable;
    private boolean isAs;
    private boolean msUnit;
    private int delayTime;
    private int sortNum;

    public String getActionID() { return actionID; }
    public void setActionID(String actionID) { this.actionID = actionID; }
    public String getAutoID() { return autoID; }
    public void setAutoID(String autoID) { this.autoID = autoID; }
    public String getActionType() { return actionType; }
    public void setActionType(String actionType) { this.actionType = actionType; }
    public String getActionName() { return actionName; }
    public void setActionName(String actionName) { this.actionName = actionName; }
    public String getActionRemark() { return actionRemark; }
    public void setActionRemark(String actionRemark) { this.actionRemark = actionRemark; }
    public String getJsonDetail() { return jsonDetail; }
    public void setJsonDetail(String jsonDetail) { this.jsonDetail = jsonDetail; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public boolean isAs() { return isAs; }
    public void setAs(boolean as) { isAs = as; }
    public boolean isMsUnit() { return msUnit; }
    public void setMsUnit(boolean msUnit) { this.msUnit = msUnit; }
    public int getDelayTime() { return delayTime; }
    public void setDelayTime(int delayTime) { this.delayTime = delayTime; }
    public int getSortNum() { return sortNum; }
    public void setSortNum(int sortNum) { this.sortNum = sortNum; }
}

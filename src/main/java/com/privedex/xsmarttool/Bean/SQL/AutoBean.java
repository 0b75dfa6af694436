/*
 * Holds one automation as flat fields plus a nested trigger (ExecuteBean) and an ordered list of
 * actions. BeanSqlUtil maps each declared instance field by reflection to a table column of the
 * same name, so ExecuteBean and the action list are stored as Gson JSON text and the Long id
 * becomes the row id. Because the field names are both the column names and the JSON keys,
 * renaming or retyping a field stops stored rows and existing JSON from being read back into it.
 */
package com.privedex.xsmarttool.Bean.SQL;

import java.util.List;

/**
 * One automation: a row of AutoBeanSqlUtil that keeps its trigger and its actions with it. The
 * same bean, as Gson JSON with the field names as keys, is what .xst files and shares hold.
 */
public class AutoBean {
    /**
     * Null until save() runs; save leaves it out when writing, then sets it to the row id it found
     * or inserted.
     */
    private Long id;
    private String autoID;
    private String autoType;
    private String autoName;
    private String autoIcon;
    private String autoDetail;
    private String groupID;
    private String groupName;
    private int repeatNum;
    private boolean isAs;
    private boolean enable;
    private boolean isVip;
    private String time;
    private String userID;
    private String password;
    private int sortNum;
    /**
     * Stored as one TEXT column of Gson JSON; query() rebuilds it through field.getGenericType().
     */
    private ExecuteBean executeBean;
    private String autoRemark;
    /**
     * Stored as JSON text; the generic type List<ActionBean> is what lets query() turn the
     * elements back into ActionBeans rather than maps.
     */
    private List<ActionBean> actionList;

    public AutoBean(Long id, String autoID, String autoType, String autoName, String autoIcon, String autoDetail,
                    String groupID, String groupName, int repeatNum, boolean isAs, boolean enable, boolean isVip,
                    String time, String userID, String password, int sortNum, ExecuteBean executeBean,
                    String autoRemark, List<ActionBean> actionList) {
        this.id = id;
        this.autoID = autoID;
        this.autoType = autoType;
        this.autoName = autoName;
        this.autoIcon = autoIcon;
        this.autoDetail = autoDetail;
        this.groupID = groupID;
        this.groupName = groupName;
        this.repeatNum = repeatNum;
        this.isAs = isAs;
        this.enable = enable;
        this.isVip = isVip;
        this.time = time;
        this.userID = userID;
        this.password = password;
        this.sortNum = sortNum;
        this.executeBean = executeBean;
        this.autoRemark = autoRemark;
        this.actionList = actionList;
    }

    public void setId(Long id) { this.id = id; }
    public String getAutoID() { return autoID; }
    public String getAutoName() { return autoName; }
    public void setAutoName(String autoName) { this.autoName = autoName; }
    public String getAutoIcon() { return autoIcon; }
    public String getGroupID() { return groupID; }
    public int getRepeatNum() { return repeatNum; }
    public String getUserID() { return userID; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public int getSortNum() { return sortNum; }
    public void setSortNum(int sortNum) { this.sortNum = sortNum; }
    public ExecuteBean getExecuteBean() { return executeBean; }
    public void setExecuteBean(ExecuteBean executeBean) { this.executeBean = executeBean; }
    public List<ActionBean> getActionList() { return actionList; }
}

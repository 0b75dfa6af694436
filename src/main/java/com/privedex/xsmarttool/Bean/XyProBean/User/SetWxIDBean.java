package com.privedex.xsmarttool.Bean.XyProBean.User;

/**
 * Request of user/edit: sets the field flagName of the user dev_id to flagValue.
 */
public class SetWxIDBean {
    private String dev_id;
    private String flagName;
    private String flagValue;

    public void setDev_id(String dev_id) { this.dev_id = dev_id; }
    public void setFlagName(String flagName) { this.flagName = flagName; }
    public void setFlagValue(String flagValue) { this.flagValue = flagValue; }
}

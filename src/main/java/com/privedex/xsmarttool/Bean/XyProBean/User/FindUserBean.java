package com.privedex.xsmarttool.Bean.XyProBean.User;

/**
 * Request of user/searchone: the user whose field flagName has the value flagValue.
 */
public class FindUserBean {
    private String flagName;
    private String flagValue;

    public void setFlagName(String flagName) { this.flagName = flagName; }
    public void setFlagValue(String flagValue) { this.flagValue = flagValue; }
}

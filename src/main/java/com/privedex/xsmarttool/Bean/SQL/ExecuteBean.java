package com.privedex.xsmarttool.Bean.SQL;

/**
 * The trigger of an automation: its shown name, its ExecuteSDK.GroupExecuteType name, the value it
 * waits for, and whether it is on. Kept inside its AutoBean.
 */
public class ExecuteBean {
    private String name;
    private String type;
    private String value;
    private boolean enable;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
}

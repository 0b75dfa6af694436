package com.privedex.xsmarttool.Bean;

/**
 * The extra of an admin push: a type such as PUSH_ADMIN_CHECKSESSIONID and its value.
 */
public class AdminPushBean {
    private String type;
    private String value;

    public void setType(String type) { this.type = type; }
    public void setValue(String value) { this.value = value; }
}

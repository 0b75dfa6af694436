package com.privedex.xsmarttool.Bean;

/**
 * Event: the WeChat login finished.
 */
public class LoginWxSuccessBean {
    private boolean success;

    public LoginWxSuccessBean(boolean success) { this.success = success; }
}

package com.privedex.xsmarttool.Bean;

/**
 * Event: a button of the app's notification was used.
 */
public class ClickNoticBean {
    private String type;

    public ClickNoticBean(String type) { this.type = type; }
}

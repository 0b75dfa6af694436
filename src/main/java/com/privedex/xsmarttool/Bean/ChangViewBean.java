package com.privedex.xsmarttool.Bean;

/**
 * Event: the float with this name (e.g. "actionView") is to be redrawn at its current settings.
 */
public class ChangViewBean {
    private String viewName;

    public ChangViewBean(String viewName) { this.viewName = viewName; }

    public String getViewName() { return viewName; }
}

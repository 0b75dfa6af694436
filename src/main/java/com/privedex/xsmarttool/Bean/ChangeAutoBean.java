package com.privedex.xsmarttool.Bean;

/**
 * Event: the stored automations changed, so lists reload.
 */
public class ChangeAutoBean {
    private boolean change;

    public ChangeAutoBean(boolean change) { this.change = change; }
}

package com.privedex.xsmarttool.Bean;

/**
 * Event: a tip shown at the top while an automation runs.
 */
public class TopTipBean {
    private String tip;

    public TopTipBean(String tip) { this.tip = tip; }

    public String getTip() { return tip; }
}

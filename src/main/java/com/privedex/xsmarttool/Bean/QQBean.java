package com.privedex.xsmarttool.Bean;

/**
 * One QQ group of the downloaded group list: its name, join key, order and whether it takes members.
 */
public class QQBean {
    private String name;
    private String value;
    private int leve1;
    private boolean enable;

    public String getName() { return name; }
    public String getValue() { return value; }
    public int getLeve1() { return leve1; }
    public boolean isEnable() { return enable; }
}

/*
 * Holds one variable as a row keyed by vibraryID, with its value always kept as text whatever
 * vibraryType says, so callers convert it when they read and write it. Only the value has a
 * setter: to change it, set it and save the same bean again, which updates the row found by
 * vibraryID.
 */
package com.privedex.xsmarttool.Bean.SQL;

/**
 * A variable: its ID, name, type (ActionData.VibraryType_*), value as text, and when it was made.
 */
public class VibraryBean {
    private Long id;
    private String vibraryID;
    private String vibraryName;
    private String vibraryType;
    private String vibraryValue;
    private String time;

    public VibraryBean(Long id, String vibraryID, String vibraryName, String vibraryType, String vibraryValue, String time) {
        this.id = id;
        this.vibraryID = vibraryID;
        this.vibraryName = vibraryName;
        this.vibraryType = vibraryType;
        this.vibraryValue = vibraryValue;
        this.time = time;
    }

    public String getVibraryID() { return vibraryID; }
    public String getVibraryName() { return vibraryName; }
    public String getVibraryType() { return vibraryType; }
    public String getVibraryValue() { return vibraryValue; }
    public void setVibraryValue(String vibraryValue) { this.vibraryValue = vibraryValue; }
}

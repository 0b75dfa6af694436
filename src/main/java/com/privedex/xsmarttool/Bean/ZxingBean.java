package com.privedex.xsmarttool.Bean;

/**
 * The JSON in the app's QR codes: a user (ZXING_TYPE_USER) or a shared automation file
 * (ZXING_TYPE_AUTO) with the sharer's device.
 */
public class ZxingBean {
    private String type;
    private String fileName;
    private String downType;
    private String userID;
    private String userBrand;
    private String userModel;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public void setDownType(String downType) { this.downType = downType; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getUserBrand() { return userBrand; }
    public void setUserBrand(String userBrand) { this.userBrand = userBrand; }
    public String getUserModel() { return userModel; }
    public void setUserModel(String userModel) { this.userModel = userModel; }
}

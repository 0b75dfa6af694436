/*
 * Holds one set of notice and ad settings as plain fields, each with a getter and setter and no
 * logic between them. The strings form three groups. The notice group has an ID, time, message,
 * URL and upload version. The T_ and G_ groups each have an app ID, a splash ID and five numbered
 * reward video IDs, and the T_ group adds two full video IDs. The remaining fields are a notice
 * level, a share flag, AdType and three v0n/v0n_src int pairs. Callers fill the object through the
 * setters and read it back, and the class checks nothing on either side.
 */
package com.privedex.xsmarttool.Bean;

public class XyNoticBean {
    /**
     * The T_ strings are stored exactly as given; any one that is never set stays null, so readers
     * must allow for null as well as empty text.
     */
    private String T_APPID;
    private String T_REWARD_VIDEO_ID1;
    private String T_REWARD_VIDEO_ID2;
    private String T_REWARD_VIDEO_ID3;
    private String T_REWARD_VIDEO_ID4;
    private String T_REWARD_VIDEO_ID5;
    /**
     * The G_ group repeats the T_ group's app ID and five reward video IDs but has no full video
     * fields, so code that handles both groups cannot treat them as the same shape.
     */
    private String G_APPID;
    private String G_REWARD_VIDEO_ID1;
    private String G_REWARD_VIDEO_ID2;
    private String G_REWARD_VIDEO_ID3;
    private String G_REWARD_VIDEO_ID4;
    private String G_REWARD_VIDEO_ID5;
    private String noticID;
    private String noticTime;
    private String noticMsg;
    /**
     * Unset ints read back as 0 and showShare as false, so a level of 0 cannot be told apart from
     * a level that was never set.
     */
    private int noticLevel;
    private String noticUrl;
    private boolean showShare;
    private String uploadVersion;

    /**
     * v01 to v03 each have a matching _src field further down; the class holds no rule between a
     * value and its _src partner, so changing one never changes the other.
     */
    private int v01;
    private int v02;
    private int v03;

    /**
     * Starts with a capital letter, unlike the other ints, yet its accessors are getAdType and
     * setAdType like the rest.
     */
    private int AdType;


    private String T_FULL_VIDEO01;
    private String T_SPLASH_ID;
    private String T_FULL_VIDEO02;
    private String G_SPLASH_ID;

    private int v01_src;
    private int v02_src;
    private int v03_src;

    public String getT_APPID() {
        return T_APPID;
    }

    /**
     * Every setter in the class stores the argument as is, with no null, empty or range check, and
     * overwrites any earlier value.
     */
    public void setT_APPID(String value) {
        this.T_APPID = value;
    }

    public String getT_SPLASH_ID() {
        return T_SPLASH_ID;
    }

    public void setT_SPLASH_ID(String value) {
        this.T_SPLASH_ID = value;
    }

    public String getT_FULL_VIDEO01() {
        return T_FULL_VIDEO01;
    }

    public void setT_FULL_VIDEO01(String value) {
        this.T_FULL_VIDEO01 = value;
    }

    public String getT_FULL_VIDEO02() {
        return T_FULL_VIDEO02;
    }

    public void setT_FULL_VIDEO02(String value) {
        this.T_FULL_VIDEO02 = value;
    }

    public String getT_REWARD_VIDEO_ID1() {
        return T_REWARD_VIDEO_ID1;
    }

    public void setT_REWARD_VIDEO_ID1(String T_REWARD_VIDEO_ID1) {
        this.T_REWARD_VIDEO_ID1 = T_REWARD_VIDEO_ID1;
    }

    public String getT_REWARD_VIDEO_ID2() {
        return T_REWARD_VIDEO_ID2;
    }

    public void setT_REWARD_VIDEO_ID2(String T_REWARD_VIDEO_ID2) {
        this.T_REWARD_VIDEO_ID2 = T_REWARD_VIDEO_ID2;
    }

    public String getT_REWARD_VIDEO_ID3() {
        return T_REWARD_VIDEO_ID3;
    }

    public void setT_REWARD_VIDEO_ID3(String T_REWARD_VIDEO_ID3) {
        this.T_REWARD_VIDEO_ID3 = T_REWARD_VIDEO_ID3;
    }

    public String getT_REWARD_VIDEO_ID4() {
        return T_REWARD_VIDEO_ID4;
    }

    public void setT_REWARD_VIDEO_ID4(String T_REWARD_VIDEO_ID4) {
        this.T_REWARD_VIDEO_ID4 = T_REWARD_VIDEO_ID4;
    }

    public String getT_REWARD_VIDEO_ID5() {
        return T_REWARD_VIDEO_ID5;
    }

    public void setT_REWARD_VIDEO_ID5(String T_REWARD_VIDEO_ID5) {
        this.T_REWARD_VIDEO_ID5 = T_REWARD_VIDEO_ID5;
    }

    public String getG_APPID() {
        return G_APPID;
    }

    public void setG_APPID(String value) {
        this.G_APPID = value;
    }

    public String getG_SPLASH_ID() {
        return G_SPLASH_ID;
    }

    public void setG_SPLASH_ID(String value) {
        this.G_SPLASH_ID = value;
    }

    public String getG_REWARD_VIDEO_ID1() {
        return G_REWARD_VIDEO_ID1;
    }

    public void setG_REWARD_VIDEO_ID1(String G_REWARD_VIDEO_ID1) {
        this.G_REWARD_VIDEO_ID1 = G_REWARD_VIDEO_ID1;
    }

    public String getG_REWARD_VIDEO_ID2() {
        return G_REWARD_VIDEO_ID2;
    }

    public void setG_REWARD_VIDEO_ID2(String G_REWARD_VIDEO_ID2) {
        this.G_REWARD_VIDEO_ID2 = G_REWARD_VIDEO_ID2;
    }

    public String getG_REWARD_VIDEO_ID3() {
        return G_REWARD_VIDEO_ID3;
    }

    public void setG_REWARD_VIDEO_ID3(String G_REWARD_VIDEO_ID3) {
        this.G_REWARD_VIDEO_ID3 = G_REWARD_VIDEO_ID3;
    }

    public String getG_REWARD_VIDEO_ID4() {
        return G_REWARD_VIDEO_ID4;
    }

    public void setG_REWARD_VIDEO_ID4(String G_REWARD_VIDEO_ID4) {
        this.G_REWARD_VIDEO_ID4 = G_REWARD_VIDEO_ID4;
    }

    public String getG_REWARD_VIDEO_ID5() {
        return G_REWARD_VIDEO_ID5;
    }

    public void setG_REWARD_VIDEO_ID5(String G_REWARD_VIDEO_ID5) {
        this.G_REWARD_VIDEO_ID5 = G_REWARD_VIDEO_ID5;
    }

    public String getNoticID() {
        return noticID;
    }

    public void setNoticID(String noticID) {
        this.noticID = noticID;
    }

    public String getNoticTime() {
        return noticTime;
    }

    public void setNoticTime(String noticTime) {
        this.noticTime = noticTime;
    }

    public String getNoticMsg() {
        return noticMsg;
    }

    public void setNoticMsg(String noticMsg) {
        this.noticMsg = noticMsg;
    }

    public int getNoticLevel() {
        return noticLevel;
    }

    public void setNoticLevel(int noticLevel) {
        this.noticLevel = noticLevel;
    }

    public String getNoticUrl() {
        return noticUrl;
    }

    public void setNoticUrl(String noticUrl) {
        this.noticUrl = noticUrl;
    }

    /**
     * Uses the is prefix that the JavaBeans convention gives boolean getters, so tools following
     * that convention see a property named showShare.
     */
    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public String getUploadVersion() {
        return uploadVersion;
    }

    public void setUploadVersion(String uploadVersion) {
        this.uploadVersion = uploadVersion;
    }

    public int getAdType() {
        return AdType;
    }

    /**
     * The parameter is spelled adType in lower case, but the field it writes is AdType.
     */
    public void setAdType(int adType) {
        this.AdType = adType;
    }

    public int getV01() {
        return v01;
    }

    public void setV01(int v01) {
        this.v01 = v01;
    }

    /**
     * Reads only the _src partner of v01; nothing here derives it from, or compares it with,
     * getV01.
     */
    public int getV01_src() {
        return v01_src;
    }

    public void setV01_src(int v01_src) {
        this.v01_src = v01_src;
    }

    public int getV02() {
        return v02;
    }

    public void setV02(int v02) {
        this.v02 = v02;
    }

    public int getV02_src() {
        return v02_src;
    }

    public void setV02_src(int v02_src) {
        this.v02_src = v02_src;
    }

    public int getV03() {
        return v03;
    }

    public void setV03(int v03) {
        this.v03 = v03;
    }

    public int getV03_src() {
        return v03_src;
    }

    public void setV03_src(int v03_src) {
        this.v03_src = v03_src;
    }
}

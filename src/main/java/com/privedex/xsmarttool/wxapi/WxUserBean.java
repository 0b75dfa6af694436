package com.privedex.xsmarttool.wxapi;

/**
 * The WeChat user info of a login.
 */
public class WxUserBean {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() { return openid; }
    public String getNickname() { return nickname; }
    public String getHeadimgurl() { return headimgurl; }
}

package com.privedex.xsmarttool.Bean.XyProBean.User;

/**
 * The data of user/searchone: the user's points, VIP state, device model and last session.
 */
public class UserBean {
    private int user_point;
    private int is_vip;
    private String dev_model;
    private String last_dev;
    private String vip_end_time;

    public int getUser_point() { return user_point; }
    public int getIs_vip() { return is_vip; }
    public String getDev_model() { return dev_model; }
    public String getLast_dev() { return last_dev; }
    public String getVip_end_time() { return vip_end_time; }
}

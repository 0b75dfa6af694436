// Stand-in for the YY http SDK (com.youyi.yyhttplibrary): the app config it fetches (VIP prices).
package com.youyi.yyhttplibrary.Bean;

public class AppInfoBean {
    private int vip_day;
    private int vip_day_old;
    private int vip_month;
    private int vip_month_old;
    private int vip_year;
    private int vip_year_old;

    public int getVip_day() {
        return vip_day;
    }

    public int getVip_day_old() {
        return vip_day_old;
    }

    public int getVip_month() {
        return vip_month;
    }

    public int getVip_month_old() {
        return vip_month_old;
    }

    public int getVip_year() {
        return vip_year;
    }

    public int getVip_year_old() {
        return vip_year_old;
    }
}

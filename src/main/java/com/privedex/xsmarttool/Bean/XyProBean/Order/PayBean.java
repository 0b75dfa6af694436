/*
 * Carries one VIP order for order/pay as JSON. All thirteen fields are set once in the constructor
 * and have no getters or setters, so the bean is only written out. Every value is a string, money
 * and level included, so pay_money holds the amount in cents as text, for example "990" for 9.90.
 */
package com.privedex.xsmarttool.Bean.XyProBean.Order;

/**
 * Request of order/pay: a VIP order paid by WeChat ("wx") or Alipay ("zfb"); the money is in cents.
 */
public class PayBean {
    private String pay_id;
    private String pay_name;
    private String pay_detail;
    private String pay_type;
    private String dev_id;
    private String app_name;
    private String app_packname;
    private String pay_money;
    private String pay_level;
    private String pay_level_name;
    private String pay_time;
    private String pay_flag;
    private String app_id;

    public PayBean(String pay_id, String pay_name, String pay_detail, String pay_type, String dev_id, String app_name,
                   String app_packname, String pay_money, String pay_level, String pay_level_name, String pay_time,
                   String pay_flag, String app_id) {
        this.pay_id = pay_id;
        this.pay_name = pay_name;
        this.pay_detail = pay_detail;
        this.pay_type = pay_type;
        this.dev_id = dev_id;
        this.app_name = app_name;
        this.app_packname = app_packname;
        this.pay_money = pay_money;
        this.pay_level = pay_level;
        this.pay_level_name = pay_level_name;
        this.pay_time = pay_time;
        this.pay_flag = pay_flag;
        this.app_id = app_id;
    }
}

package com.privedex.xsmarttool.Bean.XyProBean.Order;

/**
 * The answer of order/pay for Alipay: data is the signed Alipay order info.
 */
public class AliPayResBean {
    private int errcode;
    private String errmsg;
    private String data;

    public int getErrcode() { return errcode; }
    public String getErrmsg() { return errmsg; }
    public String getData() { return data; }
}

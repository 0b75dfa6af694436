package com.privedex.xsmarttool.Bean.XyProBean;

/**
 * Every answer of the server: errcode 1 is success; data is the endpoint's payload.
 */
public class BasicResBean {
    private int errcode;
    private String errmsg;
    private Object data;

    public int getErrcode() { return errcode; }
    public String getErrmsg() { return errmsg; }
    public Object getData() { return data; }
}

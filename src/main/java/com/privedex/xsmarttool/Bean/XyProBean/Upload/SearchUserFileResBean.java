package com.privedex.xsmarttool.Bean.XyProBean.Upload;

import java.util.List;

/**
 * The answer of the file list endpoints.
 */
public class SearchUserFileResBean {
    private int errcode;
    private String errmsg;
    private List<FileBean> data;

    public int getErrcode() { return errcode; }
    public String getErrmsg() { return errmsg; }
    public List<FileBean> getData() { return data; }
}

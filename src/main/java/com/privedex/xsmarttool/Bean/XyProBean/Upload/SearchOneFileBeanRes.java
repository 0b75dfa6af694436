package com.privedex.xsmarttool.Bean.XyProBean.Upload;

/**
 * The answer of file/searchone: the file, or null.
 */
public class SearchOneFileBeanRes {
    private int errcode;
    private String errmsg;
    private FileBean data;

    public int getErrcode() { return errcode; }
    public String getErrmsg() { return errmsg; }
    public FileBean getData() { return data; }
}

package com.privedex.xsmarttool.Bean.XyProBean.Upload;

/**
 * Request of file/searchlistbyhot: the most downloaded shared files.
 */
public class SearchFileBeanByTop {
    private String app_packname;

    public void setApp_packname(String app_packname) { this.app_packname = app_packname; }
}

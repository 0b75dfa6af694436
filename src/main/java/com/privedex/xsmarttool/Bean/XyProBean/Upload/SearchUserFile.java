package com.privedex.xsmarttool.Bean.XyProBean.Upload;

/**
 * Request of file/searchlistbyuser: the files uploaded by dev_id.
 */
public class SearchUserFile {
    private String dev_id;
    private String app_packname;

    public void setDev_id(String dev_id) { this.dev_id = dev_id; }
    public void setApp_packname(String app_packname) { this.app_packname = app_packname; }
}

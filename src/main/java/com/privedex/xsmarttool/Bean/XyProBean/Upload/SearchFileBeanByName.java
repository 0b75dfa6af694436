package com.privedex.xsmarttool.Bean.XyProBean.Upload;

/**
 * Request of file/searchlistbyname: shared files whose name holds file_name.
 */
public class SearchFileBeanByName {
    private String file_name;
    private String app_packname;

    public void setFile_name(String file_name) { this.file_name = file_name; }
    public void setApp_packname(String app_packname) { this.app_packname = app_packname; }
}

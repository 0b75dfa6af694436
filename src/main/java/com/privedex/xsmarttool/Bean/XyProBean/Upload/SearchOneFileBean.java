package com.privedex.xsmarttool.Bean.XyProBean.Upload;

/**
 * Request of file/searchone: the user's own file with this id.
 */
public class SearchOneFileBean {
    private String file_id;
    private String dev_id;

    public void setFile_id(String file_id) { this.file_id = file_id; }
    public void setDev_id(String dev_id) { this.dev_id = dev_id; }
}

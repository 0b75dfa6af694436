package com.privedex.xsmarttool.Bean.XyProBean.Upload;

/**
 * A file on the server: a backup or a shared automation, with its rating, comments, downloads and
 * the point cost; file_check_state 1 is approved.
 */
public class FileBean {
    private String file_id;
    private String file_name;
    private String file_img_url;
    private String file_start_num;
    private int file_comment_num;
    private String dev_id;
    private int file_check_state;
    private String file_time;
    private String file_detail;
    private int file_point;
    private String file_password;
    private int file_down_num;
    private int file_action_num;

    public String getFile_id() { return file_id; }
    public String getFile_name() { return file_name; }
    public String getFile_img_url() { return file_img_url; }
    public String getFile_start_num() { return file_start_num; }
    public int getFile_comment_num() { return file_comment_num; }
    public String getDev_id() { return dev_id; }
    public int getFile_check_state() { return file_check_state; }
    public String getFile_time() { return file_time; }
    public String getFile_detail() { return file_detail; }
    public int getFile_point() { return file_point; }
    public String getFile_password() { return file_password; }
    public int getFile_down_num() { return file_down_num; }
    public int getFile_action_num() { return file_action_num; }
}

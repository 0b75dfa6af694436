package com.privedex.xsmarttool.Bean;

import com.privedex.xsmarttool.Bean.SQL.AutoBean;

/**
 * Event for the runner: type 101 start, 102 pause, 103 resume, 104 stop (ActionData.DOAUTO_TYPE_*).
 */
public class DoAutoBean {
    private int type;
    private AutoBean autoBean;

    public DoAutoBean(int type, AutoBean autoBean) {
        this.type = type;
        this.autoBean = autoBean;
    }

    public int getType() { return type; }
    public AutoBean getAutoBean() { return autoBean; }
}

package com.privedex.xsmarttool.inteface;

import com.privedex.xsmarttool.Bean.SQL.ActionBean;

/**
 * Answers an action pick; actionBean is null when nothing was picked.
 */
public interface OnActionBeanListener {
    void result(ActionBean actionBean);
}

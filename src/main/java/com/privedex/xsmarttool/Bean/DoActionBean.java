/*
 * Wraps one ActionBean so it can be posted as an event; the constructor keeps the reference it is
 * given, so later edits to that bean show through.
 */
package com.privedex.xsmarttool.Bean;

import com.privedex.xsmarttool.Bean.SQL.ActionBean;

/**
 * Event: run this one action.
 */
public class DoActionBean {
    private ActionBean actionBean;

    public DoActionBean(ActionBean actionBean) { this.actionBean = actionBean; }

    public ActionBean getActionBean() { return actionBean; }
}

package com.privedex.xsmarttool.inteface;

import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;

/**
 * Answers an action's detail editor: isThere is true when an existing detail was edited.
 */
public interface OnDetailBeanListener {
    void result(boolean isThere, DetailBean detailBean);
}

package com.privedex.xsmarttool.Bean;

/**
 * Event: asks the open editor for its action list.
 */
public class SendMsgGetActionListBean {
}

package com.privedex.xsmarttool.Bean;

/**
 * Event: the user ID was reset.
 */
public class ResetBean {
}

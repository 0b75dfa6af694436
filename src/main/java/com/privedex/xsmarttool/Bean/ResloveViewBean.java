package com.privedex.xsmarttool.Bean;

/**
 * Event: start picking a view on the screen.
 */
public class ResloveViewBean {
}

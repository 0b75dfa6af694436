/*
 * Declares an empty public class in the AutoUtils package, with no fields or methods.
 */
package com.privedex.xsmarttool.AutoUtils;

public class LocatonTimeUtil {
}

/*
 * Callback that reports a yes/no outcome together with a string.
 */
package com.privedex.xsmarttool.inteface;

public interface OnBasicListener {
    /**
     * PermissionUtils always passes an empty string as str, so its callers learn only isSuccess.
     */
    public void result(boolean isSuccess, String str);
}

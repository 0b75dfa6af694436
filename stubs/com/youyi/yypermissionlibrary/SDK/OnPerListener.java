// Stand-in for the youyi permission SDK (com.youyi.yypermissionlibrary.SDK.OnPerListener).
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean granted, String msg);
}

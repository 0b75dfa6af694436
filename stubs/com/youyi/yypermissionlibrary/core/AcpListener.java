// Stand-in for the youyi permission SDK (com.youyi.yypermissionlibrary.core.AcpListener).
package com.youyi.yypermissionlibrary.core;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}

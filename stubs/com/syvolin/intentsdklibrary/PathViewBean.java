// Stand-in for the syvolin intent SDK's swipe event (com.syvolin.intentsdklibrary.PathViewBean):
// posted on EventBus for each swipe path the device stand-in performs.
package com.syvolin.intentsdklibrary;

import android.graphics.Path;

public class PathViewBean {
    private final Path path;

    public PathViewBean(Path path) { this.path = path; }

    public Path getPath() { return path; }
}

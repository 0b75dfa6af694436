// Stand-in for the FloatWindow library's handle of one float (com.yhao.floatwindow.IFloatWindow),
// including the fork's updateSize.
package com.yhao.floatwindow;

import android.view.View;

public interface IFloatWindow {
    void show();

    void hide();

    boolean isShowing();

    void updateSize(int width, int height);

    View getView();
}

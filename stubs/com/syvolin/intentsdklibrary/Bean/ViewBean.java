// Stand-in for the syvolin intent SDK's on-screen view description (com.syvolin.intentsdklibrary.Bean.ViewBean).
package com.syvolin.intentsdklibrary.Bean;

import android.graphics.Rect;

public class ViewBean {
    private final String viewID, text, className;
    private final Rect rect;
    private final boolean checked;

    public ViewBean(String viewID, String text, String className, Rect rect, boolean checked) {
        this.viewID = viewID;
        this.text = text;
        this.className = className;
        this.rect = rect;
        this.checked = checked;
    }

    public String getViewID() { return viewID; }
    public String getText() { return text; }
    public String getClassName() { return className; }
    public Rect getRect() { return rect; }
    public boolean isChecked() { return checked; }
}

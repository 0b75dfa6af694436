// Stand-in for the syvolin intent SDK's screen-text event (com.syvolin.intentsdklibrary.ScreenTextBean):
// text that appeared on screen in an app.
package com.syvolin.intentsdklibrary;

public class ScreenTextBean {
    private final String packageName, text;

    public ScreenTextBean(String packageName, String text) {
        this.packageName = packageName;
        this.text = text;
    }

    public String getPackageName() { return packageName; }
    public String getText() { return text; }
}

// Stand-in for the syvolin intent SDK's click event (com.syvolin.intentsdklibrary.ClickViewBean):
// posted on EventBus for each tap the device stand-in performs.
package com.syvolin.intentsdklibrary;

public class ClickViewBean {
    private final int x, y;

    public ClickViewBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() { return x; }
    public int getY() { return y; }
}

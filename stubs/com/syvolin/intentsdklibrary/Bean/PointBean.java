// Stand-in for the syvolin intent SDK's screen point (com.syvolin.intentsdklibrary.Bean.PointBean), kept in action JSON.
package com.syvolin.intentsdklibrary.Bean;

public class PointBean {
    private int x, y;

    public PointBean() { }

    public PointBean(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
}

// Stand-in for the syvolin intent SDK's pause-float event (com.syvolin.intentsdklibrary.Bean.TopClickTypeBean).
package com.syvolin.intentsdklibrary.Bean;

public class TopClickTypeBean {
    private final TopClickType topClickType;
    private final String msg;

    public TopClickTypeBean(TopClickType topClickType, String msg) {
        this.topClickType = topClickType;
        this.msg = msg;
    }

    public TopClickType getTopClickType() { return topClickType; }
    public String getMsg() { return msg; }
}

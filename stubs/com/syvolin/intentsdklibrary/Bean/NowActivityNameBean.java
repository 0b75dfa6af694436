// Stand-in for the syvolin intent SDK's foreground-screen event (com.syvolin.intentsdklibrary.Bean.NowActivityNameBean).
package com.syvolin.intentsdklibrary.Bean;

public class NowActivityNameBean {
    private final String packageName, activityName;

    public NowActivityNameBean(String packageName, String activityName) {
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public String getPackageName() { return packageName; }
    public String getActivityName() { return activityName; }
}

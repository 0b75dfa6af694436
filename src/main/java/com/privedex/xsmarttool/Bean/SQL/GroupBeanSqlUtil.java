package com.privedex.xsmarttool.Bean.SQL;

/**
 * Opens the app's store at start; nothing reads or writes through it.
 */
public class GroupBeanSqlUtil extends BeanSqlUtil<Object> {
    private static final GroupBeanSqlUtil sInstance = new GroupBeanSqlUtil();

    private GroupBeanSqlUtil() {
        super(null, null, null);
    }

    public static GroupBeanSqlUtil getInstance() {
        return sInstance;
    }
}

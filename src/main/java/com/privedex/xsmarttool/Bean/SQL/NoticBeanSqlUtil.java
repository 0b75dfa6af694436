package com.privedex.xsmarttool.Bean.SQL;

/**
 * Opens the app's store at start; nothing reads or writes through it.
 */
public class NoticBeanSqlUtil extends BeanSqlUtil<Object> {
    private static final NoticBeanSqlUtil sInstance = new NoticBeanSqlUtil();

    private NoticBeanSqlUtil() {
        super(null, null, null);
    }

    public static NoticBeanSqlUtil getInstance() {
        return sInstance;
    }
}

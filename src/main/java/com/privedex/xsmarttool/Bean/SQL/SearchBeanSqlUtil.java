package com.privedex.xsmarttool.Bean.SQL;

/**
 * Opens the app's store at start; nothing reads or writes through it.
 */
public class SearchBeanSqlUtil extends BeanSqlUtil<Object> {
    private static final SearchBeanSqlUtil sInstance = new SearchBeanSqlUtil();

    private SearchBeanSqlUtil() {
        super(null, null, null);
    }

    public static SearchBeanSqlUtil getInstance() {
        return sInstance;
    }
}

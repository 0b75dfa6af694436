/*
 * Stores device groups keyed by groupID, so adding a group whose groupID exists updates that row
 * instead of making a second one. searchAll returns the groups in row-id order, which is the order
 * they were first added.
 */
package com.privedex.xsmarttool.Bean.SQL;

import java.util.List;

/**
 * The groups of remote devices.
 */
public class RemoteGroupBeanSqlUtil extends BeanSqlUtil<RemoteGroupBean> {
    private static final RemoteGroupBeanSqlUtil sInstance = new RemoteGroupBeanSqlUtil();

    private RemoteGroupBeanSqlUtil() {
        super(RemoteGroupBean.class, "groupID", "id");
    }

    public static RemoteGroupBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(RemoteGroupBean remoteGroupBean) {
        save(remoteGroupBean);
    }

    public List<RemoteGroupBean> searchAll() {
        return query(null);
    }
}

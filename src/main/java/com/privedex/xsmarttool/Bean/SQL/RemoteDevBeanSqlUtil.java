package com.privedex.xsmarttool.Bean.SQL;

import java.util.List;

/**
 * The remote devices. A device is one remoteID: adding it again updates it. A device with an
 * empty or null group ID is in no group.
 */
public class RemoteDevBeanSqlUtil extends BeanSqlUtil<RemoteDevBean> {
    private static final RemoteDevBeanSqlUtil sInstance = new RemoteDevBeanSqlUtil();

    private RemoteDevBeanSqlUtil() {
        super(RemoteDevBean.class, "remoteID", "id");
    }

    public static RemoteDevBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(RemoteDevBean remoteDevBean) {
        save(remoteDevBean);
    }

    public void update(RemoteDevBean remoteDevBean) {
        save(remoteDevBean);
    }

    public List<RemoteDevBean> searchAll() {
        return query(null);
    }

    public List<RemoteDevBean> searchAllUnGroup() {
        return query("remoteGroupID IS NULL OR remoteGroupID=''");
    }

    public List<RemoteDevBean> searchAllByGroupID(String groupID) {
        return query("remoteGroupID=?", groupID);
    }

    /** The devices that are not in this group. */
    public List<RemoteDevBean> searchAllByGroupIDOther(String groupID) {
        return query("remoteGroupID IS NULL OR remoteGroupID<>?", groupID);
    }
}

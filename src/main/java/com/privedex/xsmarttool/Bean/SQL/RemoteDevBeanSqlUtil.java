package com.privedex.xsmarttool.Bean.SQL;

import java.util.List;

/**
 * The remote devices. A device is one remoteID: adding it again updates it. A device whose group
 * ID is null, empty or "666" (the list's "未分组设备" entry) is in no group.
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
        return query("remoteGroupID IS NULL OR remoteGroupID IN (?,?)", "", "666");
    }

    public List<RemoteDevBean> searchAllByGroupID(String groupID) {
        return query("remoteGroupID=?", groupID);
    }

    /** The devices that are not in this group ("666": the devices that are in some group). */
    public List<RemoteDevBean> searchAllByGroupIDOther(String groupID) {
        if ("666".equals(groupID)) return query("remoteGroupID NOT IN (?,?)", "", "666");
        return query("remoteGroupID IS NULL OR remoteGroupID<>?", groupID);
    }
}

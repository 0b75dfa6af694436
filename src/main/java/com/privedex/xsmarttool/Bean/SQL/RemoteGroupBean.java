/*
 * Holds one device group as a row keyed by groupID; each device keeps its own copy of this groupID
 * and groupName.
 */
package com.privedex.xsmarttool.Bean.SQL;

/**
 * A group of remote devices; RemoteDevBean.remoteGroupID/Name point at it.
 */
public class RemoteGroupBean {
    private Long id;
    private String groupID;
    private String groupName;

    public RemoteGroupBean(Long id, String groupID, String groupName) {
        this.id = id;
        this.groupID = groupID;
        this.groupName = groupName;
    }

    public String getGroupID() { return groupID; }
    public String getGroupName() { return groupName; }
}

/*
 * Holds one remote device as a row of RemoteDevBeanSqlUtil, keyed by remoteID, so saving a bean
 * whose remoteID is already stored overwrites that device's row. The device keeps its own copy of
 * the group's ID and name, so moving it means setting both fields and saving it again.
 */
package com.privedex.xsmarttool.Bean.SQL;

/**
 * A remote device: its user ID, shown name, brand and model, and the group it is in (empty: none).
 */
public class RemoteDevBean {
    /**
     * Row id; null until save() assigns it.
     */
    private Long id;
    private String remoteID;
    private String remoteName;
    private String remoteBrand;
    private String remoteModel;
    private String remoteDetail;
    private String remoteGroupID;
    private String remoteGroupName;

    public RemoteDevBean(Long id, String remoteID, String remoteName, String remoteBrand, String remoteModel,
                         String remoteDetail, String remoteGroupID, String remoteGroupName) {
        this.id = id;
        this.remoteID = remoteID;
        this.remoteName = remoteName;
        this.remoteBrand = remoteBrand;
        this.remoteModel = remoteModel;
        this.remoteDetail = remoteDetail;
        this.remoteGroupID = remoteGroupID;
        this.remoteGroupName = remoteGroupName;
    }

    public String getRemoteID() { return remoteID; }
    public String getRemoteName() { return remoteName; }
    public String getRemoteModel() { return remoteModel; }
    public void setRemoteGroupID(String remoteGroupID) { this.remoteGroupID = remoteGroupID; }
    public void setRemoteGroupName(String remoteGroupName) { this.remoteGroupName = remoteGroupName; }
}

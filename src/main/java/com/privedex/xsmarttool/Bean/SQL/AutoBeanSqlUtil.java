package com.privedex.xsmarttool.Bean.SQL;

import java.util.List;
import java.util.Set;

/**
 * The stored automations, in sortNum order. add() replaces the automation with the same autoID,
 * because the editor saves an edited automation as a new bean with a null id.
 */
public class AutoBeanSqlUtil extends BeanSqlUtil<AutoBean> {
    private static final AutoBeanSqlUtil sInstance = new AutoBeanSqlUtil();

    private AutoBeanSqlUtil() {
        super(AutoBean.class, "autoID", "sortNum, id");
    }

    public static AutoBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(AutoBean autoBean) {
        save(autoBean);
    }

    public void addList(List<AutoBean> autoBeans) {
        saveAll(autoBeans);
    }

    public void delByID(String autoID) {
        delete("autoID=?", autoID);
    }

    public void delByIDSet(Set<String> autoIDs) {
        for (String autoID : autoIDs) delByID(autoID);
    }

    public List<AutoBean> searchAll() {
        return query(null);
    }

    /** The editor stores the group as mGroupID+"", so a null group is the text "null". */
    public List<AutoBean> searchAllByGroup(String groupID) {
        return query("groupID=?", groupID + "");
    }

    public AutoBean searchByID(String autoID) {
        return first(query("autoID=?", autoID));
    }
}

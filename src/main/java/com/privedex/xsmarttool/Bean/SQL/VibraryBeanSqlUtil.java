/*
 * Gives access to the stored variables. add and update both call save, so each inserts when the
 * vibraryID is new and updates otherwise. delByID removes rows by vibraryID, and searchAll lists
 * the variables in id order.
 */
package com.privedex.xsmarttool.Bean.SQL;

import java.util.List;

/**
 * The variables, one per vibraryID, in the order they were added.
 */
public class VibraryBeanSqlUtil extends BeanSqlUtil<VibraryBean> {
    private static final VibraryBeanSqlUtil sInstance = new VibraryBeanSqlUtil();

    private VibraryBeanSqlUtil() {
        super(VibraryBean.class, "vibraryID", "id");
    }

    public static VibraryBeanSqlUtil getInstance() {
        return sInstance;
    }

    public void add(VibraryBean vibraryBean) {
        save(vibraryBean);
    }

    public void update(VibraryBean vibraryBean) {
        save(vibraryBean);
    }

    public void delByID(String vibraryID) {
        delete("vibraryID=?", vibraryID);
    }

    public List<VibraryBean> searchAll() {
        return query(null);
    }
}

/*
 * Holds one recorded script as a RecordSDK.RecordType, a list of PointBean entries and an int
 * duration. Each is set independently with no checks, and the list is kept by reference, so the
 * bean shares it with the caller.
 */
package com.privedex.xsmarttool.AutoUtils.Bean;

import com.privedex.xsmarttool.AutoUtils.RecordSDK;
import com.syvolin.intentsdklibrary.Bean.PointBean;

import java.util.List;

/*录屏点击自动脚本类*/
public class RecordBean {

    private RecordSDK.RecordType mRecordType;
    private List<PointBean> mPointBeanList;
    /**
     * Zero until setDuration is called.
     */
    private int mDuration;

    public RecordSDK.RecordType getRecordType() {
        return mRecordType;
    }

    public void setRecordType(RecordSDK.RecordType recordType) {
        mRecordType = recordType;
    }

    public List<PointBean> getPointBeanList() {
        return mPointBeanList;
    }

    public void setPointBeanList(List<PointBean> pointBeanList) {
        mPointBeanList = pointBeanList;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}

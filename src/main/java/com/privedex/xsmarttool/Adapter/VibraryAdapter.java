/*
 * Shows the stored variables one per row and lets the user change a value or delete a variable
 * through LayoutDialogUtil dialogs. Each change is written through VibraryBeanSqlUtil first.
 * changed then rereads the whole table and passes it to the OnDataListener. The adapter never
 * replaces mList itself.
 */
package com.privedex.xsmarttool.Adapter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;

import java.util.List;

/**
 * The variables: name, type and value per row; the edit icon changes the value, the delete icon
 * removes the variable. Each change is stored and then reported to OnDataListener.
 */
public class VibraryAdapter extends BaseAdapter {

    private Context mContext;
    private List<VibraryBean> mList;
    private OnDataListener mOnDataListener;

    public VibraryAdapter(Context context, List<VibraryBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnDataListener(OnDataListener onDataListener) {
        mOnDataListener = onDataListener;
    }

    /**
     * Without a listener nothing is reported; the list sent is a new query, not mList.
     */
    private void changed() {
        if (mOnDataListener != null) {
            mOnDataListener.result(VibraryBeanSqlUtil.getInstance().searchAll());
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each bind builds a new row with new listeners.
        View view = View.inflate(mContext, R.layout.item_vibrary, null);
        // Final so that the click handlers below act on this row's bean.
        final VibraryBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.id_name)).setText(bean.getVibraryName());
        ((TextView) view.findViewById(R.id.id_detail)).setText("类型：" + bean.getVibraryType() + "，值：" + bean.getVibraryValue());
        view.findViewById(R.id.id_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the variable's current value filled in.
                LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "修改变量：" + bean.getVibraryName(), "变量的值",
                        bean.getVibraryValue(), new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                // The row's bean in mList is changed in place before the update,
                                // so mList holds the new value too; any text, empty included, is
                                // accepted.
                                bean.setVibraryValue(text);
                                VibraryBeanSqlUtil.getInstance().update(bean);
                                changed();
                            }
                        });
            }
        });
        view.findViewById(R.id.id_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您确定要删除变量：" + bean.getVibraryName() + "？", true, true, "取消", "删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        // Cancel does nothing; delete goes by the variable ID and leaves the bean
                        // in mList.
                        if (isSure) {
                            VibraryBeanSqlUtil.getInstance().delByID(bean.getVibraryID());
                            changed();
                        }
                    }
                });
            }
        });
        return view;
    }

    /**
     * Gets the full variable table after each edit or delete.
     */
    public interface OnDataListener {
        void result(List<VibraryBean> list);
    }
}

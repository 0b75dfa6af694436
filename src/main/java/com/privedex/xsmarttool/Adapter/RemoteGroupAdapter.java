/*
 * Fills a list of device groups from a List<RemoteGroupBean>, with one extra row before the stored
 * groups and one after them. getView maps each position to the ungrouped row, a stored group or
 * the add row. Adding stores a group and reloads the list through fresh. Tapping a group passes
 * its ID and name to RemoteDevListActivity in DataUtil's static fields.
 */
package com.privedex.xsmarttool.Adapter;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privedex.xsmarttool.Activity.RemoveDev.RemoteDevListActivity;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteGroupBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteGroupBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.TimeUtils;

import java.util.List;

/**
 * The device groups: first the ungrouped devices ("666"), then each group, then a row that adds
 * a group. A tap opens the group's devices in RemoteDevListActivity.
 */
public class RemoteGroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<RemoteGroupBean> mList;

    public RemoteGroupAdapter(Context context, List<RemoteGroupBean> list) {
        mContext = context;
        mList = list;
    }

    private void fresh() {
        mList = RemoteGroupBeanSqlUtil.getInstance().searchAll();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Position 0 is the ungrouped row and the last position adds a group, so group i sits at
        // position i + 1; an empty list still gives 2 rows.
        return mList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each bind inflates a new row and runs a new device count
        // query.
        View view = View.inflate(mContext, R.layout.item_remote_group, null);
        TextView name = (TextView) view.findViewById(R.id.id_name);
        TextView num = (TextView) view.findViewById(R.id.id_num);
        // Checked first: with 3 groups the count is 5, and position 4 would be out of range for
        // mList.get(position - 1).
        if (position == getCount() - 1) {
            ((ImageView) view.findViewById(R.id.id_img)).setImageResource(R.drawable.add_title);
            name.setText("新建分组");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "新建分组", "请输入分组名称", "", new LayoutDialogUtil.EditMethod() {
                        @Override
                        public void edit(String text) {
                            // An empty name stores nothing; otherwise the whole list is reread
                            // from the database by fresh.
                            if (!TextUtils.isEmpty(text)) {
                                RemoteGroupBeanSqlUtil.getInstance().add(new RemoteGroupBean(null, TimeUtils.createID(), text));
                                fresh();
                            }
                        }
                    });
                }
            });
            return view;
        }
        final RemoteGroupBean bean = position == 0 ? null : mList.get(position - 1);
        final String groupID = bean == null ? "666" : bean.getGroupID();
        final String groupName = bean == null ? "未分组设备" : bean.getGroupName();
        name.setText(groupName);
        // Counts the unassigned devices for the first row and this group's devices for the others.
        num.setText((bean == null ? RemoteDevBeanSqlUtil.getInstance().searchAllUnGroup()
                : RemoteDevBeanSqlUtil.getInstance().searchAllByGroupID(groupID)).size() + "台");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is handed over in static fields, so they are set before the activity
                // starts.
                DataUtil.fgID = groupID;
                DataUtil.fgTitle = groupName;
                ActivityUtil.skipActivity(mContext, RemoteDevListActivity.class);
            }
        });
        return view;
    }
}

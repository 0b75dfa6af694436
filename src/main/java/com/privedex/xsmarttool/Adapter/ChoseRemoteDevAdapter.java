/*
 * Lists remote devices by ID with a tick beside each one and gathers the tapped IDs into a set
 * returned by getSet. mPickNum caps the selection, with -1 meaning no cap. Taps edit the set, and
 * notifyDataSetChanged then redraws every tick from it.
 */
package com.privedex.xsmarttool.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoseRemoteDevAdapter extends BaseAdapter {

    private Context mContext;
    private List<RemoteDevBean> mList;
    /**
     * Upper bound on the number of selected IDs; -1 removes the limit.
     */
    private int mPickNum;
    private Set<String> mSet = new HashSet<>();

    public ChoseRemoteDevAdapter(Context context, List<RemoteDevBean> list, int num) {
        this.mContext = context;
        this.mList = list;
        this.mSet.clear();
        this.mPickNum = num;

    }


    public Set<String> getSet() {
        return this.mSet;
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = View.inflate(mContext, R.layout.item_chose_remote_dev, null);

        TextView name = (TextView) view.findViewById(R.id.id_name);

        ImageView checked = (ImageView) view.findViewById(R.id.id_checked);
        ImageView unChecked = (ImageView) view.findViewById(R.id.id_unchecked);


        final RemoteDevBean remoteDevBean = mList.get(position);

        final String remoteId = remoteDevBean.getRemoteID();

        name.setText(remoteDevBean.getRemoteID());


        if (mSet.contains(remoteId)) {
            checked.setVisibility(View.VISIBLE);
            unChecked.setVisibility(View.GONE);
        } else {
            checked.setVisibility(View.GONE);
            unChecked.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A chosen ID is removed whatever the limit.
                if (mSet.contains(remoteId)) {
                    //移除
                    mSet.remove(remoteId);

                } else {

                    // -1 表示不限制数量
                    if (mPickNum != -1){

                        // When the set is full, the new ID is refused with a warning toast and the
                        // set stays as it is. For example, with mPickNum 3 and three devices
                        // chosen, a fourth is rejected until one is removed.
                        if (mSet.size() >= mPickNum) {

                            ToastUtil.warning("当前最多只能选择" + mPickNum + "个");

                        } else {
                            //添加
                            mSet.add(remoteId);
                        }

                    }else{
                        mSet.add(remoteId);
                    }

                }

                // Runs after every tap, including refused ones, so all rows redraw from the set.
                notifyDataSetChanged();

            }
        });

        return view;
    }
}

package com.privedex.xsmarttool.Share.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.privedex.xsmarttool.Bean.XyProBean.Msg.SearchMsgListBeanRes;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;

import java.util.List;

/**
 * The comment rows of a shared file: author (masked), time, rating and text.
 */
public class MsgAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchMsgListBeanRes.DataBean> mList;

    public MsgAdapter(Context context, List<SearchMsgListBeanRes.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        View view = View.inflate(mContext, R.layout.item_msg, null);
        TextView name = view.findViewById(R.id.id_name);
        TextView time = view.findViewById(R.id.id_time);
        TextView msg = view.findViewById(R.id.id_msg);
        RatingBar ratingBar = view.findViewById(R.id.id_ratingbar);
        SearchMsgListBeanRes.DataBean bean = mList.get(position);
        name.setText(HttpUtilXYPro.getInstance().getUserName(bean.getDev_id()));
        time.setText(bean.getComment_time());
        msg.setText(bean.getComment_msg());
        ratingBar.setRating(bean.getComment_start());
        return view;
    }
}

/*
 * Lists automations with a tick beside each one and collects the tapped automation IDs into a set
 * that callers read through getSet. Each tap edits the set and calls notifyDataSetChanged. getView
 * then rebuilds every row's tick from the set, so the set is the adapter's only selection state.
 */
package com.privedex.xsmarttool.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoseAutoAdapter extends BaseAdapter {


    private Context mContext;
    private List<AutoBean> mList;
    /**
     * The largest number of IDs the set may hold. Adding one more when the set is full first
     * empties it.
     */
    private int mPickNum;
    private Set<String> mSet = new HashSet<>();

    public ChoseAutoAdapter(Context context, List<AutoBean> list, int num) {
        this.mContext = context;
        this.mList = list;
        this.mSet.clear();
        this.mPickNum = num;
    }

    public Set<String> getSet(){
        return this.mSet;
    }


    @Override
    public int getCount() {
        return mList.size();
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

        View view = View.inflate(mContext, R.layout.item_chose_group_auto,null);
        TextView name = (TextView) view.findViewById(R.id.id_name);
        ImageView checked = (ImageView) view.findViewById(R.id.id_checked);
        ImageView unChecked = (ImageView) view.findViewById(R.id.id_unchecked);
        RoundedImageView icon = (RoundedImageView) view.findViewById(R.id.auto_icon);


        final AutoBean autoBean = mList.get(position);
        String base64 = autoBean.getAutoIcon();
        if(TextUtils.isEmpty(base64)){
            Glide.with(mContext).load(R.drawable.icon_small).into(icon);
        }else {
            Bitmap bitmap = ImgUtil.stringToBitMap(base64);
            Glide.with(mContext).load(bitmap).into(icon);
        }



        name.setText(autoBean.getAutoName());
        final String autoID = autoBean.getAutoID();
        if (mSet.contains(autoID)){
            checked.setVisibility(View.VISIBLE);
            unChecked.setVisibility(View.GONE);
        }else{
            checked.setVisibility(View.GONE);
            unChecked.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSet.contains(autoID)){
                    //移除
                    mSet.remove(autoID);

                }else{

                    //添加
                    if (mSet.size() >= mPickNum){
                        // With mPickNum 2 and {a, b} chosen, tapping c clears the set and leaves
                        // {c}. With mPickNum 1, each tap therefore replaces the single choice.
                        mSet.clear();
                    }
                    mSet.add(autoID);


                }

                // Rebinds every row, so ticks removed by the clear above disappear as well.
                notifyDataSetChanged();

            }
        });



        return view;
    }


}

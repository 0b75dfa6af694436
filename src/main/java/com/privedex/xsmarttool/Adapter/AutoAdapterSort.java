/*
 * Shows automations in a SwipeMenuRecyclerView so the user can reorder them and choose which are
 * shown. The constructor sets up long-press dragging and sorts the supplied list in place by sort
 * number before any row is bound. Each drag step reaches sortData, which swaps two entries,
 * renumbers every entry by its new position and writes the list through AutoBeanSqlUtil. Tapping a
 * row flips the per-automation show flag kept by DataUtil and restyles that row directly without
 * rebinding it.
 */
package com.privedex.xsmarttool.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ExecuteSDK;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.ExecuteBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AutoAdapterSort extends RecyclerView.Adapter {
    private Context mContext;
    SwipeMenuRecyclerView mIdGridview;
    private List<AutoBean> mList;


    /**
     * The list is kept by reference, so sortList also reorders the caller's list.
     */
    public AutoAdapterSort(Context context, SwipeMenuRecyclerView view, List<AutoBean> list) {
        this.mContext = context;
        this.mIdGridview = view;
        this.mList = list;
        initGridView();
        sortList(this.mList);
    }


    private void initGridView() {
        mIdGridview.setItemViewSwipeEnabled(false);
        mIdGridview.setLongPressDragEnabled(true);
        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {// 监听拖拽，更新UI。
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 此方法在Item拖拽交换位置时被调用。
                // 第一个参数是要交换为之的Item，第二个是目标位置的Item。
                // 交换两条数据。
                int srcPosition = srcHolder.getAdapterPosition();
                int targetPosition = targetHolder.getAdapterPosition();

                // sortData does the data swap and calls notifyItemMoved; returning true then lets
                // the library move the item view.
                sortData(srcPosition, targetPosition);

                // 返回true，表示数据交换成功，ItemView可以交换位置。
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 此方法在Item在侧滑删除时被调用。
                int position = srcHolder.getAdapterPosition();
            }
        };

        mIdGridview.setLongPressDragEnabled(true); // 拖拽排序
        mIdGridview.setOnItemMoveListener(mItemMoveListener);// 监听拖拽，更新UI。

        mIdGridview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder srcHolder, int actionState) {
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A stored preference picks the list or grid row layout. getItemViewType always returns 0,
        // so holders that already exist keep whichever layout they were built with.
        if (DataUtil.getShowList(MyApp.getContext())) {
            return new AutoViewHolder(View.inflate(mContext, R.layout.item_auto_list_sort, null));
        } else {
            return new AutoViewHolder(View.inflate(mContext, R.layout.item_auto_gridview_sort, null));
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bingView(holder, position);
    }


    private void bingView(RecyclerView.ViewHolder holder, int position) {

        final AutoViewHolder autoViewHolder = (AutoViewHolder) holder;
        final AutoBean autoBean = mList.get(position);
        String base64 = autoBean.getAutoIcon();
        // An empty or null base64 string falls back to the bundled small icon. Otherwise the
        // string is decoded to a bitmap before Glide loads it.
        if(TextUtils.isEmpty(base64)){
            Glide.with(mContext).load(R.drawable.icon_small).into(autoViewHolder.autoIcon);
        }else {
            Bitmap bitmap = ImgUtil.stringToBitMap(base64);
            Glide.with(mContext).load(bitmap).into(autoViewHolder.autoIcon);
        }
        autoViewHolder.timeLayout.setVisibility(View.VISIBLE);

        //自动选择相关----------------------

        if (DataUtil.getShowAuto(MyApp.getInstance(), autoBean.getAutoID())) {
            // The shown flag is looked up by automation ID on every bind, so the row reflects
            // DataUtil rather than adapter state. Hidden automations are drawn at 30% opacity.
            autoViewHolder.chose.setVisibility(View.VISIBLE);
            autoViewHolder.unChose.setVisibility(View.GONE);
            autoViewHolder.itemView.setAlpha(1);
        } else {
            autoViewHolder.chose.setVisibility(View.GONE);
            autoViewHolder.unChose.setVisibility(View.VISIBLE);
            autoViewHolder.itemView.setAlpha((float) 0.3);
        }


        final String autoName = autoBean.getAutoName();

        autoViewHolder.name.setText(autoName);

        int len = autoBean.getActionList().size();

        // For example, 4 actions and a repeat number of 2 produce "详情：4动作，2次，".
        autoViewHolder.repeat.setText("详情：" + len + "动作，" + autoBean.getRepeatNum() + "次，");


        ExecuteBean executeBean = autoBean.getExecuteBean();

        // With no ExecuteBean the trigger is shown as manual. Otherwise ExecuteSDK's description
        // is parsed as HTML, so any markup in it is rendered.
        if (executeBean == null) {
            autoViewHolder.detail.setText("触发：手动执行");
        } else {
            String text = ExecuteSDK.getInstance().getShowDetail(executeBean);
            autoViewHolder.detail.setText(Html.fromHtml("触发：" + text));
        }

        // The flag is read again at click time rather than captured at bind, so repeated taps
        // alternate between true and false. The views are updated in place instead of through a
        // notify call.
        autoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //处理自动选择相关

                if (DataUtil.getShowAuto(MyApp.getInstance(), autoBean.getAutoID())) {
                    //取消选择
                    DataUtil.setShowAuto(MyApp.getInstance(), autoBean.getAutoID(), false);

                    autoViewHolder.chose.setVisibility(View.GONE);
                    autoViewHolder.unChose.setVisibility(View.VISIBLE);
                    autoViewHolder.itemView.setAlpha((float) 0.3);

                } else {
                    //重新选择
                    DataUtil.setShowAuto(MyApp.getInstance(), autoBean.getAutoID(), true);

                    autoViewHolder.chose.setVisibility(View.VISIBLE);
                    autoViewHolder.unChose.setVisibility(View.GONE);
                    autoViewHolder.itemView.setAlpha(1);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    private class AutoViewHolder extends RecyclerView.ViewHolder {


        RoundedImageView autoIcon;
        TextView name;
        TextView repeat;
        TextView detail;
        ImageView more;
        LinearLayout lMain;
        ImageView chose, unChose;
        LinearLayout timeLayout;


        public AutoViewHolder(View itemView) {
            super(itemView);

            autoIcon = (RoundedImageView) itemView.findViewById(R.id.auto_icon);
            name = (TextView) itemView.findViewById(R.id.id_name);
            repeat = (TextView) itemView.findViewById(R.id.id_repeat);
            detail = (TextView) itemView.findViewById(R.id.id_detail);
            more = (ImageView) itemView.findViewById(R.id.id_more);
            lMain = (LinearLayout) itemView.findViewById(R.id.id_lmain);
            chose = (ImageView) itemView.findViewById(R.id.id_chose);
            unChose = (ImageView) itemView.findViewById(R.id.id_unchose);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.id_time_layout);
        }

    }


    @Override
    public int getItemViewType(int position) {

        return 0;
    }


    /**
     * Takes adapter positions from a drag step. Collections.swap exchanges the two entries rather
     * than shifting the ones between them, e.g. swap(0, 2) on [A, B, C] gives [C, B, A].
     */
    public void sortData(int from, int to) {
        try {
            Collections.swap(mList, from, to);
            notifyItemMoved(from, to);

            // Each entry's sort number is reset to its index: after the example above, C=0, B=1
            // and A=2, the order sortList produces on the next construction.
            for (int i = 0; i < mList.size(); i++) {

                //进行排序
                AutoBean autoBean = mList.get(i);
                autoBean.setSortNum(i);

                // The whole list is handed to AutoBeanSqlUtil inside the loop; after the last pass
                // every entry carries its final sort number.
                AutoBeanSqlUtil.getInstance().addList(mList);

            }


        } catch (Exception e) {
            // A position outside the list, such as NO_POSITION (-1), throws inside swap before
            // anything changes. The exception is only logged.
            e.printStackTrace();
        }
    }


    public void setData(List<AutoBean> list, String from) {
        this.mList = list;
        notifyDataSetChanged();
    }


    /**
     * Sorts in place by ascending sort number. Collections.sort is stable, so numbers 3, 1, 1
     * become 1, 1, 3 with the two 1s keeping their relative order.
     */
    private void sortList(List<AutoBean> list) {

        Collections.sort(list, new Comparator<AutoBean>() {
            @Override
            public int compare(AutoBean o1, AutoBean o2) {
                if (o1.getSortNum() > o2.getSortNum()) {
                    return 1;
                }

                if (o1.getSortNum() == o2.getSortNum()) {
                    return 0;
                }

                return -1;
            }
        });

    }



}

/*
 * Shows an automation's actions as a swipeable, draggable list. When the caller passes a list,
 * that same list object is used, so every swap, toggle, delete, add and detail or delay edit
 * changes it directly. The constructor sorts the list with AutoUtils.sortList, sets a vertical
 * layout, and wires the swipe menu and drag listener onto the given SwipeMenuRecyclerView. Each
 * row decodes its ActionBean's JSON into a DetailBean to pick an icon. Callers read the result
 * back through getData, which rewrites sortNum to match the current order.
 */
package com.privedex.xsmarttool.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.ActionDialog;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ApplicationInfoUtil;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.MathUtils;
import com.privedex.xsmarttool.inteface.OnDetailBeanListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The action list of the automation editor. A long press drags a row to a new place; swiping a
 * row offers enable/disable and delete; a tap on a row edits its detail and a tap on its delay
 * edits the delay. getData numbers the rows' sortNum in list order.
 */
public class ActionAdapter extends RecyclerView.Adapter<ActionAdapter.ViewHolder> {

    private Context mContext;
    private List<ActionBean> mList;
    private SwipeMenuRecyclerView mRecyclerView;

    /**
     * @param type 1 = the automation editor
     */
    public ActionAdapter(int type, SwipeMenuRecyclerView recyclerView, List<ActionBean> list) {
        mContext = recyclerView.getContext();
        mRecyclerView = recyclerView;
        // A null list becomes a fresh empty one that the caller holds no reference to, so changes
        // reach the caller only through getData.
        mList = list == null ? new ArrayList<ActionBean>() : list;
        // Rows start in the order AutoUtils.sortList gives; after that, the list's own order is
        // what shows.
        AutoUtils.sortList(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The menu creator must be set before the adapter.
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each of the two buttons is one sixth of the screen width; e.g. 180 px on a 1080
                // px wide screen.
                int width = mContext.getResources().getDisplayMetrics().widthPixels / 6;
                rightMenu.addMenuItem(new SwipeMenuItem(mContext).setText("开关").setTextColor(Color.WHITE)
                        .setBackgroundColor(Color.GRAY).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
                rightMenu.addMenuItem(new SwipeMenuItem(mContext).setText("删除").setTextColor(Color.WHITE)
                        .setBackgroundColor(Color.RED).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        recyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The menu is closed first so it does not stay open on a row that then moves or
                // disappears.
                menuBridge.closeMenu();
                int pos = menuBridge.getAdapterPosition();
                // The adapter position can fall outside the list (e.g. -1 once the row is no
                // longer bound), so such taps are ignored.
                if (pos < 0 || pos >= mList.size()) {
                    return;
                }
                // Index 0 is the first right-menu button, the enable toggle; any other index is
                // delete.
                if (menuBridge.getPosition() == 0) {
                    mList.get(pos).setEnable(!mList.get(pos).isEnable());
                } else {
                    mList.remove(pos);
                }
                // A full refresh, because a removal shifts the number label of every later row.
                notifyDataSetChanged();
            }
        });
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                // Rows are swapped one step at a time: dragging a row from 0 to 2 fires 0↔1 and
                // then 1↔2, which together move it two places.
                Collections.swap(mList, from, to);
                notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
    }

    public List<ActionBean> getData() {
        // sortNum is brought in line with the list only here, so the beans do not reflect drags or
        // deletes until this is called.
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSortNum(i);
        }
        return mList;
    }

    public void addBean(ActionBean actionBean) {
        if (actionBean == null) {
            return;
        }
        // Added rows go to the end whatever their sortNum, and the list scrolls so the new row is
        // visible.
        mList.add(actionBean);
        notifyItemInserted(mList.size() - 1);
        mRecyclerView.scrollToPosition(mList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_action_chose, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ActionBean actionBean = mList.get(position);
        // The stored actionType string has to be the name of an ActionEnum constant.
        final ActionData.ActionEnum actionEnum = ActionData.ActionEnum.valueOf(actionBean.getActionType());
        // Gson gives null for an empty JSON string, so every use of detailBean below checks it
        // first.
        final DetailBean detailBean = new Gson().fromJson(actionBean.getJsonDetail(), DetailBean.class);
        // Labels are 1-based and follow position; e.g. the third row reads "3.<name>".
        holder.name.setText((position + 1) + "." + actionBean.getActionName());
        // Apps show their own icon and image actions their template; the rest the action's icon.
        Object icon = actionEnum.getActionImg();
        // The app icon is looked up by package name and used only when found; otherwise the
        // action's own image stays.
        if (detailBean != null && actionEnum.getGroupType() == ActionData.GroupEnum.APP) {
            Drawable drawable = ApplicationInfoUtil.findAppIcon(mContext, detailBean.getPackName());
            if (drawable != null) {
                icon = drawable;
            }
        } else if (detailBean != null && actionEnum.getGroupType() == ActionData.GroupEnum.IMG && !TextUtils.isEmpty(detailBean.getImgString())) {
            icon = ImgUtil.stringToBitMap(detailBean.getImgString());
        }
        Glide.with(mContext).load(icon).into(holder.img);
        holder.detail.setText(AutoUtils.getRemark(actionBean));
        // The unit follows isMsUnit, and the same text is reused in the hint of the delay dialog.
        final String unit = mContext.getString(actionBean.isMsUnit() ? R.string.ms_ : R.string.s_);
        holder.time.setText(actionBean.getDelayTime() + unit);
        // Disabled actions stay in the list and are only drawn at 30% opacity.
        holder.content.setAlpha(actionBean.isEnable() ? 1 : 0.3f);

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!actionEnum.isHasDetail()) {
                    return;
                }
                // Only a non-null result replaces the JSON; when the dialog returns null, the row
                // keeps its old detail.
                ActionDialog.getInstance().choseActionType(actionEnum, detailBean, 1, new OnDetailBeanListener() {
                    @Override
                    public void result(boolean isThere, DetailBean newDetail) {
                        if (newDetail != null) {
                            actionBean.setJsonDetail(new Gson().toJson(newDetail));
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_NUMBER, "执行后延时", "单位" + unit,
                        actionBean.getDelayTime() + "", new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                // The text is parsed by MathUtils.getInt, and the number is kept
                                // in the action's own unit, seconds or ms.
                                actionBean.setDelayTime(MathUtils.getInt(text));
                                notifyDataSetChanged();
                            }
                        });
            }
        });
    }

    /**
     * content is the whole row, so taps anywhere except on the delay text open the detail editor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View content;
        ImageView img;
        TextView name, detail, time;

        ViewHolder(View view) {
            super(view);
            content = view;
            img = (ImageView) view.findViewById(R.id.id_img);
            name = (TextView) view.findViewById(R.id.id_name);
            detail = (TextView) view.findViewById(R.id.id_detail_text);
            time = (TextView) view.findViewById(R.id.id_time);
        }
    }
}

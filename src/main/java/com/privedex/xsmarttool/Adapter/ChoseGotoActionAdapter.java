/*
 * Shows an automation's actions so the user can pick one as a jump target. The tapped action
 * becomes mChoseActionBean, which callers read back through getChoseActionBean. Each row parses
 * the action's JSON detail with Gson, looks up its ActionData.ActionEnum constant by type name,
 * and then chooses the name and icon by the enum's group type. Selection is matched by action ID,
 * and each tap stores the action and rebuilds all rows, so only the matching row shows the goto
 * marker.
 */
package com.privedex.xsmarttool.Adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ApplicationInfoUtil;
import com.privedex.xsmarttool.Util.ImgUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoseGotoActionAdapter extends BaseAdapter {


    private List<ActionBean> mList;
    /**
     * The starting selection comes from the caller and may be null. In that case no row shows the
     * marker until one is tapped.
     */
    private ActionBean mChoseActionBean;


    public ChoseGotoActionAdapter(List<ActionBean> list, ActionBean actionBean) {

        this.mList = list;

        this.mChoseActionBean = actionBean;

    }


    public ActionBean getChoseActionBean() {
        return this.mChoseActionBean;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = View.inflate(MyApp.getContext(), R.layout.item_action_chose, null);
        ImageView cbBg = (ImageView) view.findViewById(R.id.cb_bg);
        ImageView cbBgGray = (ImageView) view.findViewById(R.id.cb_bg_gray);

        ImageView idImg = (ImageView) view.findViewById(R.id.id_img);
        TextView tvName = (TextView) view.findViewById(R.id.id_name);
        TextView tvDetail = (TextView) view.findViewById(R.id.id_detail_text);
        TextView tvTime = (TextView) view.findViewById(R.id.id_time);
        ImageView idGoto = (ImageView) view.findViewById(R.id.id_goto);
        ImageView idImgShort = (ImageView) view.findViewById(R.id.id_img_short);


        final ActionBean actionBean = mList.get(position);
        // Compared by action ID, so a selected bean that is a different object with the same ID
        // still marks its row.
        if (mChoseActionBean != null) {

            if (mChoseActionBean.getActionID().equals(actionBean.getActionID())) {
                //选中的就显示
                idGoto.setVisibility(View.VISIBLE);

            } else {
                idGoto.setVisibility(View.GONE);
            }
        } else {
            idGoto.setVisibility(View.GONE);
        }


        String mActionType = actionBean.getActionType();
        DetailBean mRunDetail = new Gson().fromJson(actionBean.getJsonDetail(), DetailBean.class);
        // valueOf throws IllegalArgumentException for a type string that names no constant, so
        // each stored type must match an enum name.
        ActionData.ActionEnum mActionEnum = ActionData.ActionEnum.valueOf(mActionType);


        if (mActionEnum != null) {
            switch (mActionEnum.getGroupType()) {
                case AUTO:


                    // Names are prefixed with the list index, e.g. "0:" for the first row. AUTO
                    // rows use the action's own stored name; the other groups use the enum's name.
                    tvName.setText(position + ":" + actionBean.getActionName());
                    idImg.setVisibility(View.VISIBLE);
                    idImgShort.setVisibility(View.GONE);
                    Glide.with(MyApp.getContext()).load(getIconByActionType(actionBean.getActionType())).into(idImg);

                    break;

                case APP:

                    // APP rows append the app name from the detail and look up the installed app's
                    // icon by package name. When no icon is found, they fall back to the type's
                    // icon.
                    tvName.setText(position + ":" + mActionEnum.getActionName() + "_" + mRunDetail.getAppName());
                    Drawable drawable = ApplicationInfoUtil.findAppIcon(MyApp.getContext(), mRunDetail.getPackName());
                    if (drawable == null) {
                        idImg.setVisibility(View.VISIBLE);
                        idImgShort.setVisibility(View.GONE);

                        Glide.with(MyApp.getContext()).load(getIconByActionType(actionBean.getActionType())).into(idImg);
                    } else {
                        idImg.setVisibility(View.GONE);
                        idImgShort.setVisibility(View.VISIBLE);
                        Glide.with(MyApp.getContext()).load(drawable).into(idImgShort);
                    }
                    break;

                case IMG:

                    tvName.setText(position + ":" + mActionEnum.getActionName());
                    idImg.setVisibility(View.GONE);
                    idImgShort.setVisibility(View.VISIBLE);


                    // IMG rows decode the base64 image held in the detail, and Glide skips both
                    // memory and disk caching for it.
                    Bitmap bitmap = ImgUtil.stringToBitMap(mRunDetail.getImgString());

                    Glide.with(MyApp.getContext()).load(bitmap).apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                            .into(idImgShort);

                    break;

                default:
                    tvName.setText(position + ":" + mActionEnum.getActionName());
                    idImg.setVisibility(View.VISIBLE);
                    idImgShort.setVisibility(View.GONE);


                    Glide.with(MyApp.getContext()).load(getIconByActionType(actionBean.getActionType())).into(idImg);

                    break;
            }
        }


        // Disabled actions are drawn at 30% opacity.
        if (actionBean.isEnable()) {
            view.setAlpha(1);
        } else {
            view.setAlpha((float) 0.3);
        }


        // The delay is followed by the millisecond or the second unit string, chosen by isMsUnit.
        if (actionBean.isMsUnit()) {
            tvTime.setText(actionBean.getDelayTime() + MyApp.getContext().getString(R.string.ms_));
        } else {
            tvTime.setText(actionBean.getDelayTime() + MyApp.getContext().getString(R.string.s_));
        }


        tvDetail.setText(AutoUtils.getRemark(actionBean));


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any tap replaces the selection. Tapping the row that is already selected keeps
                // it selected rather than clearing it.
                mChoseActionBean = actionBean;
                notifyDataSetChanged();
            }
        });


        return view;
    }


    /**
     * A null list is replaced by an empty one, so callers always get a list they can add to.
     */
    public List<ActionBean> getData() {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    public void setData(List<ActionBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }


    /**
     * Uses the same type-name lookup as getView, so an unknown type throws here too.
     */
    private int getIconByActionType(String type) {


        return Enum.valueOf(ActionData.ActionEnum.class, type).getActionImg();
    }


}

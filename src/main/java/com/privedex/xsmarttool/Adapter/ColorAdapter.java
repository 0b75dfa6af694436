package com.privedex.xsmarttool.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privedex.xsmarttool.Activity.EditColorActivity;
import com.privedex.xsmarttool.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The colours (RRGGBB) of a colour action: each row shows its swatch and code, its delete icon
 * removes it, and addColor picks a new one from an image through EditColorActivity.
 */
public class ColorAdapter extends BaseAdapter {

    /**
     * EditColorActivity answers here: the picked RRGGBB, or "" when cancelled.
     */
    public static OnResultColor mOnResultColor;

    private Context mContext;
    private List<String> mList;

    public ColorAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list == null ? new ArrayList<String>() : list;
    }

    public List<String> getData() {
        return mList;
    }

    /**
     * Opens the image at imgPath to pick a colour; a picked colour is appended to the list.
     */
    public void addColor(String imgPath) {
        mOnResultColor = new OnResultColor() {
            @Override
            public void result(String color) {
                mOnResultColor = null;
                if (!TextUtils.isEmpty(color)) {
                    mList.add(color);
                    notifyDataSetChanged();
                }
            }
        };
        Intent intent = new Intent(mContext, EditColorActivity.class);
        intent.putExtra("imgPath", imgPath);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_color, null);
        String color = mList.get(position);
        ((TextView) view.findViewById(R.id.id_name)).setText("#" + color);
        try {
            view.findViewById(R.id.id_view_bg).setBackgroundColor(Color.parseColor("#" + color));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.id_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public interface OnResultColor {
        void result(String color);
    }
}

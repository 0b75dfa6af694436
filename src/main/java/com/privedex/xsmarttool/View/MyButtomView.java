/*
 * Lays out three TextViews in a horizontal row: a fixed cancel label, a title that takes all
 * remaining width, and a fixed sure label. The two labels report clicks to one optional listener.
 */
package com.privedex.xsmarttool.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar with a cancel button, a title (android:text) and a sure button.
 */
public class MyButtomView extends LinearLayout {

    private TextView mCancel, mTitle, mSure;
    private onItemClickListener mOnItemClickListener;

    public MyButtomView(Context context) {
        this(context, null);
    }

    public MyButtomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mCancel = text(context, "取消", 0);
        // The title is read from android:text in the layout XML through MyNameDetailView.attr; a
        // view built in code gets null and starts with no title.
        mTitle = text(context, MyNameDetailView.attr(context, attrs, android.R.attr.text), 1);
        mTitle.setGravity(Gravity.CENTER);
        mSure = text(context, "确定", 0);
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so it can be set or replaced after
                // construction.
                if (mOnItemClickListener != null) mOnItemClickListener.onCancelClick(v);
            }
        });
        mSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) mOnItemClickListener.onSureClick(v);
            }
        });
    }

    private TextView text(Context context, String s, int weight) {
        TextView tv = new TextView(context);
        // 12dp cut to whole pixels, for example 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.DKGRAY);
        tv.setText(s);
        // Weight 0 gives a wrap-content width. A nonzero weight gives width 0, so the weight alone
        // sets the width and the title fills the space between the two labels.
        addView(tv, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces the sure label's default text.
     */
    public void setTvSure(String sure) {
        mSure.setText(sure);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onCancelClick(View v);

        void onSureClick(View v);
    }
}

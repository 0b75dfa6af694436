/*
 * Builds a row from a vertical name/detail text pair, which takes the spare width, and a trailing
 * switch, filling them from XML attributes read by attr. The switch ignores touches of its own.
 * The row's click handler flips it and calls the listener with onChecked first and onItemClick
 * second. Code can restore a saved state through setChecked without the listener firing.
 */
package com.privedex.xsmarttool.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a name, a detail line under it and, when android:checkable="true", a switch.
 * The name comes from android:text and the detail from android:summary. Tapping a switch row
 * flips the switch and reports onChecked; every tap reports onItemClick.
 */
public class MyNameDetailView extends LinearLayout {

    private TextView mName, mDetail;
    private SwitchCompat mSwitch;
    private onItemClickListener mOnItemClickListener;

    public MyNameDetailView(Context context) {
        this(context, null);
    }

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mName.setTextColor(Color.BLACK);
        mDetail = new TextView(context);
        mDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDetail.setTextColor(Color.GRAY);
        texts.addView(mName);
        texts.addView(mDetail);
        // Width 0 with weight 1 lets the text column take all the width the switch leaves free.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new SwitchCompat(context);
        // Because the switch is not clickable, taps reach the row's listener, which is the only
        // place that flips it and reports the change.
        mSwitch.setClickable(false);
        addView(mSwitch);
        setName(attr(context, attrs, android.R.attr.text));
        setDetail(attr(context, attrs, android.R.attr.summary));
        // Only the exact string "true" shows the switch; an absent attribute or a view built in
        // code hides it.
        mSwitch.setVisibility("true".equals(attr(context, attrs, android.R.attr.checkable)) ? VISIBLE : GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose switch is hidden report only onItemClick.
                if (mSwitch.getVisibility() == VISIBLE) {
                    mSwitch.setChecked(!mSwitch.isChecked());
                    if (mOnItemClickListener != null) mOnItemClickListener.onChecked(mSwitch.isChecked());
                }
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v);
            }
        });
    }

    /**
     * Reads one attribute as a string. The requested ID sits at index 0 of the one-element array,
     * and the TypedArray is recycled once read. Returns null when attrs is null or the attribute
     * is not set. It is package-private, and MyButtomView reuses it.
     */
    static String attr(Context context, AttributeSet attrs, int id) {
        if (attrs == null) return null;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        String s = a.getString(0);
        a.recycle();
        return s;
    }

    private int dp(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 12dp at density 1.33 is 15.96, which becomes 16
        // px instead of 15.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setDetail(String detail) {
        mDetail.setText(detail);
        // A null or empty detail hides the line, so the name stands alone in the centered row.
        mDetail.setVisibility(TextUtils.isEmpty(detail) ? GONE : VISIBLE);
    }

    /**
     * Sets the switch without reporting onChecked, and shows it.
     */
    public void setChecked(boolean checked) {
        // This also shows the switch, so from then on tapping the row flips it even if
        // android:checkable was not set.
        mSwitch.setVisibility(VISIBLE);
        mSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean checked);
    }
}

// Stand-in for the youyi view SDK's title bar (com.youyi.yyviewsdklibrary.View.TitleBarView): a bar
// built in code with back, title and menu that calls its listener. From XML it reads android:text
// (title, literal or @string) and android:src (menu icon; without one the menu is hidden).
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private static final String NS = "http://schemas.android.com/apk/res/android";
    private final TextView mBack, mTitle;
    private final ImageView mMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context) { this(context, null); }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setMinimumHeight(pad * 4);
        mBack = new TextView(context);
        mBack.setText("〈");
        mBack.setTextSize(20);
        mBack.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setGravity(Gravity.CENTER);
        mMenu = new ImageView(context);
        mMenu.setPadding(pad, pad, pad, pad);
        mMenu.setVisibility(INVISIBLE);
        addView(mBack, new LayoutParams(pad * 4, LayoutParams.WRAP_CONTENT));
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mMenu, new LayoutParams(pad * 4, pad * 4));
        if (attrs != null) {
            int text = attrs.getAttributeResourceValue(NS, "text", 0);
            mTitle.setText(text != 0 ? context.getString(text) : attrs.getAttributeValue(NS, "text"));
            int src = attrs.getAttributeResourceValue(NS, "src", 0);
            if (src != 0) {
                mMenu.setImageResource(src);
                mMenu.setVisibility(VISIBLE);
            }
        }
        mBack.setOnClickListener(v -> { if (mListener != null) mListener.onBackClick(v); });
        mTitle.setOnClickListener(v -> { if (mListener != null) mListener.onTitleClick(v); });
        mMenu.setOnClickListener(v -> { if (mListener != null) mListener.onMenuClick(v); });
    }

    public void setTitle(String title) { mTitle.setText(title); }

    public void setOnItemClickListener(onItemClickListener listener) { mListener = listener; }

    public interface onItemClickListener {
        void onBackClick(View view);
        void onTitleClick(View view);
        void onMenuClick(View view);
    }
}

/*
 * Displays the activity_share_know layout with a title bar whose back button finishes the
 * activity, while menu and title taps do nothing.
 */
package com.privedex.xsmarttool.Share;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.privedex.xsmarttool.Activity.BaseActivity;
import com.privedex.xsmarttool.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class ShareKnowActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    private LinearLayout mKnowLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_know);
        // initView must run before the listener is set, because it assigns mIdTitleBar.
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mKnowLayout = (LinearLayout) findViewById(R.id.know_layout);
    }
}

package com.privedex.xsmarttool.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privedex.xsmarttool.Fragment.ChoseFloatFragment;
import com.privedex.xsmarttool.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Binds one action to a float gesture or key: extras "title" (the binding's name) and "bindEnum"
 * (the DataUtil key). Each tab is a ChoseFloatFragment page; a tap on a row saves and closes.
 */
public class FloatEditActivity extends BaseActivity {

    private static final String[] TABS = {"逻辑与设备", "自动化", "应用", "工具", "动作", "系统"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved state: the pages need their constructor arguments, so they are never restored.
        super.onCreate(null);
        setContentView(R.layout.activity_float_edit);
        final String bindEnum = getIntent().getStringExtra("bindEnum");
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new ChoseFloatFragment(FloatEditActivity.this, bindEnum, position);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TABS[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.id_tab);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
    }
}

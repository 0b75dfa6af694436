/*
 * Shows every stored automation entry in a swipe-enabled RecyclerView for sorting, with a column
 * count taken from a stored display preference. On each resume the entries are reread through
 * AutoBeanSqlUtil and a new AutoAdapterSort is built, so changes made on other screens appear on
 * return.
 */
package com.privedex.xsmarttool.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Adapter.AutoAdapterSort;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.DpUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

public class SortAutoListActivity extends BaseActivity {

    SwipeMenuRecyclerView mRecyclerView;
    TitleBarView mIdTitleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_list);
        initView();
        setTitle();
        setDivider();
    }

    private void setTitle() {
        // Only the back action is handled; menu and title clicks do nothing here.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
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
    }

    private void setDivider() {
        // Transparent item spacing of 10 dp on both axes, converted to pixels with DpUtil so it
        // scales with screen density.
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.translate),
                DpUtil.dip2px(MyApp.getContext(), 10), DpUtil.dip2px(MyApp.getContext(), 10), 99));//添加分割线。
        mRecyclerView.setFocusable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }


    public void showListView() {
        List<AutoBean> autoBeanList = AutoBeanSqlUtil.getInstance().searchAll();
        AutoAdapterSort adapter = new AutoAdapterSort(this, mRecyclerView, autoBeanList);
        // When the stored list-mode preference is true the entries form a single-column list;
        // otherwise they form a two-column grid.
        int spanCount = DataUtil.getShowList(MyApp.getContext()) ? 1 : 2;
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        mRecyclerView.setAdapter(adapter);
        // Nested scrolling is switched off so the list does not hand scroll gestures to an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
    }


    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
    }
}

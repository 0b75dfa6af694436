/*
 * Shows the files returned by searchSelfShareFile in a RecyclerView through ShareAdapter with its
 * boolean flag set to true, and shows an empty-state text when none come back. The list is fetched
 * in onResume, so it reloads on first display and each time the activity returns to the front, and
 * again on pull-to-refresh. Each successful response replaces the adapter, while a failed one
 * shows its message as an error toast and leaves the list as it was.
 */
package com.privedex.xsmarttool.Share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privedex.xsmarttool.Activity.BaseActivity;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Share.Adapter.ShareAdapter;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

public class ShareSelfActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    TextView mIdEmpty;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_self);
        // initView runs first because setTitle and the list setup below use the views it assigns.
        initView();
        setTitle();
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.transparent), -1, 20, 99));
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        // No load starts here; onResume, which follows onCreate, makes the first request.
        setRresh();
    }

    private void setRresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after 2000 ms, however long the request takes.
                refreshLayout.finishRefresh(2000);
                getSelfShare();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getSelfShare();
    }

    private void setTitle() {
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

    private void getSelfShare() {
        HttpUtilXYPro.getInstance().searchSelfShareFile(new HttpUtilXYPro.OnFileListener() {
            @Override
            public void result(boolean success, String msg, List<FileBean> bean) {
                if (success) {
                    // The list is redrawn only on success; a failure keeps whatever adapter is
                    // already attached.
                    showListView(bean);
                } else {
                    ToastUtil.err(msg);
                }
            }
        });
    }

    private void showListView(List<FileBean> bean) {
        // bean must be non-null on success, since size() is called on it; an empty list shows
        // mIdEmpty above an empty adapter.
        if (bean.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // A new adapter replaces the old one on every response instead of updating it.
        mRecyclerView.setAdapter(new ShareAdapter(ShareSelfActivity.this, true, bean));
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEmpty = (TextView) findViewById(R.id.id_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }
}

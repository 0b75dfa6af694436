package com.privedex.xsmarttool.Share;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privedex.xsmarttool.Activity.BaseActivity;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Share.Adapter.ShareAdapter;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the share market by name. An optional "keyword" extra is searched at once.
 */
public class SearchShareActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    EditText mIdSearchEdit;
    TextView mIdEmpty;
    RecyclerView mRecyclerView;
    private ShareAdapter mShareAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_share);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSearchEdit = (EditText) findViewById(R.id.id_search_edit);
        mIdEmpty = (TextView) findViewById(R.id.id_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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
        findViewById(R.id.id_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.transparent), -1, 20, 99));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mShareAdapter = new ShareAdapter(this, false, new ArrayList<FileBean>());
        mRecyclerView.setAdapter(mShareAdapter);

        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            mIdSearchEdit.setText(keyword);
            mIdSearchEdit.setSelection(keyword.length());
            search();
        }
    }

    private void search() {
        final String name = mIdSearchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.warning("请输入要搜索的名称！");
            return;
        }
        HttpUtilXYPro.getInstance().searchByName(name, new HttpUtilXYPro.OnFileListener() {
            @Override
            public void result(boolean success, String msg, List<FileBean> bean) {
                if (!success) {
                    ToastUtil.err(msg);
                }
                if (bean == null) {
                    bean = new ArrayList<>();
                }
                mIdEmpty.setVisibility(bean.size() == 0 ? View.VISIBLE : View.GONE);
                mShareAdapter.setData(bean, name);
            }
        });
    }
}

/*
 * Shows the VibraryBean rows returned by VibraryBeanSqlUtil in a list with an empty-state view,
 * and offers a way to add one from both the title bar menu and the add button. Every path that
 * changes the data, either a successful add dialog or the adapter's OnDataListener callback, calls
 * showListView again. That method queries all rows afresh and builds a new adapter rather than
 * updating the old one.
 */
package com.privedex.xsmarttool.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Adapter.VibraryAdapter;
import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

public class SetVibraryActivity extends BaseActivity implements View.OnClickListener {

    TextView mIdAdd;
    private VibraryAdapter mVibraryAdapter;
    TitleBarView mIdTitleBar;
    LinearLayout mIdEmpty;
    /**
     * Replaced on every showListView call with a new query result.
     */
    private List<VibraryBean> mVibraryBeanList;
    ListView mIdListview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setvibrary);
        initView();
        setTitle();
        showListView();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
                addVibraryDialog();
            }
        });
    }

    private void addVibraryDialog() {
        LayoutDialogUtil.getInstance().addVibrary(this, new OnBasicListener() {
            @Override
            public void result(boolean isUpdate, String text) {
                // The list reloads only when the dialog reports isUpdate true; the text argument
                // is not used here.
                if (isUpdate) {
                    ToastUtil.success("添加成功！");
                    showListView();
                }
            }
        });
    }

    private void showListView() {
        mVibraryBeanList = VibraryBeanSqlUtil.getInstance().searchAll();
        // The empty view only overlays the list; the adapter is still set even when there are no
        // rows.
        if (mVibraryBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        mVibraryAdapter = new VibraryAdapter(this, mVibraryBeanList);
        // The listener ignores the list it receives and reloads everything from the database
        // through showListView.
        mVibraryAdapter.setOnDataListener(new VibraryAdapter.OnDataListener() {
            @Override
            public void result(List<VibraryBean> vibraryBeanList) {
                showListView();
            }
        });
        mIdListview.setAdapter(mVibraryAdapter);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdAdd = (TextView) findViewById(R.id.id_add);
        mIdEmpty = (LinearLayout) findViewById(R.id.id_empty);
        mIdListview = (ListView) findViewById(R.id.id_listview);

        // The add button and the title bar menu both lead to addVibraryDialog, so both refresh the
        // list the same way.
        mIdAdd.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_add:
                addVibraryDialog();
                break;
        }
    }
}

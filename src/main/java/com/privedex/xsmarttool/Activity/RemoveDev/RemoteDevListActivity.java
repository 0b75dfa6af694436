/*
 * Lists the remote devices of the group held in DataUtil's fgID and fgTitle. It reloads them from
 * RemoteDevBeanSqlUtil on every resume and after each add or import. A search box filters the
 * loaded list in memory and passes the matches and the query to RemoteDevAdapter. The title bar
 * menu opens a bottom dialog with four ways to add devices: camera scan, gallery image scan,
 * manual ID entry, or moving devices in from other groups. While the adapter reports its
 * long-press choice mode, a bottom bar is shown whose buttons forward cancel, share, execute, stop
 * and select-all to the adapter.
 */
package com.privedex.xsmarttool.Activity.RemoveDev;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privedex.xsmarttool.Activity.BaseActivity;
import com.privedex.xsmarttool.Adapter.RemoteDevAdapter;
import com.privedex.xsmarttool.AutoUtils.ZxingUtils;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoteDevListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RemoteDevListActivity";
    private List<RemoteDevBean> mDevList;
    private RemoteDevAdapter mRemoteDevAdapter;
    TitleBarView mIdTitleBar;
    TextView mIdEmptyLayout;
    EditText mIdSearchEdit;
    ImageView mIdClear;
    ListView mIdListview;
    LinearLayout mRecyclerViewLayout;
    LinearLayout mBtCancel;
    LinearLayout mBtShare;
    LinearLayout mBtExecute;
    LinearLayout mBtStop;
    LinearLayout mBtAll;
    LinearLayout mIdBottomLayout;

    /**
     * mCheckFlag and mChoseIDSet are reset to false and empty each time showListView rebuilds the
     * adapter, so no choice state survives a reload.
     */
    public boolean mCheckFlag = false;
    private String mSearchName;
    private Set<String> mChoseIDSet = new HashSet<>();
    private int REQUEST_CODE = 1893;
    private int REQUEST_IMAGE = 1894;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_dev_list);
        initView();
        setEdit();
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
                addMethod();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and the list are read again from DataUtil and the database on every resume, so
        // changes made while this screen was paused show up on return.
        mIdTitleBar.setTitle(DataUtil.fgTitle);
        showListView();
    }

    private void setEdit() {
        mIdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string, which hides this
                // icon and gives the adapter the full list again.
                mIdSearchEdit.setText("");
            }
        });
        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Matching is a case-sensitive substring test on the remote ID or the remote name.
                // For the query "12", a device with ID "A123" is kept, and one with ID "A132" is
                // dropped unless its name contains "12".
                mSearchName = charSequence.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    if (mRemoteDevAdapter != null) {
                        // With no query, the adapter gets the whole loaded list and a null search
                        // string.
                        mRemoteDevAdapter.setData(mDevList, null);
                    }
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    List<RemoteDevBean> filteredList = new ArrayList<>();
                    // With nothing loaded there is nothing to filter, so the adapter keeps
                    // whatever it last showed.
                    if (mDevList == null || mDevList.size() <= 0) {
                        return;
                    }
                    for (RemoteDevBean devBean : mDevList) {
                        if (devBean.getRemoteID().contains(mSearchName) || devBean.getRemoteName().contains(mSearchName)) {
                            filteredList.add(devBean);
                        }
                    }
                    if (mRemoteDevAdapter != null) {
                        // The filter runs over mDevList, the list from the last showListView, not
                        // over the database, and the query is passed along with the matches.
                        mRemoteDevAdapter.setData(filteredList, mSearchName);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void showListView() {
        // The group ID "666" loads the devices that have no group; any other ID loads that group's
        // devices.
        if (DataUtil.fgID.equals("666")) {
            mDevList = RemoteDevBeanSqlUtil.getInstance().searchAllUnGroup();
        } else {
            mDevList = RemoteDevBeanSqlUtil.getInstance().searchAllByGroupID(DataUtil.fgID);
        }


        // A new adapter is built on each call and replaces any filtered view. An exception here is
        // only printed, and the previous adapter stays on screen.
        try {
            if (mDevList.size() == 0) {
                if (mIdEmptyLayout != null) {
                    mIdEmptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (mIdEmptyLayout != null) {
                    mIdEmptyLayout.setVisibility(View.GONE);
                }
            }
            mCheckFlag = false;
            mChoseIDSet.clear();
            mRemoteDevAdapter = new RemoteDevAdapter(this, mDevList);
            // The adapter reports entering or leaving its long-press choice mode, and the bottom
            // action bar is visible only while that mode is on.
            mRemoteDevAdapter.setOnLongChoseListener(new RemoteDevAdapter.OnLongChoseListener() {
                @Override
                public void result(boolean mode) {
                    if (mode) {
                        mIdBottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        mIdBottomLayout.setVisibility(View.GONE);
                    }
                }
            });
            mIdListview.setAdapter(mRemoteDevAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addMethod() {
        // The dialog returns the index of the tapped entry in the order these four are added, so
        // the switch cases below must stay in the same order.
        List<LayoutDialogUtil.MenuBean> mMenuBeans = new ArrayList<>();
        mMenuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.tool_zxing, "拍照扫码", null));
        mMenuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.chose_pic, "选择相册", null));
        mMenuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.edit_time, "手动输入", null));
        mMenuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.fg_remove, "导入其他设备", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(this, mMenuBeans, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0://拍照扫码
                        // Both scan paths reload the list only when the scan reports success; the
                        // scanned text is not used here.
                        ZxingUtils.getInstance().camerfa(RemoteDevListActivity.this, new ZxingUtils.OnZxingListener() {
                            @Override
                            public void result(boolean flag, ZxingUtils.OnZxingType moudle, String result) {
                                if (flag) {
                                    showListView();
                                }
                            }
                        });
                        break;
                    case 1://选择相册
                        ZxingUtils.getInstance().photo(RemoteDevListActivity.this, new ZxingUtils.OnZxingListener() {
                            @Override
                            public void result(boolean flag, ZxingUtils.OnZxingType mode, String result) {
                                if (flag) {
                                    showListView();
                                }
                            }
                        });
                        break;
                    case 2://手动输入
                        LayoutDialogUtil.getInstance().edit(RemoteDevListActivity.this, 1,
                                "添加设备", "请输入设备ID", "", new LayoutDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String result) {
                                        // The typed text goes into the new bean together with the
                                        // current group's fgID and fgTitle, with null as the first
                                        // argument.
                                        RemoteDevBean mRemoteDevBean = new RemoteDevBean(null, result, "--",
                                                "", "", "", DataUtil.fgID, DataUtil.fgTitle);
                                        addOrUpdate(mRemoteDevBean);
                                    }
                                });
                        break;
                    case 3:
                        // Candidates come from the query for devices outside the current group.
                        // The chosen beans are updated rather than added, so they move here
                        // instead of being copied.
                        List<RemoteDevBean> otherDevList = RemoteDevBeanSqlUtil.getInstance().searchAllByGroupIDOther(DataUtil.fgID);
                        LayoutDialogUtil.getInstance().choseRemoteDevList(RemoteDevListActivity.this, "请选择要导入的设备", otherDevList, 9999, new LayoutDialogUtil.onRemoveDevListListener() {
                            @Override
                            public void result(List<RemoteDevBean> mList) {
                                // A null result means there was nothing to import and only shows a
                                // warning; an empty list does nothing.
                                if (mList == null) {
                                    ToastUtil.warning("无设备可以导入,请先添加新设备或用其他组导入！");
                                } else if (mList.size() > 0) {
                                    for (RemoteDevBean mRemoteDevBean : mList) {
                                        // Imported devices are moved into the current group,
                                        // except when fgID equals "666", where their group ID and
                                        // name are set to empty strings.
                                        if (!DataUtil.fgID.equals("666")) {
                                            mRemoteDevBean.setRemoteGroupID(DataUtil.fgID);
                                            mRemoteDevBean.setRemoteGroupName(DataUtil.fgTitle);
                                        } else {
                                            mRemoteDevBean.setRemoteGroupID("");
                                            mRemoteDevBean.setRemoteGroupName("");
                                        }
                                        RemoteDevBeanSqlUtil.getInstance().update(mRemoteDevBean);
                                    }
                                    // The toast and the single reload happen only after every
                                    // chosen device has been written back.
                                    ToastUtil.success("导入成功！");
                                    showListView();
                                }
                            }
                        });
                        break;
                }
            }
        }, false);
    }

    /**
     * Despite the name, this always inserts through add and then reloads so the new device appears
     * in the list.
     */
    private void addOrUpdate(RemoteDevBean mRemoteDevBean) {
        RemoteDevBeanSqlUtil.getInstance().add(mRemoteDevBean);
        showListView();
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEmptyLayout = (TextView) findViewById(R.id.id_empty_layout);
        mIdSearchEdit = (EditText) findViewById(R.id.id_search_edit);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mIdListview = (ListView) findViewById(R.id.id_listview);
        mRecyclerViewLayout = (LinearLayout) findViewById(R.id.recyclerView_layout);
        mBtCancel = (LinearLayout) findViewById(R.id.bt_cancel);
        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mBtExecute = (LinearLayout) findViewById(R.id.bt_execute);
        mBtStop = (LinearLayout) findViewById(R.id.bt_stop);
        mBtAll = (LinearLayout) findViewById(R.id.bt_all);
        mIdBottomLayout = (LinearLayout) findViewById(R.id.id_bottom_layout);

        // Only these bottom bar buttons are routed through onClick below; the title bar and the
        // search views have their own listeners.
        mBtCancel.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mBtExecute.setOnClickListener(this);
        mBtStop.setOnClickListener(this);
        mBtAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each action is forwarded to the current adapter, which holds the choice state. The null
        // checks cover clicks that arrive before showListView has created an adapter.
        switch (view.getId()) {
            case R.id.bt_cancel:
                if (mRemoteDevAdapter != null) {//设置取消接口
                    mRemoteDevAdapter.setCheckFlag(false);
                }
                break;
            case R.id.bt_share:
                if (mRemoteDevAdapter != null) {//设备分享接口
                    mRemoteDevAdapter.share();
                }
                break;
            case R.id.bt_execute:
                if (mRemoteDevAdapter != null) {//执行接口
                    mRemoteDevAdapter.execute();
                }
                break;
            case R.id.bt_stop:
                if (mRemoteDevAdapter != null) {//停止接口
                    mRemoteDevAdapter.stop();
                }
                break;
            case R.id.bt_all:
                if (mRemoteDevAdapter != null) {
                    mRemoteDevAdapter.setcheckAll();
                }
                break;
        }
    }
}

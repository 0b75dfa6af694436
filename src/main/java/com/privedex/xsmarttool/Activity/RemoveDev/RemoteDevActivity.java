/*
 * Lists the remote devices stored in the local database, either as a flat searchable list or
 * grouped, and lets the user add devices and act on a multi-selection. onResume reads the stored
 * grouping flag to pick which of the two list views is visible, then listMethod rereads both the
 * group and device lists through their SQL helpers. Text typed in the search box filters the
 * cached device list in memory and hands the matching subset to the adapter. A long-press
 * selection mode in RemoteDevAdapter reports back through a callback that shows or hides the
 * bottom button bar. That bar's buttons forward cancel, share, execute, stop and select-all to the
 * same adapter, and new devices come from a camera scan, an album image or a typed ID.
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

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.BaseActivity;
import com.privedex.xsmarttool.Adapter.RemoteDevAdapter;
import com.privedex.xsmarttool.Adapter.RemoteGroupAdapter;
import com.privedex.xsmarttool.AutoUtils.ZxingUtils;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteGroupBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteGroupBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class RemoteDevActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;

    ImageView mIdAddUser;
    TextView mIdEmptyLayout;

    ListView mIdRemoteGroupListview;
    EditText mIdSearchEdit;
    ImageView mIdClear;
    /**
     * Latest text from the search box; it becomes empty when the box is cleared.
     */
    private String mSearchName;
    LinearLayout mIdSearchLayout;
    LinearLayout mIdDevLayout;
    ListView mIdRemoteDevListview;
    LinearLayout mIdBottomLayout;
    LinearLayout mBtCancel;
    LinearLayout mBtShare;
    LinearLayout mBtExecute;
    LinearLayout mBtStop;
    LinearLayout mBtAll;

    /**
     * Group rows from the last reload, replaced on every call to showGroupList.
     */
    private List<RemoteGroupBean> mFgBeanList;
    /**
     * Full, unfiltered device list from the last reload; searching filters this copy instead of
     * querying the database again.
     */
    private List<RemoteDevBean> mRemoteDevBeanList;
    /**
     * Null until showListView first runs, and rebuilt on every reload, so every caller checks it
     * for null before use.
     */
    private RemoteDevAdapter mRemoteDevAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_dev);
        // initView has to run first, because setEdit and the title bar listener below use the
        // views it looks up.
        initView();
        setEdit();

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                showMenu();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored flag is reapplied on every resume, so the display mode chosen in the menu
        // survives leaving and reopening the screen.
        if (DataUtil.getFriendGroup(MyApp.getContext())) {
            mIdDevLayout.setVisibility(View.GONE);
            mIdRemoteGroupListview.setVisibility(View.VISIBLE);
        } else {
            mIdDevLayout.setVisibility(View.VISIBLE);
            mIdRemoteGroupListview.setVisibility(View.GONE);
        }
        // Reloading on every resume picks up devices added or changed on other screens, such as
        // the settings screen opened from the menu.
        listMethod();/*公共数据更新*/
    }

    /**
     * Rereads both lists; it is called from onResume and after each successful add.
     */
    private void listMethod() {
        showGroupList();
        showListView();
    }


    private void showGroupList() {
        mFgBeanList = RemoteGroupBeanSqlUtil.getInstance().searchAll();
        mIdRemoteGroupListview.setAdapter(new RemoteGroupAdapter(this, mFgBeanList));
    }

    private void setEdit() {

        mIdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with an empty string, which restores the
                // full list and hides this button.
                mIdSearchEdit.setText("");

            }
        });

        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mSearchName = s.toString();
                // With no search text the adapter gets the full cached list and a null search
                // string.
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    if (mRemoteDevAdapter != null)
                        mRemoteDevAdapter.setData(mRemoteDevBeanList, null);
                    return;
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    List<RemoteDevBean> updataList = new ArrayList<>();
                    // Matching uses case-sensitive String.contains on the ID or the name, e.g.
                    // search "12" keeps a device with ID "A123" or name "Room12". When the cached
                    // list is null or empty, the adapter is left as it was.
                    if (mRemoteDevBeanList != null && mRemoteDevBeanList.size() > 0) {
                        for (RemoteDevBean item : mRemoteDevBeanList) {
                            if (item.getRemoteID().contains(mSearchName) || item.getRemoteName().contains(mSearchName))
                                updataList.add(item);
                        }

                        if (mRemoteDevAdapter != null)
                            mRemoteDevAdapter.setData(updataList, mSearchName);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void showListView() {
        // If searchAll returns null, size() throws inside the try below and the catch only logs
        // it, leaving the previous adapter in place.
        mRemoteDevBeanList = RemoteDevBeanSqlUtil.getInstance().searchAll();
        try {
            // The empty-state text shows only when the database holds no devices.
            if (mRemoteDevBeanList.size() == 0) {
                if (mIdEmptyLayout != null)
                    mIdEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                if (mIdEmptyLayout != null)
                    mIdEmptyLayout.setVisibility(View.GONE);
            }
            // The new adapter shows the full list, so any text already in the search box is not
            // reapplied until it changes again.
            mRemoteDevAdapter = new RemoteDevAdapter(this, mRemoteDevBeanList);
            // The adapter calls back with true when selection mode starts and false when it ends,
            // which shows or hides the bottom button bar.
            mRemoteDevAdapter.setOnLongChoseListener(new RemoteDevAdapter.OnLongChoseListener() {
                @Override
                public void result(boolean flag) {
                    if (flag) {
                        mIdBottomLayout.setVisibility(View.VISIBLE);
                    } else {
                        mIdBottomLayout.setVisibility(View.GONE);
                    }
                }
            });
            mIdRemoteDevListview.setAdapter(mRemoteDevAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Offers three entries whose positions map to the switch below: 0 shows all devices, 1 shows
     * groups, 2 opens the remote settings screen.
     */
    private void showMenu() {
        List<LayoutDialogUtil.MenuBean> datas = new ArrayList<>();
        datas.add(new LayoutDialogUtil.MenuBean(R.drawable.v_list, "显示所有", null));
        datas.add(new LayoutDialogUtil.MenuBean(R.drawable.folder, "分组显示", null));
        datas.add(new LayoutDialogUtil.MenuBean(R.drawable.menu_setting, "控制设置", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(this, datas, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int pos) {
                switch (pos) {
                    case 0:
                        // The flag is saved and the visible view switched at once, with no reload,
                        // because both lists are already loaded.
                        DataUtil.setFriendGroup(MyApp.getContext(), false);
                        mIdDevLayout.setVisibility(View.VISIBLE);
                        mIdRemoteGroupListview.setVisibility(View.GONE);
                        break;
                    case 1:
                        DataUtil.setFriendGroup(MyApp.getContext(), true);
                        mIdDevLayout.setVisibility(View.GONE);
                        mIdRemoteGroupListview.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ActivityUtil.skipActivity(RemoteDevActivity.this, RemoteSettingActivity.class);
                        break;
                }
            }
        }, false);
    }

    /**
     * Offers three ways to add a device: position 0 scans with the camera, 1 decodes an image from
     * the album, and 2 asks for a typed device ID.
     */
    private void addMethod() {
        List<LayoutDialogUtil.MenuBean> datas = new ArrayList<>();
        datas.add(new LayoutDialogUtil.MenuBean(R.drawable.tool_zxing, "拍照扫码", null));
        datas.add(new LayoutDialogUtil.MenuBean(R.drawable.chose_pic, "选择相册", null));
        datas.add(new LayoutDialogUtil.MenuBean(R.drawable.edit_time, "手动输入", null));

        LayoutDialogUtil.getInstance().buttomMenuDialog(this, datas, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int pos) {
                switch (pos) {
                    case 0:
                        // Only a successful result reloads the lists; a failed scan changes
                        // nothing on screen.
                        ZxingUtils.getInstance().camerfa(RemoteDevActivity.this, new ZxingUtils.OnZxingListener() {
                            @Override
                            public void result(boolean flag, ZxingUtils.OnZxingType type, String content) {
                                if (flag) {
                                    listMethod();/*公共数据更新*/
                                }
                            }
                        });
                        break;
                    case 1:
                        ZxingUtils.getInstance().photo(RemoteDevActivity.this, new ZxingUtils.OnZxingListener() {
                            @Override
                            public void result(boolean flag, ZxingUtils.OnZxingType type, String content) {
                                if (flag) {
                                    listMethod();/*公共数据更新*/
                                }
                            }
                        });
                        break;
                    case 2:
                        // A single-line edit dialog asking for the device ID, with an empty
                        // starting value.
                        LayoutDialogUtil.getInstance().edit(RemoteDevActivity.this,
                                1, "添加设备", "请输入设备ID", "", new LayoutDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String mText) {
                                        // The typed text is passed as the second constructor
                                        // argument, with fixed values for the rest; the bean is
                                        // stored and both lists are reloaded.
                                        RemoteDevBean devBean = new RemoteDevBean(null, mText, "--", "", "","","","");
                                        RemoteDevBeanSqlUtil.getInstance().add(devBean);
                                        listMethod();
                                    }
                                });
                        break;
                }

            }
        }, false);
    }

    /**
     * Each cast must match the view type declared for that ID in the layout, or the lookup throws
     * a ClassCastException.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdAddUser = (ImageView) findViewById(R.id.id_add_user);
        mIdEmptyLayout = (TextView) findViewById(R.id.id_empty_layout);
        mIdRemoteGroupListview = (ListView) findViewById(R.id.id_remote_group_listview);
        mIdSearchEdit = (EditText) findViewById(R.id.id_search_edit);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mIdSearchLayout = (LinearLayout) findViewById(R.id.id_search_layout);
        mIdRemoteDevListview = (ListView) findViewById(R.id.id_remote_dev_listview);
        mBtCancel = (LinearLayout) findViewById(R.id.bt_cancel);
        mBtShare = (LinearLayout) findViewById(R.id.bt_share);
        mBtExecute = (LinearLayout) findViewById(R.id.bt_execute);
        mBtStop = (LinearLayout) findViewById(R.id.bt_stop);
        mBtAll = (LinearLayout) findViewById(R.id.bt_all);
        mIdBottomLayout = (LinearLayout) findViewById(R.id.id_bottom_layout);
        mIdDevLayout = (LinearLayout) findViewById(R.id.id_dev_layout);

        // The add button and all five bottom-bar buttons share the activity's onClick dispatch.
        mIdAddUser.setOnClickListener(this);
        mBtCancel.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
        mBtExecute.setOnClickListener(this);
        mBtStop.setOnClickListener(this);
        mBtAll.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each bottom-bar action is skipped while the adapter is still null, that is, before
        // showListView has run.
        switch (view.getId()) {
            case R.id.id_add_user:
                addMethod();
                break;
            case R.id.bt_cancel:
                if (mRemoteDevAdapter != null) {
                    mRemoteDevAdapter.setCheckFlag(false);
                }
                break;
            case R.id.bt_share:
                if (mRemoteDevAdapter != null) {
                    mRemoteDevAdapter.share();
                }
                break;
            case R.id.bt_execute:
                if (mRemoteDevAdapter != null) {
                    mRemoteDevAdapter.execute();
                }
                break;
            case R.id.bt_stop:
                if (mRemoteDevAdapter != null) {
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

/*
 * Shows the stored automation records in a one- or two-column grid and hosts every action on them:
 * adding, importing by QR scan, recording through a floating window, local backup and restore to
 * .xst files, and, in a multi-select mode, deleting, uploading for a QR code, or sharing as a
 * file. onCreateView binds the views and registers with EventBus. onResume rechecks permissions,
 * leaves selection mode and reloads the list. A ChangeAutoBean event reloads the list, and
 * onDestroyView unregisters. Dialogs, resources and the casts to MainActivity all go through
 * mContext, so the instance must be built with the context constructor; the no-argument one leaves
 * mContext null.
 */
package com.privedex.xsmarttool.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Activity.AutoSettingActivity;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Activity.PermissionActivity;
import com.privedex.xsmarttool.Activity.RemoveDev.RemoteDevActivity;
import com.privedex.xsmarttool.Adapter.AutoAdapter;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.AutoUtils.RecordSDK;
import com.privedex.xsmarttool.AutoUtils.ZxingUtils;
import com.privedex.xsmarttool.Bean.ChangeAutoBean;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.DpUtil;
import com.privedex.xsmarttool.Util.FileUtils;
import com.privedex.xsmarttool.Util.FloatManager;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.Util.StateBarUtil;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.privedex.xsmarttool.View.MyButtomView;
import com.privedex.xsmarttool.Util.CheckUtil;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A single onClick serves every clickable view in the layout and switches on the view id, so a new
 * button needs its listener set in onCreateView and a case added there.
 */
public class AutoFragment extends Fragment implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor; it is cast to MainActivity when the selection bar
     * opens or closes, so it must be that activity.
     */
    private Context mContext;
    /**
     * Captured in onAttach and handed out only through getMyActivity.
     */
    private Activity mActivity;
    /**
     * Reused for both the accessibility-settings intent and the permission-screen intent.
     */
    private Intent mIntent;
    /**
     * Rebuilt on every reload that finds rows, so any selection held by the previous adapter is
     * dropped after each reload.
     */
    private AutoAdapter mAutoAdapter;
    private List<AutoBean> mAutoBeanList;
    private static final String TAG = "AutoFragment";
    /**
     * Group id used as the filter when grouped display is on, and passed along when a new
     * automation is added.
     */
    private String mGroupIDChose;

    LinearLayout mIdTitleAdd;
    LinearLayout mIdZxing;
    LinearLayout mIdRecord;
    LinearLayout mIdRemoveDev;
    LinearLayout mIdShowYun;
    LinearLayout mIdTitleSetting;
    LinearLayout mIdImgLayout;
    Toolbar mToolbar;
    CollapsingToolbarLayout mCollapsingToolbar;
    AppBarLayout mAppbarLayout;
    LinearLayout mIdTipLayout;
    TextView mIdAdd;
    LinearLayout mIdEmpty;
    com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView mIdGridview;
    LinearLayout mIdBgLayout;
    NestedScrollView mIdNetscrollview;
    LinearLayout mButtomDel;
    LinearLayout mButtomZxing;
    LinearLayout mButtomShare;
    LinearLayout mIdButtomLayout;
    MyButtomView mIdMyButtomview;

    public AutoFragment() {
    }

    /**
     * Stores the context that the rest of the class depends on.
     */
    public AutoFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    private void initView() {

    }

    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * Inflates with a null parent, so the layout root's own layout_ attributes are not applied
     * against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auto, null);
        mIdMyButtomview = (MyButtomView) view.findViewById(R.id.id_my_buttomview);
        mIdTitleAdd = (LinearLayout) view.findViewById(R.id.id_title_add);
        mIdZxing = (LinearLayout) view.findViewById(R.id.id_zxing);
        mIdRecord = (LinearLayout) view.findViewById(R.id.id_record);
        mIdRemoveDev = (LinearLayout) view.findViewById(R.id.id_remove_dev);
        mIdShowYun = (LinearLayout) view.findViewById(R.id.id_show_yun);
        mIdTitleSetting = (LinearLayout) view.findViewById(R.id.id_title_setting);
        mIdImgLayout = (LinearLayout) view.findViewById(R.id.id_img_layout);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mCollapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar);
        mAppbarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        mIdTipLayout = (LinearLayout) view.findViewById(R.id.id_tip_layout);
        mIdAdd = (TextView) view.findViewById(R.id.id_add);
        mIdEmpty = (LinearLayout) view.findViewById(R.id.id_empty);
        mIdGridview = (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView) view.findViewById(R.id.id_gridview);
        mIdBgLayout = (LinearLayout) view.findViewById(R.id.id_bg_layout);
        mIdNetscrollview = (NestedScrollView) view.findViewById(R.id.id_netscrollview);
        mButtomDel = (LinearLayout) view.findViewById(R.id.buttom_del);
        mButtomZxing = (LinearLayout) view.findViewById(R.id.buttom_zxing);
        mButtomShare = (LinearLayout) view.findViewById(R.id.buttom_share);
        mIdButtomLayout = (LinearLayout) view.findViewById(R.id.id_buttom_layout);


        mIdTitleAdd.setOnClickListener(this);
        mIdZxing.setOnClickListener(this);
        mIdRecord.setOnClickListener(this);
        mIdRemoveDev.setOnClickListener(this);
        mIdShowYun.setOnClickListener(this);
        mIdTitleSetting.setOnClickListener(this);
        mIdTipLayout.setOnClickListener(this);
        mIdAdd.setOnClickListener(this);
        mButtomDel.setOnClickListener(this);
        mButtomZxing.setOnClickListener(this);
        mButtomShare.setOnClickListener(this);

        // EventBus throws if the same subscriber registers twice, and this method can run again
        // when the view is recreated, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StateBarUtil.setPadding(mContext, mIdMyButtomview);
        // Adds a transparent 10dp spacing between grid items, both across and down.
        DefaultItemDecoration decoration = new DefaultItemDecoration(mContext.getResources().getColor(R.color.translate), DpUtil.dip2px(MyApp.getContext(), 10), DpUtil.dip2px(MyApp.getContext(), 10), 99);
        mIdGridview.addItemDecoration(decoration);

        // The ADSDK.mIsGDT flag hides three entries together: local backup/restore, the
        // remote-device screen and recording.
        if (ADSDK.mIsGDT) {
            mIdShowYun.setVisibility(View.GONE);
            mIdRemoveDev.setVisibility(View.GONE);
            mIdRecord.setVisibility(View.GONE);
        } else {
            mIdShowYun.setVisibility(View.VISIBLE);
            mIdRemoveDev.setVisibility(View.VISIBLE);
            mIdRecord.setVisibility(View.VISIBLE);
        }

        // Only acts while mIdImgLayout is not yet visible. At offset 0 it sets it GONE, and at -5
        // it sets it VISIBLE. After that the first check fails, so scrolling back to 0 no longer
        // hides it.
        mAppbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (mIdImgLayout.getVisibility() != View.VISIBLE) {
                    if (verticalOffset < -1) {
                        mIdImgLayout.setVisibility(View.VISIBLE);
                    } else {
                        mIdImgLayout.setVisibility(View.GONE);
                    }
                }
            }
        });


        return view;
    }

    /**
     * The permission check runs first, then selection mode is cleared, then the list is reloaded,
     * so the banner state reflects the current permissions every time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkPermission();
        reSetButtomLayout();
        showListView();
    }

    /**
     * Leaves multi-select mode: hides both bottom bars and restores the collapsing header and
     * background. It passes false to MainActivity.hideButtom, the opposite of what entering
     * selection mode passes.
     */
    public void reSetButtomLayout() {
        ((MainActivity) mContext).hideButtom(false);
        mIdMyButtomview.setVisibility(View.GONE);
        mIdButtomLayout.setVisibility(View.GONE);
        mCollapsingToolbar.setVisibility(View.VISIBLE);
        mIdBgLayout.setBackgroundResource(R.drawable.maincolor20top);
    }

    /**
     * The tip banner is hidden only when both the accessibility check and checkOp pass. On xiaomi,
     * a false checkXiaoMiOP sends control to the branch whose condition includes that false value,
     * so the banner then always shows. For example, checkAs true, checkOp true and checkXiaoMiOP
     * false gives VISIBLE.
     */
    private void checkPermission() {
        //检测权限是否开启
        boolean checkAs = ActionAsSDK.getInstance().checkAs(MyApp.getContext());
        boolean checkOp = CheckUtil.checkOp(MyApp.getContext());
        //小米系额外检测
        if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
            boolean checkXiaoMiOP = CheckUtil.checkXiaoMiOP(MyApp.getContext());
            if (checkXiaoMiOP) {
                if (checkAs && checkOp) {
                    mIdTipLayout.setVisibility(View.GONE);
                } else {
                    mIdTipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (checkAs && checkOp && checkXiaoMiOP) {
                    mIdTipLayout.setVisibility(View.GONE);
                } else {
                    mIdTipLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (checkAs && checkOp) {
                mIdTipLayout.setVisibility(View.GONE);
            } else {
                mIdTipLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Delivered on the main thread, so the reload, which touches views, runs on the UI thread even
     * when the event is posted from the restore worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeAutoBean changeAutoBean) {
        showListView();
    }

    /**
     * First loads every record, then, if grouped display is enabled, replaces that result with the
     * records for mGroupIDChose. Any exception is only printed, leaving the previous grid as it
     * was.
     */
    private void showListView() {
        try {
            mAutoBeanList = AutoBeanSqlUtil.getInstance().searchAll();
            if (DataUtil.getShowGroup(MyApp.getContext())) {//启动群组归类
                mAutoBeanList = AutoBeanSqlUtil.getInstance().searchAllByGroup(mGroupIDChose);
            }
            // On an empty result the empty view is shown and the old rows are taken away; the
            // adapter is rebuilt only when there are rows.
            if (mAutoBeanList.size() == 0) {
                mIdEmpty.setVisibility(View.VISIBLE);
                mIdGridview.setAdapter(null);
            } else {
                mIdEmpty.setVisibility(View.GONE);
                mAutoAdapter = new AutoAdapter(mContext, mIdGridview, mAutoBeanList);
                // One column when list display is enabled, otherwise two.
                GridLayoutManager manager = new GridLayoutManager(mContext, DataUtil.getShowList(MyApp.getContext()) ? 1 : 2);
                mIdGridview.setLayoutManager(manager);
                mIdGridview.setAdapter(mAutoAdapter);
                // A non-empty selection switches to selection mode, replacing the header with the
                // bottom action bar and hiding the banner and empty view. An empty selection only
                // disables the bar and resets its title; it does not leave the mode.
                mAutoAdapter.setOnChoseItemListener(new AutoAdapter.OnChoseItemListener() {
                    @Override
                    public void relsult(Set<String> strings) {
                        if (strings.size() > 0) {
                            mIdMyButtomview.setVisibility(View.VISIBLE);
                            mIdButtomLayout.setVisibility(View.VISIBLE);
                            mCollapsingToolbar.setVisibility(View.GONE);
                            mIdBgLayout.setBackgroundResource(R.color.maincolor);

                            ((MainActivity) mContext).hideButtom(true);

                            mIdTipLayout.setVisibility(View.GONE);
                            mIdEmpty.setVisibility(View.GONE);
                            mIdButtomLayout.setEnabled(true);
                            // With three items ticked the title reads "已选择3个项目".
                            mIdMyButtomview.setTitle("已选择" + strings.size() + "个项目");
                        } else {
                            mIdButtomLayout.setEnabled(false);
                            mIdMyButtomview.setTitle("请选择一个项目");
                        }
                    }
                });
                mIdMyButtomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
                    @Override
                    public void onCancelClick(View v) {
                        mAutoAdapter.setChoseFlag(false);
                        mIdMyButtomview.setVisibility(View.GONE);
                        mIdButtomLayout.setVisibility(View.GONE);
                        mCollapsingToolbar.setVisibility(View.VISIBLE);
                        mIdBgLayout.setBackgroundResource(R.drawable.maincolor20top);
                        ((MainActivity) mContext).hideButtom(false);

                        showListView();
                        checkPermission();
                    }

                    @Override
                    public void onSureClick(View v) {
                        if (mAutoAdapter.getCheckAll()) {
                            mAutoAdapter.setCheckAll(false);
                            mIdMyButtomview.setTvSure("全选");
                        } else {
                            mAutoAdapter.setCheckAll(true);
                            mIdMyButtomview.setTvSure("反选");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the registration in onCreateView so a destroyed view no longer receives reload
     * events.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Bottom menu index 0 scans with the camera and index 1 decodes a picked image. Either path
     * reloads the list only when the scanner reports success, meaning a record was imported.
     */
    private void zxingMethod() {
        List<LayoutDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.p_camera, "拍照扫描", null));
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.chose_pic, "选择相册", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, list, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int which) {
                switch (which) {
                    case 0://拍照扫描
                        ZxingUtils.getInstance().camerfa(mContext, new ZxingUtils.OnZxingListener() {
                            @Override
                            public void result(boolean result, ZxingUtils.OnZxingType type, String result_string) {
                                if (result) {
                                    showListView();
                                }
                            }
                        });
                        break;
                    case 1://选择相册
                        ZxingUtils.getInstance().photo(mContext, new ZxingUtils.OnZxingListener() {
                            @Override
                            public void result(boolean result, ZxingUtils.OnZxingType type, String result_string) {
                                if (result) {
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
     * On confirm, a non-VIP user only gets the VIP dialog, whose callback is empty, so recording
     * does not start. VIP users go on to recordMethod.
     */
    private void tipRecord() {
        LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "可录制动作：点击、长按、滑动、Home键、Back键\n\n特别注意：\n录制速度不能太快哦，录制完成后，也可以点击编辑动作，然后修改", true, false, "返回", "开始录制", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    if (!DataUtil.getVip(MyApp.getContext())) {
                        LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                            @Override
                            public void result(boolean result, String msg) {

                            }
                        });
                        return;
                    }
                    recordMethod();
                }
            }
        });
    }

    /**
     * Recording needs the accessibility service. Without it the system accessibility settings open
     * instead. If RecordSDK already reports a recording in progress it refuses, and otherwise it
     * shows the record-type floating window.
     */
    private void recordMethod() {
        //检测权限是否开启
        boolean checkAs = ActionAsSDK.getInstance().checkAs(MyApp.getContext());
        if (!checkAs) {//如果无障碍服务未开启
            ToastUtil.warning("请先开启无障碍权限！");
            mIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            return;
        }
        //检测是否在录制中
        if (RecordSDK.mIsRecord) {
            ToastUtil.warning("已经中录制中");
            return;
        }
        FloatManager.show(InitFloatBean.FloatType.record);
    }

    /**
     * Both entries are VIP-gated here. Restore also asks for storage permission before picking a
     * file, while backup leaves the permission request to saveFileMethod.
     */
    private void choseMenu() {
        List<LayoutDialogUtil.MenuBean> list = new ArrayList<>();
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.yun_up, "备份数据(本地)", null));
        list.add(new LayoutDialogUtil.MenuBean(R.drawable.yun_down, "恢复数据(本地)", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, list, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int which) {
                switch (which) {
                    case 0:
                        if (!DataUtil.getVip(MyApp.getContext())) {
                            LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                                @Override
                                public void result(boolean result, String msg) {

                                }
                            });
                            return;
                        }
                        saveFileMethod();
                        break;
                    case 1:
                        if (!DataUtil.getVip(MyApp.getContext())) {
                            LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                                @Override
                                public void result(boolean result, String msg) {

                                }
                            });
                            return;
                        }
                        com.youyi.yypermissionlibrary.SDK.YYPerUtils.sdThree(mContext, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                            @Override
                            public void result(boolean result, String msg) {
                                if (result)
                                    backFileMethod();
                            }
                        });
                        break;
                }
            }
        }, false);
    }

    /**
     * Runs in order: VIP check, storage permission, folder pick, then write. A denied permission
     * ends silently, while a failed folder pick shows the picker's message.
     */
    private void saveFileMethod() {
        if (!DataUtil.getVip(MyApp.getContext())) {
            LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                @Override
                public void result(boolean result, String msg) {

                }
            });
            return;
        }
        com.youyi.yypermissionlibrary.SDK.YYPerUtils.sdThree(mContext, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
            @Override
            public void result(boolean result, String msg) {
                if (result) {
                    YYPickSDK.getInstance(mContext).choseFolder(new YYPickSDK.OnFolderListener() {
                        @Override
                        public void result(boolean result, String msg, String path) {
                            if (result) {
                                zipFileData(path);
                            } else {
                                ToastUtil.err(msg);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes the Gson JSON of every stored automation, ignoring any group filter, into a new file
     * in the chosen folder. The file name carries TimeUtils.createID(), and missing folders are
     * created first. An IOException shows an error toast.
     */
    private void zipFileData(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File saveFile = new File(file, "智动精灵备份文件" + TimeUtils.createID() + ".xst");
            if (!saveFile.exists()) {
                File saveFileCreate = new File(saveFile.getParent());
                saveFileCreate.mkdirs();
                saveFile.createNewFile();
            }
            List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
            FileUtils.saveStringToFile(new Gson().toJson(list), saveFile);
            ToastUtil.success("备份成功："+saveFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    /**
     * Picks one .xst file. If the picker returns no paths, nothing happens. Otherwise the file is
     * parsed back into AutoBean records, which are added to the database, and a ChangeAutoBean
     * event is posted so this fragment reloads.
     */
    private void backFileMethod() {
        YYPickSDK.getInstance(mContext).choseFile("xst", 1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean flag, String msg, List<String> list) {
                if (flag) {
                    if (list != null && list.size() > 0) {
                        String mPath = list.get(0);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // File reading, JSON parsing and the database insert run on a
                                // separate thread, off the UI thread.
                                String autoStr = FileUtils.readFileToString(new File(mPath));
                                ArrayList<AutoBean> autoBeen = new ArrayGson().fromJsonList(autoStr, AutoBean.class);
                                // A null parse result is reported as a failed restore, and nothing
                                // is written to the database.
                                if (autoBeen != null) {
                                    AutoBeanSqlUtil.getInstance().addList(autoBeen);
                                    EventBus.getDefault().post(new ChangeAutoBean(true));
                                    ToastUtil.success("数据恢复成功");
                                } else {
                                    ToastUtil.err("数据恢复失败");
                                }
                            }
                        }.start();
                    }
                } else {
                    ToastUtil.err(msg);
                }
            }
        });
    }

    /**
     * The three bottom-bar cases each require a non-empty adapter selection and stop with a
     * warning otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttom_del:
                if (mAutoAdapter.getChoseSet().size() == 0) {
                    ToastUtil.warning("请至少选择一个自动化！");
                    return;
                }
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "删除后，将无法恢复哦！\n" +
                        "您确定要删除这" + mAutoAdapter.getChoseSet().size() + "个自动化吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            // Deletes every selected id, then reloads the list and leaves
                            // selection mode.
                            AutoBeanSqlUtil.getInstance().delByIDSet(mAutoAdapter.getChoseSet());
                            ToastUtil.success("删除成功！");
                            showListView();
                            reSetButtomLayout();
                        }
                    }
                });
                break;
            case R.id.buttom_zxing:
                if (mAutoAdapter.getChoseSet().size() == 0) {
                    ToastUtil.warning("请至少选择一个自动化！");
                    return;
                }
                // Looks up each selected id to build the upload list. The display name is computed
                // before the upload starts. The loading dialog is hidden in both outcomes, and on
                // success the returned path is shown as a QR code of type "autolist".
                Set<String> choseSet = mAutoAdapter.getChoseSet();
                List<AutoBean> autoList = new ArrayList<>();
                for (String id : choseSet) {
                    AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(id);
                    autoList.add(autoBean);
                }
                LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, false, "");
                final String findName = AutoUtils.findName(autoList);
                HttpUtilXYPro.getInstance().uploadAutoList(autoList, "autolist", new HttpUtilXYPro.OnUploadListener() {
                    @Override
                    public void result(boolean result_flag, String result_msg, String result_path) {
                        LoadingDialog.hidden();
                        if (result_flag) {
                            AutoUtils.showAutoZxing(mContext, "分享多个自动化", findName, "autolist", result_path);
                        } else {
                            ToastUtil.warning(result_msg);
                        }
                    }
                });
                break;
            case R.id.buttom_share:
                if (mAutoAdapter.getChoseSet().size() == 0) {
                    ToastUtil.warning("请至少选择一个自动化！");
                    return;
                }
                Set<String> shareChoseSet = mAutoAdapter.getChoseSet();
                List<AutoBean> shareList = new ArrayList<>();
                for (String id : shareChoseSet) {
                    AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(id);
                    shareList.add(autoBean);
                }

                String path = FileUtils.saveAPPFile("自动化文件.xst", new Gson().toJson(shareList));
                Uri contentUri = null;//用户描述文件的路径uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){//判断当前版本号是否大于等于7.0
                    contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(path));
                } else {
                    contentUri = Uri.fromFile(new File(path));
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.setType("*/*");
                // NEW_TASK is needed only when starting an activity from the application context
                // rather than from an activity.
                if (mContext instanceof MyApp) {
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(Intent.createChooser(shareIntent, "分享自动化文件"));
                break;
            case R.id.id_add:
            case R.id.id_title_add:
                // Non-VIP users are blocked once more than 8 automations exist: with 8 stored a
                // ninth can still be added, and with 9 stored the VIP dialog appears instead.
                if (AutoBeanSqlUtil.getInstance().searchAll().size() > 8 && !DataUtil.getVip(MyApp.getContext())) {
                    LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                        @Override
                        public void result(boolean result, String msg) {

                        }
                    });
                    return;
                }
                // Null opens a blank editor, and the current group id is passed along with it.
                AutoUtils.gotAddActionActivity(mContext, null, mGroupIDChose);
                break;
            case R.id.id_zxing:
                zxingMethod();
                break;
            case R.id.id_record:
                tipRecord();
                break;
            case R.id.id_remove_dev:
                ActivityUtil.skipActivity(mContext, RemoteDevActivity.class);
                break;
            case R.id.id_show_yun:
                choseMenu();
                break;
            case R.id.id_tip_layout:
                // Opens the permission screen with an empty autoID.
                mIntent = new Intent(mContext, PermissionActivity.class);
                mIntent.putExtra("autoID", "");
                mContext.startActivity(mIntent);
                break;
            case R.id.id_title_setting:
                ActivityUtil.skipActivity(mContext, AutoSettingActivity.class);
                break;
        }
    }
}

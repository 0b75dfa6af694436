/*
 * Shows saved automations as list or grid cards in a SwipeMenuRecyclerView and handles every
 * action a user can take on a card. The constructor wires the view's move listeners and sorts the
 * list by sort number; binding then draws each card from mList, mSearchName and the selection
 * state. A long press switches the adapter into selection mode, where taps toggle automation IDs
 * in mChoseSet and report the set through OnChoseItemListener; outside that mode a tap opens a
 * menu to edit, copy, push, share as a file, show a QR code, add a desktop shortcut or delete.
 * Reordering, deletion and copying write to AutoBeanSqlUtil, and deletion and copying reload mList
 * from it. When the context is the MyApp application instead of an activity, dialogs and activity
 * starts use the system-dialog and new-task variants.
 */
package com.privedex.xsmarttool.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Activity.RemoveDev.RemoteDevListActivity;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.AutoUtils.ExecuteSDK;
import com.privedex.xsmarttool.Bean.ChangeAutoBean;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.ExecuteBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Share.ShareUploadActivity;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.ClickUtils;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.FileUtils;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.LogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.Util.ShortCutUtils;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.privedex.xsmarttool.jpush.PushTemplate;
import com.privedex.xsmarttool.jpush.PushUtils;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class AutoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "AutoAdapter";
    SwipeMenuRecyclerView mIdGridview;
    private List<AutoBean> mList;
    private Context mContext;
    /**
     * Selection is keyed by automation ID rather than position, so it survives reordering and
     * reloading of mList; the same set object is returned by getChoseSet and passed to every
     * listener call, so holders of it see later changes.
     */
    private Set<String> mChoseSet = new HashSet<>();
    /**
     * Selection mode is switched on by a long press or setChoseFlag(true) and switched off only
     * through setChoseFlag(false).
     */
    private boolean mIsChoseFlag = false;
    /**
     * Records only the last value given to setCheckAll; toggling single cards does not change it.
     */
    private boolean mIsAllFlag = false;
    /**
     * Text to highlight in red inside automation names; null or empty shows names unchanged.
     */
    private String mSearchName;
    /**
     * Holds the latest run-confirmation dialog so that its buttons can dismiss it.
     */
    private Dialog mDailog;
    private Intent mIntent;

    /**
     * Returns the live set rather than a copy, so changes made by the caller alter what binding
     * shows.
     */
    public Set<String> getChoseSet() {
        return mChoseSet;
    }

    /**
     * The list passed in is sorted in place, so the caller's own list is reordered as well.
     */
    public AutoAdapter(Context mContext, SwipeMenuRecyclerView id_gridview, List<AutoBean> list) {
        this.mContext = mContext;
        this.mIdGridview = id_gridview;
        this.mList = list;
        initGridView();
        sortList(mList);
    }

    /**
     * Turning the mode off leaves mChoseSet as it is, so IDs chosen earlier appear checked again
     * the next time the mode is entered.
     */
    public void setChoseFlag(boolean isChoseFlag) {
        this.mIsChoseFlag = isChoseFlag;
        notifyDataSetChanged();
    }

    /**
     * Called after every change to the selection, always with the adapter's own mChoseSet.
     */
    public interface OnChoseItemListener {
        void relsult(Set<String> choseSet);
    }

    private OnChoseItemListener mOnChoseItemListener;

    public void setOnChoseItemListener(OnChoseItemListener mOnChoseItemListener) {
        this.mOnChoseItemListener = mOnChoseItemListener;
    }

    /**
     * Swipe-to-dismiss and long-press drag are both turned off here, which leaves long press free
     * for entering selection mode.
     */
    private void initGridView() {
        mIdGridview.setItemViewSwipeEnabled(false);//侧滑
        mIdGridview.setLongPressDragEnabled(false);// 长按拖拽，默认关闭。

        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 此方法在Item拖拽交换位置时被调用。
                // 第一个参数是要交换为之的Item的ViewHolder，第二个是目标位置的ViewHolder。
                // 需要把数据和Item的位置交换一下。
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // sortData swaps the two entries and writes the new order to the database.
                sortData(fromPosition, toPosition);
                return true;// 返回true表示处理了，返回false表示你没有处理。
            }

            // Swipe is disabled above, so nothing is removed here.
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 此方法在Item在侧滑删除时被调用。
                srcHolder.getAdapterPosition();
            }
        };

        mIdGridview.setLongPressDragEnabled(false);
        mIdGridview.setOnItemMoveListener(mItemMoveListener);// Item拖拽移动监听。
        mIdGridview.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder srcHolder, int actionState) {
            }
        });

    }

    /**
     * One view type covers both layouts; which layout is used is decided when the holder is
     * created.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored list/grid preference is read each time a holder is inflated, so a change of
        // preference only affects holders created afterwards.
        if (DataUtil.getShowList(MyApp.getContext())) {
            return new AutoViewHolder(View.inflate(mContext, R.layout.item_auto_list, null));
        } else {
            return new AutoViewHolder(View.inflate(mContext, R.layout.item_auto_gridview, null));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bingView(holder, position);
    }

    /**
     * Reads the bean at this position plus the adapter's fields; every listener set here captures
     * this bean and holder, so it acts on the automation bound at bind time.
     */
    private void bingView(final RecyclerView.ViewHolder viewHolder, final int position) {
        final AutoViewHolder autoViewHolder = (AutoViewHolder) viewHolder;
        final AutoBean autoBean = mList.get(position);
        // The automation's own icon, as AutoAdapterSort shows it; the small app icon when it has none.
        String base64 = autoBean.getAutoIcon();
        // A null or empty icon string falls back to the default drawable; otherwise ImgUtil turns
        // the stored string into a bitmap for Glide.
        if (TextUtils.isEmpty(base64)) {
            Glide.with(mContext).load(R.drawable.icon_small).into(autoViewHolder.autoIcon);
        } else {
            Glide.with(mContext).load(ImgUtil.stringToBitMap(base64)).into(autoViewHolder.autoIcon);
        }
        // Backgrounds cycle every 8 positions: 1 to 6 use color01 to color06, while 0 and 7 both
        // use color07. For example, position 9 gives 9 % 8 = 1 and therefore color01. Colors
        // follow position, so reordering changes them.
        switch (position % 8) {
            case 0:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color07);
                break;
            case 1:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color01);
                break;
            case 2:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color02);
                break;
            case 3:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color03);
                break;
            case 4:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color04);
                break;
            case 5:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color05);
                break;
            case 6:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color06);
                break;
            default:
                autoViewHolder.autoBg.setBackgroundResource(R.drawable.auto_color07);
                break;
        }
        // In selection mode the list layout hides the more button but keeps the time row, while
        // the grid layout hides both and keeps their space (INVISIBLE).
        if (mIsChoseFlag) {
            if (DataUtil.getShowList(MyApp.getContext())) {
                autoViewHolder.more.setVisibility(View.GONE);
                autoViewHolder.timeLayout.setVisibility(View.VISIBLE);
            } else {
                autoViewHolder.timeLayout.setVisibility(View.INVISIBLE);
                autoViewHolder.more.setVisibility(View.INVISIBLE);
            }
            // The check marks come only from set membership, so a rebind shows the right state for
            // a recycled holder.
            if (mChoseSet.contains(autoBean.getAutoID())) {
                autoViewHolder.chose.setVisibility(View.VISIBLE);
                autoViewHolder.unChose.setVisibility(View.GONE);
            } else {
                autoViewHolder.chose.setVisibility(View.GONE);
                autoViewHolder.unChose.setVisibility(View.VISIBLE);
            }
        } else {
            autoViewHolder.timeLayout.setVisibility(View.VISIBLE);
            autoViewHolder.chose.setVisibility(View.GONE);
            autoViewHolder.unChose.setVisibility(View.GONE);
        }

        final String autoName = autoBean.getAutoName();
        if (TextUtils.isEmpty(mSearchName)) {
            autoViewHolder.name.setText(autoName);
        } else {
            // String.replace is literal and case-sensitive and wraps every match. For example,
            // "Morning run" searched with "run" becomes "Morning <font color='#FF0000'>run</font>"
            // before Html.fromHtml renders it.
            String result = autoName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
            autoViewHolder.name.setText(Html.fromHtml(result));
        }

        // With 3 actions and a repeat count of 2 this shows "详情：3动作，2次，".
        autoViewHolder.repeat.setText("详情：" + autoBean.getActionList().size() + "动作，" + autoBean.getRepeatNum() + "次，");
        final ExecuteBean executeBean = autoBean.getExecuteBean();
        // With no trigger, or a manual (Hand) trigger, there is nothing to enable, so the switch
        // is hidden.
        if (executeBean == null) {
            autoViewHolder.detail.setText("触发：手动执行");
            autoViewHolder.autoSwitch.setVisibility(View.INVISIBLE);
        } else {
            if (executeBean.getType().equals(ExecuteSDK.GroupExecuteType.Hand.toString())) {
                autoViewHolder.detail.setText("触发：手动执行");
                autoViewHolder.autoSwitch.setVisibility(View.INVISIBLE);
            } else {
                // Any other trigger gets its HTML description from ExecuteSDK, and the switch
                // mirrors its enabled flag.
                String showDetail = ExecuteSDK.getInstance().getShowDetail(executeBean);
                autoViewHolder.detail.setText(Html.fromHtml("方式：" + showDetail));
                autoViewHolder.autoSwitch.setVisibility(View.VISIBLE);
                autoViewHolder.autoSwitch.setChecked(executeBean.isEnable());
            }
        }
        // Runs after the switch has toggled, so isChecked is already the new state; the whole bean
        // is then saved again through add. The switch is INVISIBLE whenever executeBean is null,
        // so it cannot be clicked in that case.
        autoViewHolder.autoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoViewHolder.autoSwitch.isChecked()) {
                    executeBean.setEnable(true);
                } else {
                    executeBean.setEnable(false);
                }
                autoBean.setExecuteBean(executeBean);
                AutoBeanSqlUtil.getInstance().add(autoBean);
            }
        });
        // A long press on the more button opens the editor directly; when AutoUtils.canEdit
        // refuses the bean, a warning toast is shown instead.
        autoViewHolder.more.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!AutoUtils.canEdit(autoBean)) {
                    ToastUtil.warning("加密脚本不能被编辑哦！");
                    return true;
                }
                AutoUtils.gotAddActionActivity(mContext, autoBean.getAutoID(), autoBean.getGroupID());
                return true;
            }
        });
        // In selection mode the holder's check views are updated directly without a rebind and the
        // listener gets the new set; otherwise the action menu opens.
        autoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsChoseFlag) {
                    if (mChoseSet.contains(autoBean.getAutoID())) {
                        mChoseSet.remove(autoBean.getAutoID());
                        autoViewHolder.chose.setVisibility(View.GONE);
                        autoViewHolder.unChose.setVisibility(View.VISIBLE);
                    } else {
                        mChoseSet.add(autoBean.getAutoID());
                        autoViewHolder.chose.setVisibility(View.VISIBLE);
                        autoViewHolder.unChose.setVisibility(View.GONE);
                    }
                    if (mOnChoseItemListener != null) {
                        mOnChoseItemListener.relsult(mChoseSet);
                    }
                } else {
                    showMoreDialog(autoBean);
                }
            }
        });
        // The first long press enters selection mode with this card already chosen and rebinds
        // everything so every card shows its check marks. Inside the mode it changes nothing.
        // Returning true stops the tap from also firing.
        autoViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!mIsChoseFlag) {
                    ClickUtils.onlyVibrate(mContext);
                    mIsChoseFlag = true;
                    mChoseSet.add(autoBean.getAutoID());
                    if (mOnChoseItemListener != null) {
                        mOnChoseItemListener.relsult(mChoseSet);
                    }
                    notifyDataSetChanged();
                }
                return true;
            }
        });
        // Outside selection mode this asks for confirmation and then posts a start DoAutoBean on
        // EventBus for its subscribers to run; inside the mode it toggles the card just as a tap
        // does.
        autoViewHolder.playText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsChoseFlag) {
                    mDailog = null;
                    // An ordinary dialog window needs an activity, so the application context gets
                    // the system-dialog variant.
                    if (mContext instanceof MyApp) {
                        mDailog = LayoutDialogUtil.createSysDailog(mContext, R.layout.dialog_doauto);
                    } else {
                        mDailog = LayoutDialogUtil.createDailog(mContext, R.layout.dialog_doauto);
                    }

                    TextView tvDetail = mDailog.findViewById(R.id.tv_detail);
                    TextView tvSure = mDailog.findViewById(R.id.tv_sure);
                    ImageView ivCancel = mDailog.findViewById(R.id.iv_cancel);
                    tvDetail.setText("您是否要执行：\n" + autoName);
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the start event is posted.
                            mDailog.dismiss();
                            EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoBean));
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDailog.dismiss();
                        }
                    });
                } else {
                    if (mChoseSet.contains(autoBean.getAutoID())) {
                        mChoseSet.remove(autoBean.getAutoID());
                        autoViewHolder.chose.setVisibility(View.GONE);
                        autoViewHolder.unChose.setVisibility(View.VISIBLE);
                    } else {
                        mChoseSet.add(autoBean.getAutoID());
                        autoViewHolder.chose.setVisibility(View.VISIBLE);
                        autoViewHolder.unChose.setVisibility(View.GONE);
                    }
                    if (mOnChoseItemListener != null) {
                        mOnChoseItemListener.relsult(mChoseSet);
                    }
                }

            }
        });
    }

    /**
     * The position of each entry in menuBeanList is the `which` index handled in the switch below
     * (0 edit to 6 delete), so adding or reordering entries means changing both together.
     */
    private void showMoreDialog(final AutoBean autoBean) {
        List<LayoutDialogUtil.MenuBean> menuBeanList = new ArrayList<>();
        menuBeanList.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_edit, "编辑自动化", null));
        menuBeanList.add(new LayoutDialogUtil.MenuBean(R.drawable.scopy, "复制自动化", null));
        menuBeanList.add(new LayoutDialogUtil.MenuBean(R.drawable.share, "推送给好友", null));
        menuBeanList.add(new LayoutDialogUtil.MenuBean(R.drawable.share_file, "分享文件", null));
        menuBeanList.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_zxing, "生成二维码", null));
        menuBeanList.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_shortcut, "发送到桌面", null));
        menuBeanList.add(new LayoutDialogUtil.MenuBean(R.drawable.mm_del, "删除自动化", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, menuBeanList, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int which) {
                switch (which) {
                    case 0:
                        // canEdit gates edit, copy, push, file share and QR code; the shortcut and
                        // delete entries run without it.
                        if (!AutoUtils.canEdit(autoBean)) {
                            ToastUtil.warning("加密脚本不能被编辑哦！");
                            return;
                        }
                        AutoUtils.gotAddActionActivity(mContext, autoBean.getAutoID(), autoBean.getGroupID());
                        EventBus.getDefault().post(new ChangeAutoBean(true));
                        break;
                    case 1:
                        if (!AutoUtils.canEdit(autoBean)) {
                            ToastUtil.warning("加密脚本不能被复制哦！");
                            return;
                        }
                        copyAuto(autoBean);
                        break;
                    case 2:
                        if (!AutoUtils.canEdit(autoBean)) {
                            ToastUtil.warning("加密脚本不能分享哦！");
                            return;
                        }
                        shareAuto(autoBean);
                        break;
                    case 3:
                        if (!AutoUtils.canEdit(autoBean)) {
                            ToastUtil.warning("加密脚本不能分享哦！");
                            return;
                        }

                        // A single automation is wrapped in a list so the file has the same JSON
                        // shape as a multi-automation export; it is saved as "<name>.xst" and the
                        // returned path is shared.
                        List<AutoBean> list = new ArrayList<>();
                        list.add(autoBean);
                        Gson gson = new Gson();
                        String json = gson.toJson(list);
                        String filePath = FileUtils.saveAPPFile(autoBean.getAutoName() + ".xst", json);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(filePath));
                        } else {
                            uri = Uri.fromFile(new File(filePath));
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("*/*");//此处可发送多种文件

                        // Starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (mContext instanceof MyApp) {
                            //服务跳转
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        mContext.startActivity(Intent.createChooser(intent, "分享自动化文件"));
                        break;
                    case 4:
                        if (!AutoUtils.canEdit(autoBean)) {
                            ToastUtil.warning("加密脚本不能分享哦！");
                            return;
                        }
                        showZxing(autoBean);
                        break;
                    case 5:
                        // A true result adds a shortcut under the automation's name and ID; false
                        // opens the app's own settings page through ActionNormalSDK so the
                        // permission can be granted.
                        LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "发送到桌面需开启相应权限：\n\n1.打开应用管理>>\n2.找到权限管理>>\n3.允许桌面快捷方式。\n", true, false, "前往开启", "我已开启", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    ShortCutUtils.addShortcut(mContext, autoBean.getAutoName(), autoBean.getAutoID());
                                    ToastUtil.success("发送成功！");
                                } else {
                                    ActionNormalSDK.getInstance().gotoSelfSetting(MyApp.getContext());
                                }
                            }
                        });
                        break;
                    case 6:
                        // After confirmation the row is deleted by ID, the list is reloaded from
                        // the database and re-sorted, and ChangeAutoBean tells other screens that
                        // the automations changed.
                        LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "删除后不可恢复，您确定要删除:\n" + autoBean.getAutoName() + "吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    AutoBeanSqlUtil.getInstance().delByID(autoBean.getAutoID());
                                    ToastUtil.success("删除成功！");
                                    mList = AutoBeanSqlUtil.getInstance().searchAll();
                                    sortList(mList);
                                    notifyDataSetChanged();
                                    EventBus.getDefault().post(new ChangeAutoBean(true));
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }, false);
    }

    /**
     * After the AutoUtils.canUpLoad check, the server is searched for a file stored under this
     * automation's ID. The result, or null when none exists, is passed to ShareUploadActivity
     * through the static DataUtil.scriptBean together with the autoID extra; the two branches
     * differ only in that value.
     */
    private void uploadAuto(final AutoBean autoBean) {
        if (AutoUtils.canUpLoad(autoBean)) {
            HttpUtilXYPro.getInstance().searchOneFile(autoBean.getAutoID(), new HttpUtilXYPro.OnFileOneListener() {
                @Override
                public void result(boolean isSuccess, String result, FileBean scriptBean) {
                    if (scriptBean == null) {
                        mIntent = new Intent(mContext, ShareUploadActivity.class);
                        mIntent.putExtra("autoID", autoBean.getAutoID());
                        DataUtil.scriptBean = null;
                        if (mContext instanceof MyApp) {
                            //服务跳转
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        mContext.startActivity(mIntent);
                    } else {
                        mIntent = new Intent(mContext, ShareUploadActivity.class);
                        mIntent.putExtra("autoID", autoBean.getAutoID());
                        DataUtil.scriptBean = scriptBean;
                        if (mContext instanceof MyApp) {
                            //服务跳转
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        mContext.startActivity(mIntent);
                    }
                }
            });
        } else {
            ClickUtils.onlyVibrate(mContext);
            ToastUtil.err("分享自动化不能被上传！");
        }
    }

    /**
     * Uploads the automation as a one-element list of type "auto" and shows a QR code for the
     * returned path. The loading dialog is hidden on success and on failure, and failures show the
     * server message.
     */
    private void showZxing(final AutoBean autoBean) {
        LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, true, "");

        List<AutoBean> list = new ArrayList<>();
        list.add(autoBean);
        HttpUtilXYPro.getInstance().uploadAutoList(list, "auto", new HttpUtilXYPro.OnUploadListener() {
            @Override
            public void result(boolean isSuccess, String msg, String path) {
                LoadingDialog.hidden();
                if (isSuccess) {
                    AutoUtils.showAutoZxing(mContext, autoBean.getAutoName(), autoBean.getAutoName(), "auto", path);
                } else {
                    ToastUtil.warning(msg);
                }
            }
        });
    }

    /**
     * Offers a remote-device chooser (9999 is passed as its limit). A null result means no devices
     * exist, so the user is sent to the device list with its group preset through DataUtil
     * statics; an empty list does nothing. Otherwise the chosen remote IDs are collected, the
     * automation is uploaded, and a NoticAndExtra push carrying the upload URL goes to those
     * devices. The loading dialog is hidden in the push callback or when the upload fails.
     */
    private void shareAuto(final AutoBean autoBean) {
        LayoutDialogUtil.getInstance().choseRemoteDevList(MyApp.getContext(),
                "请选择要分享给哪些远程设备", null, 9999, new LayoutDialogUtil.onRemoveDevListListener() {
                    @Override
                    public void result(List<RemoteDevBean> list) {
                        if (list == null) {
                            ToastUtil.warning("无设备可以导入,请先添加！");
                            DataUtil.fgTitle = "未分组设备";
                            DataUtil.fgID = "666";
                            ActivityUtil.skipActivity(mContext, RemoteDevListActivity.class);
                        } else if (list.size() > 0) {
                            final Set<String> userSet = new HashSet<>();
                            for (RemoteDevBean mRemoteDevBean : list) {
                                userSet.add(mRemoteDevBean.getRemoteID());
                            }
                            LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, true, "");

                            List<AutoBean> autoBeanList = new ArrayList<>();
                            autoBeanList.add(autoBean);

                            HttpUtilXYPro.getInstance().uploadAutoList(autoBeanList, "auto", new HttpUtilXYPro.OnUploadListener() {

                                @Override
                                public void result(boolean isSuccess, String msg, String url) {
                                    if (isSuccess) {
                                        PushUtils.getInstance().pushList(PushTemplate.PushType.NoticAndExtra, userSet, "收到分享自动化", "自动化名称：" + autoBean.getAutoName(), PushUtils.getInstance().getAdminExtraString("PUSH_TYPE_AUTO", PhoneUtil.getIMEI(MyApp.getContext()), url), new OnBasicListener() {
                                            @Override
                                            public void result(boolean isSuccess, String msg) {
                                                LogUtil.d(TAG, "个推：推送结果：isSuccess:" + isSuccess);
                                                LoadingDialog.hidden();
                                                if (isSuccess) {
                                                    ToastUtil.success("分享成功");
                                                } else {
                                                    ToastUtil.err("分享失败");
                                                }
                                            }
                                        });
                                    } else {
                                        LoadingDialog.hidden();
                                        ToastUtil.warning(msg);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Copies by a JSON round trip in which every occurrence of the old ID is replaced with a fresh
     * one from TimeUtils. For example, an ID "A1" becomes the new ID everywhere in the JSON,
     * including inside nested data. id is cleared on the copy, and the copy gets the "_副本" name
     * suffix before it is saved and the list is reloaded.
     */
    private void copyAuto(AutoBean autoBean) {
        Gson gson = new Gson();
        String json = gson.toJson(autoBean);
        String newAutoID = TimeUtils.createAutoID();
        String newJson = json.replaceAll(autoBean.getAutoID(), newAutoID);
        AutoBean newAutoBean = gson.fromJson(newJson, AutoBean.class);
        newAutoBean.setId(null);
        newAutoBean.setAutoName(autoBean.getAutoName() + "_副本");
        AutoBeanSqlUtil.getInstance().add(newAutoBean);
        ToastUtil.success("复制成功！");
        mList = AutoBeanSqlUtil.getInstance().searchAll();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Both item layouts are read with the same view IDs, so each layout must define every view
     * that binding touches.
     */
    private class AutoViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout autoBg;
        LinearLayout timeLayout;
        RoundedImageView autoIcon;
        TextView name;
        TextView repeat;
        TextView detail;
        ImageView more;
        LinearLayout lMain;
        ImageView chose;
        ImageView unChose;
        TextView playText;
        SwitchCompat autoSwitch;

        public AutoViewHolder(View itemView) {
            super(itemView);
            autoIcon = itemView.findViewById(R.id.auto_icon);
            name = (TextView) itemView.findViewById(R.id.id_name);
            repeat = (TextView) itemView.findViewById(R.id.id_repeat);
            detail = (TextView) itemView.findViewById(R.id.id_detail);
            more = (ImageView) itemView.findViewById(R.id.id_more);
            lMain = (LinearLayout) itemView.findViewById(R.id.id_lmain);
            chose = (ImageView) itemView.findViewById(R.id.id_chose);
            unChose = (ImageView) itemView.findViewById(R.id.id_unchose);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.id_time_layout);
            autoSwitch = (SwitchCompat) itemView.findViewById(R.id.id_auto_switch);
            autoBg = (RelativeLayout) itemView.findViewById(R.id.auto_icon_bg);
            playText =  (TextView) itemView.findViewById(R.id.id_play_text);
        }
    }

    /**
     * Sorts in place by ascending sort number; Collections.sort is stable, so automations with
     * equal numbers keep their relative order.
     */
    private void sortList(List<AutoBean> list) {
        Collections.sort(list, new Comparator<AutoBean>() {
            @Override
            public int compare(AutoBean autoBean, AutoBean autoBean2) {
                if (autoBean.getSortNum() > autoBean2.getSortNum()) {
                    return 1;
                } else if (autoBean.getSortNum() == autoBean2.getSortNum()) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * Swaps the two entries, animates the move, then renumbers every automation 0..n-1 and saves
     * the list. For example, moving index 2 to 1 in [A, B, C] gives [A, C, B] with sort numbers 0,
     * 1, 2. Any exception, such as a position outside the list, is printed and swallowed.
     */
    public void sortData(int fromPosition, int toPosition) {
        try {
            Collections.swap(mList, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSortNum(i);
                AutoBeanSqlUtil.getInstance().addList(mList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new list is shown in the order given, without sortList, and names are highlighted with
     * the given search text.
     */
    public void setData(List<AutoBean> list, String mSearchName) {
        this.mList = list;
        this.mSearchName = mSearchName;
        notifyDataSetChanged();
    }

    public void setSearchName(String mSearchName) {
        this.mSearchName = mSearchName;
        notifyDataSetChanged();
    }

    /**
     * Selects every ID in the current mList (for example, only the search results when setData
     * gave a filtered list), or clears the selection. The listener is then told and all cards are
     * rebound; selection mode itself is not switched on here.
     */
    public void setCheckAll(boolean mIsAllFlag) {
        this.mIsAllFlag = mIsAllFlag;
        mChoseSet.clear();
        if (mIsAllFlag) {
            for (AutoBean autoBean : mList) {
                mChoseSet.add(autoBean.getAutoID());
            }
        }
        if (mOnChoseItemListener != null) {
            mOnChoseItemListener.relsult(mChoseSet);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the last value given to setCheckAll, not whether every card is currently chosen.
     */
    public boolean getCheckAll() {
        return mIsAllFlag;
    }
}

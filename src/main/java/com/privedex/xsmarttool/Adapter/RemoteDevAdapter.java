/*
 * Lists remote devices, optionally highlighting a search term, and supports a selection mode whose
 * checked devices are kept as remote IDs in mChoseSet. setCheckFlag switches the mode, clears the
 * set and tells the listener; a long press enters the mode with that row checked. share builds
 * text from the checked rows. execute uploads one chosen automation and then pushes; stop pushes
 * without uploading. Both hand a copy of the checked IDs to push, whose success leaves selection
 * mode and whose failure keeps the checks.
 */
package com.privedex.xsmarttool.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.ZxingBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.jpush.PushTemplate;
import com.privedex.xsmarttool.jpush.PushUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remote device rows. A long press starts selection mode (reported to OnLongChoseListener); in it
 * a tap checks or unchecks a device, and share, execute and stop act on the checked devices.
 */
public class RemoteDevAdapter extends BaseAdapter {

    private Context mContext;
    private List<RemoteDevBean> mList;
    private String mSearchName;
    /**
     * True while in selection mode; check marks and tap-to-check work only then.
     */
    private boolean mCheckFlag;
    /**
     * Keyed by remote ID rather than position, so checks survive setData for any IDs that are
     * still listed.
     */
    private Set<String> mChoseSet = new HashSet<>();
    private OnLongChoseListener mOnLongChoseListener;

    public RemoteDevAdapter(Context context, List<RemoteDevBean> list) {
        mContext = context;
        mList = list == null ? new ArrayList<RemoteDevBean>() : list;
    }

    public void setOnLongChoseListener(OnLongChoseListener onLongChoseListener) {
        mOnLongChoseListener = onLongChoseListener;
    }

    /**
     * mChoseSet is left as it is; an empty or null searchName turns highlighting off.
     */
    public void setData(List<RemoteDevBean> list, String searchName) {
        mList = list == null ? new ArrayList<RemoteDevBean>() : list;
        mSearchName = searchName;
        notifyDataSetChanged();
    }

    public void setCheckFlag(boolean checkFlag) {
        mCheckFlag = checkFlag;
        // Entering and leaving the mode both start from an empty set.
        mChoseSet.clear();
        notifyDataSetChanged();
        if (mOnLongChoseListener != null) {
            mOnLongChoseListener.result(checkFlag);
        }
    }

    /**
     * Checks every shown device, or unchecks all when all are already checked.
     */
    public void setcheckAll() {
        // The choice compares set size with row count; e.g. with 3 of 3 checked the tap clears
        // all, and with 2 of 3 it adds the missing one.
        if (mChoseSet.size() == mList.size()) {
            mChoseSet.clear();
        } else {
            for (RemoteDevBean bean : mList) {
                mChoseSet.add(bean.getRemoteID());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shares the checked devices as text in the "#Friend#" form that the QR import reads back.
     */
    public void share() {
        if (noChose()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        // getChoseList walks mList, so only checked devices that are still shown get shared, in
        // list order.
        for (RemoteDevBean bean : getChoseList()) {
            ZxingBean zxingBean = new ZxingBean();
            zxingBean.setType("ZXING_TYPE_USER");
            zxingBean.setUserID(bean.getRemoteID());
            zxingBean.setUserBrand(bean.getRemoteName());
            zxingBean.setUserModel(bean.getRemoteModel());
            // Each device takes one line: the marker followed by the ZxingBean as JSON; trim drops
            // the final newline.
            text.append("#Friend#").append(new Gson().toJson(zxingBean)).append("\n");
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        Intent chooser = Intent.createChooser(intent, "分享设备");
        // NEW_TASK lets the chooser start even when mContext is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(chooser);
    }

    /**
     * Asks for an automation, uploads it and tells the checked devices to run it.
     */
    public void execute() {
        if (noChose()) {
            return;
        }
        final List<AutoBean> autoList = AutoBeanSqlUtil.getInstance().searchAll();
        // With no saved automations, this stops with a warning before any dialog opens.
        if (autoList.size() == 0) {
            ToastUtil.warning("暂无自动化，请先添加！");
            return;
        }
        List<LayoutDialogUtil.MenuBean> menuList = new ArrayList<>();
        for (AutoBean autoBean : autoList) {
            menuList.add(new LayoutDialogUtil.MenuBean(R.drawable.auto_play, autoBean.getAutoName(), null));
        }
        LayoutDialogUtil.menuDialog(mContext, "请选择要执行的自动化", 1, menuList, false, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int position) {
                final AutoBean autoBean = autoList.get(position);
                // The IDs are copied before the upload, so taps made while it runs do not change
                // who receives the push.
                final Set<String> idSet = new HashSet<>(mChoseSet);
                List<AutoBean> uploadList = new ArrayList<>();
                uploadList.add(autoBean);
                // The loading dialog is hidden either below when the upload fails or in push's
                // callback.
                LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, true, "");
                HttpUtilXYPro.getInstance().uploadAutoList(uploadList, "auto", new HttpUtilXYPro.OnUploadListener() {
                    @Override
                    public void result(boolean suc, String msg, String fileID) {
                        if (suc) {
                            // The file ID returned by the upload goes into the push's extra as its
                            // value.
                            push(PushTemplate.PushType.NoticAndExtra, idSet, "收到远程执行", "自动化名称：" + autoBean.getAutoName(), "PUSH_TYPE_AUTO", fileID);
                        } else {
                            LoadingDialog.hidden();
                            ToastUtil.warning(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Tells the checked devices to stop what they run.
     */
    public void stop() {
        if (noChose()) {
            return;
        }
        LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, true, "");
        // Stop needs no upload: it sends an extra-only push with an empty value.
        push(PushTemplate.PushType.OnlyExtra, new HashSet<>(mChoseSet), "远程设备_停止动作", "远程设备_停止动作", "PUSH_TYPE_STOP", "");
    }

    private void push(PushTemplate.PushType pushType, Set<String> idSet, String title, String content, String type, String value) {
        PushUtils.getInstance().pushList(pushType, idSet, title, content,
                PushUtils.getInstance().getAdminExtraString(type, PhoneUtil.getIMEI(MyApp.getContext()), value), new OnBasicListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {
                        LoadingDialog.hidden();
                        if (isSuccess) {
                            ToastUtil.success("发送成功");
                            // Only a success leaves selection mode and clears the checks; after a
                            // failure they stay for another try.
                            setCheckFlag(false);
                        } else {
                            ToastUtil.err("发送失败");
                        }
                    }
                });
    }

    private boolean noChose() {
        // Each action that needs devices calls this first and gets a warning when nothing is
        // checked.
        if (mChoseSet.size() == 0) {
            ToastUtil.warning("请先选择设备！");
            return true;
        }
        return false;
    }

    private List<RemoteDevBean> getChoseList() {
        List<RemoteDevBean> list = new ArrayList<>();
        for (RemoteDevBean bean : mList) {
            if (mChoseSet.contains(bean.getRemoteID())) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.item_remote_dev, null);
        TextView name = (TextView) view.findViewById(R.id.id_name);
        TextView detail = (TextView) view.findViewById(R.id.id_detail);
        View checked = view.findViewById(R.id.id_checked);
        View unChecked = view.findViewById(R.id.id_unchecked);
        final RemoteDevBean bean = mList.get(position);
        final String id = bean.getRemoteID();
        // Without a search term, the plain name and ID are shown.
        if (TextUtils.isEmpty(mSearchName)) {
            name.setText(bean.getRemoteName());
            detail.setText(id);
        } else {
            // Every occurrence of the term in name and ID is wrapped in red font markup and
            // rendered by Html.fromHtml; e.g. the term "ab" in "abc" shows a red "ab" followed by
            // "c".
            String red = "<font color='#FF0000'>" + mSearchName + "</font>";
            name.setText(Html.fromHtml(bean.getRemoteName().replace(mSearchName, red)));
            detail.setText(Html.fromHtml(id.replace(mSearchName, red)));
        }
        // Both marks are hidden outside selection mode; inside it, exactly one of them shows.
        checked.setVisibility(mCheckFlag && mChoseSet.contains(id) ? View.VISIBLE : View.GONE);
        unChecked.setVisibility(mCheckFlag && !mChoseSet.contains(id) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckFlag) {
                    // remove returns false when the ID was not checked, in which case it is added,
                    // so each tap toggles.
                    if (!mChoseSet.remove(id)) {
                        mChoseSet.add(id);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press enters selection mode only when it is off; setCheckFlag empties the
                // set first and then this row is checked. Returning true consumes the press.
                if (!mCheckFlag) {
                    setCheckFlag(true);
                    mChoseSet.add(id);
                    notifyDataSetChanged();
                }
                return true;
            }
        });
        return view;
    }

    public interface OnLongChoseListener {
        void result(boolean isCheck);
    }
}

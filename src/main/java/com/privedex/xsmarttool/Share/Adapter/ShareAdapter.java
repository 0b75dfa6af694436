/*
 * Binds a list of shared-script FileBean records to cards in a RecyclerView and wires each card to
 * download, delete, detail and comment actions through HttpUtilXYPro. While binding, it highlights
 * the current search term in the name and marks items as the user's own when their dev id matches
 * this device's IMEI. Downloads all end in DownMethod: items for which AutoUtils.isSelfData is
 * true get an overwrite confirmation first, and the rest go through downShare, which stops non-VIP
 * users. setData swaps the list and search term and redraws everything, while a successful delete
 * removes the bean from the same mList. The comment dialog is built only after the message list
 * request returns.
 */
package com.privedex.xsmarttool.Share.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.Bean.XyProBean.Msg.SearchMsgListBeanRes;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ClickUtils;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.View.MyButtomView;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter uses a single view type, and every card is inflated from item_share.
 */
public class ShareAdapter extends RecyclerView.Adapter {
    private static final String TAG = ShareAdapter.class.getSimpleName();

    private Context mContext;
    private List<FileBean> mList;
    /**
     * Search term set only through setData. While it is null or empty, names are shown as plain
     * text without highlighting.
     */
    String mSearchName;
    /**
     * Fixed at construction. It controls whether the delete button may appear, and even then only
     * on the user's own items.
     */
    boolean mShowDel;

    /**
     * The list is stored by reference, so a successful delete also removes the bean from the
     * caller's list.
     */
    public ShareAdapter(Context mContext, boolean showDel, List<FileBean> list) {
        this.mContext = mContext;
        this.mList = list;
        this.mShowDel = showDel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        final FileBean dataBean = mList.get(position);
        String file_name = dataBean.getFile_name();
        // Each exact, case-sensitive occurrence of the term is wrapped in a red font tag and
        // rendered with Html.fromHtml. For example, name "打卡助手" with term "打卡" becomes "<font
        // color='#FF0000'>打卡</font>助手".
        if (TextUtils.isEmpty(mSearchName)) {
            viewHolder.name.setText(file_name);
        } else {
            String replaceName = file_name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
            viewHolder.name.setText(Html.fromHtml(replaceName));
        }
        String file_img_url = dataBean.getFile_img_url();
        if (!TextUtils.isEmpty(file_img_url)) {
            // A non-empty value is decoded into a Bitmap by ImgUtil before Glide loads it; an
            // empty value falls back to the bundled small icon.
            Bitmap bitmap = ImgUtil.stringToBitMap(file_img_url);
            Glide.with(mContext).load(bitmap).into(viewHolder.autoIcon);
        } else {
            Glide.with(mContext).load(R.drawable.icon_small).into(viewHolder.autoIcon);
        }
        // A missing rating is displayed as 5.
        if (TextUtils.isEmpty(dataBean.getFile_start_num())) {
            viewHolder.startText.setText(5 + "分");
        } else {
            viewHolder.startText.setText(dataBean.getFile_start_num() + "分");
        }
        viewHolder.msgText.setText("" + dataBean.getFile_comment_num());
        // Ownership test: the record's dev id is compared with this device's IMEI. The else branch
        // hides the delete button explicitly, so a recycled holder cannot keep it visible from an
        // earlier owned item.
        if (dataBean.getDev_id().equals(PhoneUtil.getIMEI(MyApp.getContext()))) {
            if (mShowDel) {
                viewHolder.delBt.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delBt.setVisibility(View.GONE);
            }
            // A check state of 1 shows a plain red "我". Any other value adds the under-review
            // marker inside the red span.
            if (dataBean.getFile_check_state() == 1) {
                String replaceUser = "作者：我".replace("我", "<font color='#FF0000'>" + "我" + "</font>");
                viewHolder.userName.setText(Html.fromHtml(replaceUser));
            } else {
                String replaceAuthor = "作者：我(审核中)".replace("我(审核中)", "<font color='#FF0000'>" + "我(审核中)" + "</font>");
                viewHolder.userName.setText(Html.fromHtml(replaceAuthor));
            }
        } else {
            viewHolder.delBt.setVisibility(View.GONE);
            // For other users' items, the author name is looked up from the dev id by
            // HttpUtilXYPro.getUserName.
            viewHolder.userName.setText("作者：" + HttpUtilXYPro.getInstance().getUserName(dataBean.getDev_id()));
        }
        viewHolder.updateTime.setText("更新：" + dataBean.getFile_time());
        viewHolder.detail.setText("简介：" + dataBean.getFile_detail());
        viewHolder.pointText.setText(dataBean.getFile_point() + "积分");
        // A non-empty password marks the item as encrypted and shows that label in red.
        if (!TextUtils.isEmpty(dataBean.getFile_password())) {
            String replaceStr = "已加密".replace("已加密", "<font color='#FF0000'>" + "已加密" + "</font>");
            viewHolder.lockText.setText(Html.fromHtml(replaceStr));
        } else {
            viewHolder.lockText.setText("未加密");
        }
        viewHolder.downText.setText(dataBean.getFile_down_num() + "下载");
        viewHolder.downBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items for which isSelfData is true need an overwrite confirmation and then
                // download with a null password, bypassing the VIP check in downShare. All other
                // items go through downShare.
                if (AutoUtils.isSelfData(dataBean)) {
                    LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "云端自动化会覆盖本地自动化，您是否确定下载？", true, false, "取消", "确定下载", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean sure) {
                            if (sure) {
                                //下载
                                DownMethod(dataBean, null);
                            }
                        }
                    });

                } else {
                    //下载
                    downShare(dataBean);
                }
            }
        });
        viewHolder.delBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您确定要删除共享市场的脚本吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean sure) {
                        if (sure) {
                            // On success the bean is removed from mList by object
                            // identity/equality and the whole list is redrawn. On failure the
                            // server message is shown and the list is left as it is.
                            HttpUtilXYPro.getInstance().delShareFile(dataBean.getFile_id(), new OnBasicListener() {
                                @Override
                                public void result(boolean httpState, String msg) {
                                    if (httpState) {
                                        ToastUtil.success("删除成功！");
                                        mList.remove(dataBean);
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtil.err(msg);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere else on the card opens the detail dialog.
                showDataDialog(dataBean);
            }
        });
        // The comment count and the rating area both open the same comment dialog for this file
        // id.
        viewHolder.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsg(dataBean.getFile_id());
            }
        });
        viewHolder.startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsg(dataBean.getFile_id());
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero items, which lets setData accept null.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up each child view once per inflated card, so binding does not repeat findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView autoIcon;
        TextView name;
        TextView userName;
        TextView updateTime;
        TextView detail;
        TextView downBt;
        TextView pointText;
        TextView lockText;
        TextView downText;
        LinearLayout startLayout;
        TextView startText;
        TextView msgText;
        LinearLayout msgLayout;
        TextView delBt;

        public MyViewHolder(View itemView) {
            super(itemView);
            autoIcon = itemView.findViewById(R.id.auto_icon);
            name = itemView.findViewById(R.id.id_name);
            userName = itemView.findViewById(R.id.id_user);
            updateTime = itemView.findViewById(R.id.id_time);
            detail = itemView.findViewById(R.id.id_detail);
            downBt = itemView.findViewById(R.id.id_down);
            pointText = itemView.findViewById(R.id.id_point);
            lockText = itemView.findViewById(R.id.id_lock_text);
            downText = itemView.findViewById(R.id.id_down_num);
            startLayout = itemView.findViewById(R.id.id_start_layout);
            startText = itemView.findViewById(R.id.id_start_text);
            msgText = itemView.findViewById(R.id.id_msg_text);
            msgLayout = itemView.findViewById(R.id.id_msg_layout);
            delBt = itemView.findViewById(R.id.id_del);
        }

    }

    /**
     * Replaces the list reference and the search term together, then redraws all rows so the new
     * highlight is applied to every name.
     */
    public void setData(List<FileBean> list, String searchName) {
        this.mList = list;
        this.mSearchName = searchName;
        notifyDataSetChanged();
    }

    /**
     * Builds the detail dialog for one bean. Name, sharer, encryption flag, description, points
     * cost and action count are filled in from the bean.
     */
    private void showDataDialog(FileBean dataBean) {
        final Dialog dialog = LayoutDialogUtil.createDailog(mContext, R.layout.dialog_show_share);
        ImageView cbBg = dialog.findViewById(R.id.cb_bg);
        ImageView idImg = dialog.findViewById(R.id.id_img);
        RoundedImageView autoIcon = dialog.findViewById(R.id.auto_icon);
        TextView name = dialog.findViewById(R.id.id_name);
        TextView user = dialog.findViewById(R.id.id_user);
        TextView actionNum = dialog.findViewById(R.id.id_action_num);
        TextView fen = dialog.findViewById(R.id.id_fen);
        TextView password = dialog.findViewById(R.id.id_password);
        TextView detail = dialog.findViewById(R.id.id_detail);
        TextView cancel = dialog.findViewById(R.id.tv_cancel);
        TextView sure = dialog.findViewById(R.id.tv_sure);
        name.setText(dataBean.getFile_name());
        user.setText("分享者：" + HttpUtilXYPro.getInstance().getUserName(dataBean.getDev_id()));
        final String script_pwd = dataBean.getFile_password();
        if (!TextUtils.isEmpty(script_pwd)) {
            password.setText("是否加密：是");
        } else {
            password.setText("是否加密：否");
        }
        detail.setText("自动化简介：" + dataBean.getFile_detail());
        fen.setText("下载积分：" + dataBean.getFile_point() + "积分");
        actionNum.setText("动作数量：" + dataBean.getFile_action_num() + "个");

        // Uses the same branching as the card's download button, except that self data downloads
        // with the stored password. The detail dialog is dismissed right after the click, while
        // the overwrite confirmation runs on its own.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AutoUtils.isSelfData(dataBean)) {
                    LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "云端自动化会覆盖本地自动化，您是否确定下载？", true, false, "取消", "确定下载", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean sure) {
                            if (sure) {
                                //下载
                                DownMethod(dataBean, script_pwd);
                            }
                        }
                    });

                } else {
                    //下载
                    downShare(dataBean);
                }

                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Common end point for every download. pas is null for unencrypted items, and the result is
     * reported only as a toast, with no change to the list.
     */
    private void DownMethod(FileBean dataBean, String pas) {
        HttpUtilXYPro.getInstance().downFile(dataBean.getFile_id(), pas, new OnBasicListener() {
            @Override
            public void result(boolean httpState, String msg) {
                if (httpState) {
                    ToastUtil.success("下载成功");
                } else {
                    ToastUtil.err(msg);
                }
            }
        });
    }

    /**
     * The dialog opens once the request returns, whatever the value of httpState. A null list is
     * replaced with an empty one so the dialog shows an empty comment list.
     */
    private void showMsg(final String script_id) {
        HttpUtilXYPro.getInstance().searchMsgList(script_id, new HttpUtilXYPro.OnMsgListListener() {
            @Override
            public void result(boolean httpState, String msg, List<SearchMsgListBeanRes.DataBean> list) {
                if (list == null) {
                    list = new ArrayList<>();
                }
                showScriptMsgDialog(script_id, list);
            }
        });
    }

    /**
     * VIP gate: a non-VIP user gets the checkVIP prompt and the method returns. Its listener is
     * empty, so nothing resumes the download afterwards.
     */
    private void downShare(final FileBean dataBean) {
        if (!DataUtil.getVip(MyApp.getContext())) {
            LayoutDialogUtil.checkVIP(MyApp.getContext(), new OnBasicListener() {
                @Override
                public void result(boolean httpState, String msg) {

                }
            });
            return;
        }
        final String pas;
        // An empty password is normalised to null, the same value DownMethod receives for
        // unencrypted items.
        if (!TextUtils.isEmpty(dataBean.getFile_password())) {
            pas = dataBean.getFile_password();
        } else {
            pas = null;
        }
        DownMethod(dataBean, pas);

    }

    private void showScriptMsgDialog(final String script_id, final List<SearchMsgListBeanRes.DataBean> list) {
        // Bottom-sheet style dialog; the last argument is true only when mContext is the
        // application object.
        final Dialog dialog = LayoutDialogUtil.createBottomDailog(mContext, R.layout.dialog_msglist, mContext instanceof MyApp);
        dialog.setCancelable(true);
        MyButtomView mb = dialog.findViewById(R.id.id_my_buttomview);

        // Both footer buttons only dismiss the dialog.
        mb.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onSureClick(View v) {
                dialog.dismiss();
            }
        });
        final ListView listView = dialog.findViewById(R.id.id_listivew);
        final RatingBar ratingBar = dialog.findViewById(R.id.id_ratingbar);
        final EditText editText = dialog.findViewById(R.id.id_edit);
        TextView sendTv = dialog.findViewById(R.id.id_send);

        final ImageView closeEdit = dialog.findViewById(R.id.img_close);

        closeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // The clear icon is shown only while the edit box holds text, and the close listener above
        // empties the box.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    closeEdit.setVisibility(View.GONE);
                } else {
                    closeEdit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Shows the comments fetched in showMsg.
        listView.setAdapter(new MsgAdapter(mContext, list));

        sendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty content vibrates, shows a warning and leaves the dialog open so the user
                // can keep typing.
                if (TextUtils.isEmpty(content)) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    ToastUtil.warning("内容不能为空！");
                    return;
                }
                // The dialog closes before the request is sent. The result appears only as a
                // toast, and the card's comment count is not refreshed.
                dialog.dismiss();
                // The rating is truncated to an int and then clamped to 1..5. For example, 0 stars
                // becomes 0 and is raised to 1, and 4.5 becomes 4.
                int start = (int) ratingBar.getRating();
                if (start < 1) {
                    start = 1;
                }
                if (start > 5) {
                    start = 5;
                }
                HttpUtilXYPro.getInstance().addMsg(script_id, content, start, new OnBasicListener() {
                    @Override
                    public void result(boolean httpState, String msg) {
                        if (httpState) {
                            ToastUtil.success("评价成功！");
                        } else {
                            ToastUtil.err(msg);
                        }
                    }
                });

            }
        });
    }
}

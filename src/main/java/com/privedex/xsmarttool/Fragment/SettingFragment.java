/*
 * Runs the settings screen: it binds the layout's rows, shows or hides them by login, VIP and
 * ad-mode flags, and sends each tap to a dialog, an activity, or a share or mail intent. Login
 * state lives in DataUtil, and a non-empty session ID means logged in. freshView re-reads those
 * stored values to redraw the header, so login, logout, ID reset and the offline notice all end in
 * freshView or findUserBean. EventBus is registered in onCreateView and unregistered in
 * onDestroyView, and it delivers LoginWxSuccessBean to onMessageEvent. onResume redraws on each
 * return and, when online with a session, also asks the server for fresh user data.
 */
package com.privedex.xsmarttool.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZxindSDK.ZxingSdk;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Activity.MainActivity;
import com.privedex.xsmarttool.Activity.PayVIPActivity;
import com.privedex.xsmarttool.Activity.PermissionActivity;
import com.privedex.xsmarttool.Activity.WebViewActivity;
import com.privedex.xsmarttool.Activity.WxGonActivity;
import com.privedex.xsmarttool.Bean.LoginWxSuccessBean;
import com.privedex.xsmarttool.Bean.ResetBean;
import com.privedex.xsmarttool.Bean.QQBean;
import com.privedex.xsmarttool.Bean.ZxingBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Share.ShareSelfActivity;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.ClickUtils;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.FileUtils;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.LogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.Util.RandomUtil;
import com.privedex.xsmarttool.Util.StateBarUtil;
import com.privedex.xsmarttool.View.MyButtomView;
import com.privedex.xsmarttool.View.MyNameDetailView;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for the plain views wired in onCreateView through onClick below. The
 * MyNameDetailView rows get their own item listeners in setClick instead.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    MyNameDetailView mIdBtGon;
    View mIdBtGonLine;
    MyNameDetailView mIdBtZxing;
    View mIdBtZxingLine;
    MyNameDetailView mIdBtDefined;
    MyNameDetailView mIdBtQuetion;
    MyNameDetailView mIdBtWx;
    LinearLayout mIdHideLayout;
    LinearLayout mIdLoginLayout;
    RelativeLayout mIdVipLayout;
    MyNameDetailView mIdPermission;
    MyNameDetailView mIdServer;
    View mIdServerLine;
    MyNameDetailView mIdPrivate;
    MyNameDetailView mIdLoginOut;
    TextView mIdBtExit;
    MyNameDetailView mIdBtMyshare;
    View mIdBtMyshareLine;
    MyNameDetailView mIdBtShare;
    RoundedImageView mImgUserLogo;
    TextView mIdUserName;
    ImageView mIdVipNo;
    RelativeLayout mIdRemain;
    ImageView mIdVipYes;
    TextView mIdOfftime;
    TextView mIdUserId;
    ImageView mIdUserIdCopy;
    LinearLayout mIdUserIdLayout;
    LinearLayout mIdUserLayout;
    MyNameDetailView mIdBtQq;
    MyNameDetailView mIdBtHelp;
    MyNameDetailView mIdBtUpdate;
    LinearLayout mIdGdtLayout;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;
    /**
     * Holds the sorted list from the last download in downQQFile. The bottom menu is built from it
     * one item per entry, in order, so a menu index is looked up directly in this list.
     */
    private ArrayList<QQBean> mQqBeanArrayList;

    ImageView mIdVipHelp;
    private String TAG = "SettingFragment";
    /**
     * Only the one-argument constructor sets this. Dialogs, Glide loads, system services and
     * intents throughout the fragment read it.
     */
    private Context mContext;
    private Activity mActivity;
    /**
     * Shared by the row handlers; each one builds a new Intent here before calling startActivity.
     */
    private Intent mIntent;
    /**
     * File path of the last QR-code image saved by showZxingDialog. An empty result from the save
     * is treated as failure and no share is started.
     */
    private String mXYShortCutIMG;

    public SettingFragment(Context context) {
        mContext = context;
    }

    public SettingFragment() {

    }

    /**
     * Keeps the host activity so getMyActivity can return it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    /**
     * Binds every view, wires listeners, registers for events and applies the ad-mode and
     * notice-row flags. The login-dependent parts of the header are left to freshView, which
     * onResume runs after this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, null);
        //---------------广告---------------
        mIdGdtLayout = (LinearLayout) view.findViewById(R.id.id_gdt_layout);
        //---------------广告---------------

        mImgUserLogo = (RoundedImageView) view.findViewById(R.id.img_user_logo);
        mIdUserName = (TextView) view.findViewById(R.id.id_user_name);
        mIdUserId = (TextView) view.findViewById(R.id.id_user_id);
        mIdUserIdCopy = (ImageView) view.findViewById(R.id.id_user_id_copy);
        mIdUserIdLayout = (LinearLayout) view.findViewById(R.id.id_user_id_layout);
        mIdOfftime = (TextView) view.findViewById(R.id.id_offtime);
        mIdUserLayout = (LinearLayout) view.findViewById(R.id.id_user_layout);
        mIdVipHelp = (ImageView) view.findViewById(R.id.id_vip_help);
        mIdVipYes = (ImageView) view.findViewById(R.id.id_vip_yes);
        mIdVipNo = (ImageView) view.findViewById(R.id.id_vip_no);
        mIdLoginLayout = (LinearLayout) view.findViewById(R.id.id_login_layout);
        mIdRemain = (RelativeLayout) view.findViewById(R.id.id_remain);
        mIdVipLayout = (RelativeLayout) view.findViewById(R.id.id_vip_layout);
        mIdBtZxing = (MyNameDetailView) view.findViewById(R.id.id_bt_zxing);
        mIdBtZxingLine = view.findViewById(R.id.id_bt_zxing_line);
        mIdBtDefined = (MyNameDetailView) view.findViewById(R.id.id_bt_defined);
        mIdBtQuetion = (MyNameDetailView) view.findViewById(R.id.id_bt_quetion);
        mIdBtGon = (MyNameDetailView) view.findViewById(R.id.id_bt_gon);
        mIdBtGonLine = view.findViewById(R.id.id_bt_gon_line);
        mIdHideLayout = (LinearLayout) view.findViewById(R.id.id_hide_layout);
        mIdBtMyshare = (MyNameDetailView) view.findViewById(R.id.id_bt_myshare);
        mIdBtMyshareLine = view.findViewById(R.id.id_bt_myshare_line);
        mIdBtQq = (MyNameDetailView) view.findViewById(R.id.id_bt_qq);
        mIdBtWx = (MyNameDetailView) view.findViewById(R.id.id_bt_wx);
        mIdBtHelp = (MyNameDetailView) view.findViewById(R.id.id_bt_help);
        mIdBtUpdate = (MyNameDetailView) view.findViewById(R.id.id_bt_update);
        mIdBtShare = (MyNameDetailView) view.findViewById(R.id.id_bt_share);
        mIdPermission = (MyNameDetailView) view.findViewById(R.id.id_permission);
        mIdServer = (MyNameDetailView) view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = (MyNameDetailView) view.findViewById(R.id.id_private);
        mIdLoginOut = (MyNameDetailView) view.findViewById(R.id.id_login_out);
        mIdBtExit = (TextView) view.findViewById(R.id.id_bt_exit);

        mBtShareList = (MyNameDetailView) view.findViewById(R.id.bt_share_list);
        mBtShareSdk = (MyNameDetailView) view.findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

        mIdUserIdCopy.setOnClickListener(this);
        mIdVipHelp.setOnClickListener(this);
        mIdLoginLayout.setOnClickListener(this);
        mIdVipLayout.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        StateBarUtil.setPadding(mContext, mIdRemain);
        // The row detail becomes the version label plus versionName, for example now_version
        // followed by "1.2.0". getVersion returns "" on failure, so only the label shows then.
        mIdBtUpdate.setDetail(getString(R.string.now_version) + getVersion());
        setClick();

        // onCreateView can run again for the same fragment instance when its view is recreated.
        // EventBus throws if an already registered subscriber registers again, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setResetID();

        // In ad mode the ad container replaces the login entry, and the my-share and logout rows
        // are hidden. freshView later sets the logout row's visibility again from the session
        // state, so that hiding holds only until the next refresh.
        if (ADSDK.mIsGDT) {
            mIdGdtLayout.setVisibility(View.VISIBLE);
            mIdLoginLayout.setVisibility(View.GONE);
            mIdBtMyshare.setVisibility(View.GONE);
            mIdBtMyshareLine.setVisibility(View.GONE);
            mIdLoginOut.setVisibility(View.GONE);
        } else {
            mIdGdtLayout.setVisibility(View.GONE);
            mIdLoginLayout.setVisibility(View.VISIBLE);
            mIdBtMyshare.setVisibility(View.VISIBLE);
            mIdBtMyshareLine.setVisibility(View.VISIBLE);
        }

        // The notice row and its divider follow DataUtil.showGon, which is read once here when the
        // view is built.
        if (DataUtil.showGon) {
            mIdBtGon.setVisibility(View.VISIBLE);
            mIdBtGonLine.setVisibility(View.VISIBLE);
        } else {
            mIdBtGon.setVisibility(View.GONE);
            mIdBtGonLine.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Adds a long-press action to the exit button that gives the account a new user ID. It acts
     * only when a session exists and the login was not through wx; in every other case the long
     * press does nothing.
     */
    private void setResetID() {
        mIdBtExit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(DataUtil.getSessionID(MyApp.getContext()))) {
                    if (!DataUtil.getLoginByWx(MyApp.getContext())) {
                        LayoutDialogUtil.showSureDialog(mContext, "重置用户ID", "重置ID将导致VIP失效，您是否要重置ID？", true, true, "点错了", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean returnValue) {
                                if (returnValue) {
                                    // The new ID is a RandomUtil number placed in front of the
                                    // PhoneUtil.getIMEI value. It is stored both through DataUtil
                                    // and in the ID file.
                                    String userId = RandomUtil.getRandomNum(10, 100) + PhoneUtil.getIMEI(mContext);
                                    DataUtil.setUserID(MyApp.getContext(), userId);
                                    FileUtils.saveIDFile(userId);
                                    PhoneUtil.getIMEI(MyApp.getContext());
                                    // The registered flag is cleared before regist("phone") is
                                    // called, so the new ID is registered with the server as a
                                    // fresh user.
                                    DataUtil.setUserHasRegist(MyApp.getContext(), false);
                                    HttpUtilXYPro.getInstance().regist("phone", new OnBasicListener() {
                                        @Override
                                        public void result(boolean returnBoolean, String returnValue) {
                                            // The new ID is kept either way; a failed regist is told to the user.
                                            if (returnBoolean) {
                                                ToastUtil.success("ID重置完成！");
                                            } else {
                                                ToastUtil.err(returnValue);
                                            }
                                            // Posted after both success and failure, so any
                                            // ResetBean subscriber learns that the ID changed.
                                            EventBus.getDefault().post(new ResetBean());
                                        }
                                    });
                                }
                            }
                        });
                    }

                }
                // Returning true consumes the long press, so the exit button's normal click, which
                // opens the quit dialog, does not also fire.
                return true;
            }
        });
    }

    /**
     * Runs on the main thread because the handler shows a loading dialog and later updates views.
     * The login-by-wx flag is stored before regist("wx") runs and stays set even if regist fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginWxSuccessBean bean) {
        LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, true, "登录中……");
        DataUtil.setLoginByWx(MyApp.getContext(), true);
        HttpUtilXYPro.getInstance().regist("wx", new OnBasicListener() {
            @Override
            public void result(boolean returnBoolean, String returnValue) {
                LoadingDialog.hidden();
                if (returnBoolean) {
                    // On success, findUserBean fetches the account data, such as VIP status, and
                    // then redraws the view.
                    findUserBean();
                } else {
                    ToastUtil.err(returnValue);
                }
            }
        });
    }

    /**
     * This is only reached through joinQQGroup, and only for VIP users. It copies the same value
     * shown as the user ID in freshView.
     */
    private void copyID() {
        ClickUtils.onlyVibrate(mContext);
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(PhoneUtil.getIMEI(mContext));
        ToastUtil.info(getString(R.string.cp));
    }

    /**
     * Every branch calls freshView, so cached login data appears at once. Only an online session
     * also calls findUserBean, which redraws a second time once the server answers.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isNetworkConnected(MyApp.getContext())) {
            //网络连接正常
            if (!TextUtils.isEmpty(DataUtil.getSessionID(MyApp.getContext()))) {
                freshView();
                findUserBean();
            } else {
                freshView();
            }
        } else {
            //网络连接错误
            freshView();
        }


    }

    /**
     * Asks the server for the current user data. The first callback redraws whatever the result.
     * The second callback reports whether this session was logged out by the server.
     */
    void findUserBean() {
        HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
            @Override
            public void result(boolean returnBoolean, String returnValue) {
                freshView();
            }
        }, new HttpUtilXYPro.OnOffLine() {
            @Override
            public void result(boolean offLine) {
                // When the session was ended remotely, the same stored fields as a manual logout
                // are cleared before the header is redrawn. The user ID and the login-by-wx flag
                // are left as they are.
                if (offLine) {
                    DataUtil.setWxID(MyApp.getContext(), "");
                    DataUtil.setWxNickName(MyApp.getContext(), "");
                    DataUtil.setWxImg(MyApp.getContext(), "");
                    DataUtil.setSessionID(MyApp.getContext(), "");
                    DataUtil.setVip(MyApp.getContext(), false);
                    DataUtil.setOffTime(MyApp.getContext(), "");
                    freshView();
                    // The dialog is built from the fragment's context. A true result starts
                    // MainActivity from the application context, which needs
                    // FLAG_ACTIVITY_NEW_TASK because that context is not an activity. A false
                    // result exits through MyApp.exit.
                    LayoutDialogUtil.showSureDialog(mContext, "下线通知", "你的账号已经在其他设备登录，请重新登录！\n如非本人操作，则可能多个设备ID重复导致，请截图联系发邮件给管理员处理！", true, false, "退出系统", "重新登录", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean returnValue) {
                            if (returnValue) {
                                Intent intent = new Intent(MyApp.getContext(), MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            } else {
                                MyApp.getInstance().exit();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Attaches item listeners to the MyNameDetailView rows. Every onChecked callback here is
     * empty, because none of these rows use a checked state.
     */
    private void setClick() {

        //我的分享
        mIdBtMyshare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(mContext, ShareSelfActivity.class);
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });


        //公告
        mIdBtGon.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(mContext, WxGonActivity.class);
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });


        //退出登录
        mIdLoginOut.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出登录么？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean returnValue) {
                        // Logging out clears the wx profile, session ID, VIP flag and expiry time,
                        // then redraws. The stored user ID and the login-by-wx flag are kept.
                        if (returnValue) {
                            DataUtil.setWxID(MyApp.getContext(), "");
                            DataUtil.setWxNickName(MyApp.getContext(), "");
                            DataUtil.setWxImg(MyApp.getContext(), "");
                            DataUtil.setSessionID(MyApp.getContext(), "");
                            DataUtil.setVip(MyApp.getContext(), false);
                            DataUtil.setOffTime(MyApp.getContext(), "");

                            freshView();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtQq.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Fetches the group list from the server each time the row is tapped and shows it
                // as a bottom menu.
                downQQFile();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdPermission.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(mContext, PermissionActivity.class);
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                // The page address comes from ADSDK.HOST. The login dialog's agreement links open
                // the same two pages with the same titles.
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtZxing.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ClickUtils.onlyVibrate(mContext);
                // Shows the user's QR code, which can then be shared as an image.
                showZxingDialog();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtDefined.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                final Dialog dialog = LayoutDialogUtil.createDailog(mContext, R.layout.dialog_hezuo);
                TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
                TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before sendMail starts the mail app, so it is
                        // not left on screen behind it.
                        dialog.dismiss();
                        sendMail();
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Only shows a toast; no version check or network request is made.
                ToastUtil.success("已经是最新版本");
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ShareApk();
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtWx.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // A notice dialog whose confirm and cancel buttons both just close it.
                final Dialog dialog = LayoutDialogUtil.createDailog(mContext, R.layout.dialog_gon_layout);
                TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
                TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                tv_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBtHelp.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                ToastUtil.warning("即将开放！");
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
    }


    /**
     * Opens the store listing for the given package through a market: URI. If no app handles that
     * scheme, startActivity throws and the exception is only logged.
     */
    public void openByMarket(Context context, String packageName) {
        try {
            Intent localIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the login sheet only when no session exists, so tapping the login area while logged in
     * does nothing.
     */
    void loginMethod() {
        if (!TextUtils.isEmpty(DataUtil.getSessionID(MyApp.getContext()))) {
            return;
        }
        final Dialog loginDialog = LayoutDialogUtil.createBottomDailogMatchParent(mContext, R.layout.dialog_view_login, false);
        ImageView back = (ImageView) loginDialog.findViewById(R.id.id_back);
        LinearLayout wx = (LinearLayout) loginDialog.findViewById(R.id.id_login_wx);
        LinearLayout phone = (LinearLayout) loginDialog.findViewById(R.id.id_login_phone);
        CheckBox checkbox = (CheckBox) loginDialog.findViewById(R.id.id_checkbox);
        TextView dServer = (TextView) loginDialog.findViewById(R.id.d_server);
        TextView dPrivate = (TextView) loginDialog.findViewById(R.id.d_private);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both login buttons require the agreement checkbox. An unchecked box only shows a
                // warning and keeps the sheet open.
                if (checkbox.isChecked()) {
                    loginDialog.dismiss();
                    // The wx login result is handled in onMessageEvent when a LoginWxSuccessBean
                    // is posted, not here.
                    MyApp.getInstance().loginWx();
                } else {
                    ToastUtil.warning("请先勾选同意按钮才可继续！");
                }

            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    loginDialog.dismiss();
                    // Phone login first asks for the storage permission through YYPerUtils. If it
                    // is denied, no login is attempted and an error toast shows.
                    YYPerUtils.sdThree(mContext, "本地存储权限申请目的：\n" +
                            "读取本地配置文件、历史记录、用于实现本机登录", new OnPerListener() {
                        @Override
                        public void result(boolean returnBoolean, String returnValue) {
                            if (returnBoolean) {
                                // The stored user ID is cleared and the flag is switched to phone
                                // login before regist("phone") runs.
                                DataUtil.setUserID(MyApp.getContext(), "");
                                PhoneUtil.getIMEI(MyApp.getContext());
                                DataUtil.setLoginByWx(MyApp.getContext(), false);
                                LoadingDialog.show(mContext, LoadingDialog.DialogType.CENTER, true, "登录中……");
                                HttpUtilXYPro.getInstance().regist("phone", new OnBasicListener() {
                                    @Override
                                    public void result(boolean returnBoolean, String returnValue) {
                                        LoadingDialog.hidden();
                                        if (returnBoolean) {
                                            // A successful phone login only redraws from stored
                                            // values. Unlike the wx path, no findUserBean request
                                            // follows.
                                            freshView();
                                        } else {
                                            ToastUtil.err(returnValue);
                                        }
                                    }
                                });
                            } else {
                                ToastUtil.err("登录本机失败！");
                            }
                        }
                    });
                } else {
                    ToastUtil.warning("请先勾选同意按钮才可继续！");
                }

            }
        });

        dServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST + "/server.html");
                startActivity(mIntent);
            }
        });

        dPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }
        });

    }


    /**
     * Builds a QR code from a JSON ZxingBean that holds a type tag, brand, model and the
     * PhoneUtil.getIMEI ID. The code is drawn at size 500 with the app icon as the logo.
     * Confirming saves the whole code layout as an image and offers it to other apps.
     */
    private void showZxingDialog() {
        Dialog dialog = LayoutDialogUtil.createDailog(mContext, R.layout.dialog_zxing_user);
        ImageView iv_img = (ImageView) dialog.findViewById(R.id.id_img);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.id_code_layout);
        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);

        ZxingBean zxingBean = new ZxingBean();
        zxingBean.setType("ZXING_TYPE_USER");
        zxingBean.setUserBrand(PhoneUtil.getBrand());
        zxingBean.setUserModel(PhoneUtil.getModel());
        zxingBean.setUserID(PhoneUtil.getIMEI(MyApp.getContext()));
        String data = new Gson().toJson(zxingBean);
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        Bitmap bitmap = ZxingSdk.createQRCode(
                data, 500, logo);
        // If the QR bitmap could not be made, the image view stays empty, but the dialog still
        // opens and confirming still renders the layout.
        if (bitmap != null)
            iv_img.setImageBitmap(bitmap);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The whole code layout is captured, not just the QR bitmap, so the saved image
                // matches what the dialog shows. The file name is the ID plus a fixed suffix, so
                // each save replaces the previous one.
                Bitmap bitmap = ImgUtil.viewToBitmap(layout);
                mXYShortCutIMG = ImgUtil.saveBitmpToAPPFile(bitmap, PhoneUtil.getIMEI(mContext) + "ZxingCode");
                LogUtil.d(TAG, mXYShortCutIMG);
                if (TextUtils.isEmpty(mXYShortCutIMG)) {
                    ToastUtil.err("分享失败！");
                } else {
                    Uri photoURI;
                    // From Android N, passing a file: URI to another app throws
                    // FileUriExposedException, so a FileProvider content URI is used instead. Its
                    // authority, the package name plus ".fileprovider", must match the provider
                    // declared in the manifest.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoURI = FileProvider.getUriForFile(mContext,
                                mContext.getPackageName() + ".fileprovider",
                                new File(mXYShortCutIMG));
                    } else {
                        photoURI = Uri.fromFile(new File(mXYShortCutIMG));

                    }
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    intent.setType("image/*");
                    startActivity(Intent.createChooser(intent, "分享图片"));
                }

            }


        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Opens a mail draft prefilled with device brand, model, Android version and the user ID, and
     * a subject that includes the app version. ACTION_SENDTO with a mailto: URI limits the chooser
     * to mail apps.
     */
    private void sendMail() {
        try {
            Intent data = new Intent(Intent.ACTION_SENDTO);
            String deive = getString(R.string.pbb) + PhoneUtil.getBrand() + "\n" + getString(R.string.pdn) + PhoneUtil.getModel()
                    + "\n" + "【手机版本】" + ": Android" + PhoneUtil.getSystemVersion() + "\n" + "【用户信息】" + ":" + PhoneUtil.getIMEI(MyApp.getContext())
                    + "\n" + getString(R.string.qsn);
            data.setData(Uri.parse("mailto:feedback@mail.example"));
            data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd) + getVersion());//邮件主题
            data.putExtra(Intent.EXTRA_TEXT, deive);// 邮件内容
            startActivity(data);
        } catch (Exception e) {
            // startActivity throws when no app can handle the mail intent, and the user only gets
            // a warning toast.
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }


    }


    /**
     * Shares a plain-text store page link built from the package name through the system share
     * chooser.
     */
    private void ShareApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName=" + mContext.getPackageName());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }


    /**
     * Reads versionName for this package. Any failure returns "", so callers that join it to text
     * never get null from the catch path.
     */
    private String getVersion() {
        try {
            String pkName = mContext.getPackageName();
            return mContext.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in onCreateView, so a recreated view registers again
        // exactly once.
        EventBus.getDefault().unregister(this);
    }


    /**
     * VIP users first get their ID copied so they can paste it after joining. The group key is
     * appended to a fixed, already URL-encoded deep link. Returns true when an activity was
     * started, and false when startActivity throws because no installed app handles the link.
     */
    public boolean joinQQGroup(String key) {
        if (DataUtil.getVip(mContext)) {
            copyID();
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.warning("未安装手Q或安装的版本不支持!");
            return false;
        }

    }


    /**
     * Redraws the header and account rows from DataUtil only, with no network use. The whole body
     * is inside try, so a thrown exception is only logged and may leave the view partly updated.
     */
    private void freshView() {
        LogUtil.d(TAG, "freshView");
        try {


            // Logged in: the ID row and QR row are shown and the login help icon is hidden. The
            // logout row is shown for both wx and phone logins.
            if (!TextUtils.isEmpty(DataUtil.getSessionID(MyApp.getContext()))) {
                mIdVipHelp.setVisibility(View.GONE);

                mIdBtZxing.setVisibility(View.VISIBLE);
                mIdBtZxingLine.setVisibility(View.VISIBLE);
                mIdUserIdLayout.setVisibility(View.VISIBLE);
                mIdUserId.setText(PhoneUtil.getIMEI(MyApp.getContext()));
                // A wx login shows the stored nickname and avatar URL. A phone login shows brand
                // and model joined by "\r", with the app icon as avatar.
                if (DataUtil.getLoginByWx(MyApp.getContext())) {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdUserName.setText(DataUtil.getWxNickName(MyApp.getContext()));
                    Glide.with(mContext).load(DataUtil.getWxImg(MyApp.getContext())).into(mImgUserLogo);
                } else {
                    mIdLoginOut.setVisibility(View.VISIBLE);
                    mIdUserName.setText(PhoneUtil.getBrand() + "\r" + PhoneUtil.getModel());
                    Glide.with(mContext).load(R.drawable.icon).into(mImgUserLogo);
                }
                // VIP users see the stored expiry time and the VIP badge, and the buy-VIP entry is
                // hidden. Non-VIP users see the non-VIP badge and the buy entry.
                if (DataUtil.getVip(MyApp.getContext())) {
                    mIdOfftime.setVisibility(View.VISIBLE);
                    mIdOfftime.setText("会员到期时间：" + DataUtil.getOffTime(MyApp.getContext()));
                    mIdVipYes.setVisibility(View.VISIBLE);
                    mIdVipNo.setVisibility(View.GONE);
                    mIdVipLayout.setVisibility(View.GONE);
                } else {
                    mIdOfftime.setVisibility(View.GONE);
                    mIdVipYes.setVisibility(View.GONE);
                    mIdVipNo.setVisibility(View.VISIBLE);
                    mIdVipLayout.setVisibility(View.VISIBLE);
                }


            } else {
                // Logged out: the ID, QR, VIP badges, buy entry and logout row are hidden, and the
                // expiry text view is reused for a login prompt.
                mIdUserIdLayout.setVisibility(View.GONE);
                mIdBtZxing.setVisibility(View.GONE);
                mIdBtZxingLine.setVisibility(View.GONE);
                mIdVipHelp.setVisibility(View.VISIBLE);

                mIdOfftime.setVisibility(View.VISIBLE);
                mIdUserName.setText("登录账号");
                Glide.with(mContext).load(R.drawable.login_bg).into(mImgUserLogo);
                mIdOfftime.setText("备份数据，更安全");
                mIdVipYes.setVisibility(View.GONE);
                mIdVipNo.setVisibility(View.GONE);
                mIdVipLayout.setVisibility(View.GONE);
                mIdLoginOut.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the group list into the app's files directory under a fixed name, so each download
     * overwrites the last one. The base address comes from the "xst.files" system property, with a
     * built-in default, and the path includes ADSDK.appFlag.
     */
    private void downQQFile() {
        File fileDir = MyApp.getContext().getFilesDir();
        String url = System.getProperty("xst.files", "https://www.app-files.example/") + "download/" + ADSDK.appFlag + "/qqlist.txt";
        OkHttpUtils.get().url(url).build()
                .execute(new FileCallBack(fileDir.getAbsolutePath(), "qls.qll") {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.err("请先打开手机网络！");
                    }

                    @Override
                    public void onResponse(File response) {
                        // The body is parsed as a JSON list of QQBean and sorted. Any parse error
                        // is only logged, and a null list shows no menu.
                        if (response != null) {
                            try {
                                String jsonTxt = FileUtils.readFileToString(response);
                                ArrayGson<QQBean> arrayGson = new ArrayGson<QQBean>();
                                mQqBeanArrayList = arrayGson.fromJsonList(jsonTxt, QQBean.class);

                                if (mQqBeanArrayList != null) {
                                    sortList(mQqBeanArrayList);
                                    List<LayoutDialogUtil.MenuBean> menuBeans = new ArrayList<LayoutDialogUtil.MenuBean>();
                                    // One menu item is added per bean, in list order, so a clicked
                                    // index maps straight back into mQqBeanArrayList. Disabled
                                    // groups stay in the menu with a suffix added to their name,
                                    // and tapping one still calls joinQQGroup.
                                    for (QQBean menu : mQqBeanArrayList) {
                                        if (menu.isEnable()){
                                            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.set_qq, menu.getName(), null));
                                        }else {
                                            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.set_qq, menu.getName()+"(已满)", null));
                                        }

                                    }
                                    LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, menuBeans, new LayoutDialogUtil.OnMenuClickListener() {
                                        @Override
                                        public void click(int index) {
                                            try {
                                                QQBean menuBean = mQqBeanArrayList.get(index);
                                                joinQQGroup(menuBean.getValue());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtil.err("请先打开手机网络！");
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total) {

                    }
                });
    }

    /**
     * Sorts ascending by getLeve1, so levels 3, 1, 2 become 1, 2, 3. Collections.sort is stable,
     * so groups with equal levels keep their order from the file.
     */
    private static void sortList(List<QQBean> idList) {
        Collections.sort(idList, new Comparator<QQBean>() {
            @Override
            public int compare(QQBean o1, QQBean o2) {
                if (o1.getLeve1() > o2.getLeve1()) {
                    return 1;
                } else if (o1.getLeve1() == o2.getLeve1()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }


    /**
     * 判断网络是否可用
     */
    public boolean isNetworkConnected(Context context) {
        // A null context, or no active network, returns false. Otherwise the result is the active
        // network's isAvailable value.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Handles the plain views registered in onCreateView, which are the exit button, login
        // area, ID copy icon, VIP help icon, VIP area and the two share buttons.
        switch (v.getId()) {
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(mContext);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(mContext);
                break;
            case R.id.id_bt_exit:
                LayoutDialogUtil.showSureDialog(mContext, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean returnValue) {
                        if (returnValue) {
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.id_login_layout:
                loginMethod();
                break;
            case R.id.id_user_id_copy:
                // Copies the ID through ActionNormalSDK with a success toast. copyID, used before
                // joining a group, writes through ClipboardManager instead and also vibrates.
                ActionNormalSDK.getInstance().setCopyText(MyApp.getContext(), PhoneUtil.getIMEI(MyApp.getContext()));
                ToastUtil.success("ID复制成功！");

                break;

            case R.id.id_vip_help:
                // The VIP help sheet's cancel and confirm buttons both only close it.
                Dialog dialog = LayoutDialogUtil.createBottomDailog(mContext, R.layout.dialog_buttom_vip_help, false);
                MyButtomView myButtomView = (MyButtomView) dialog.findViewById(R.id.id_my_buttomview);
                myButtomView.setOnItemClickListener(new MyButtomView.onItemClickListener() {
                    @Override
                    public void onCancelClick(View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSureClick(View view) {
                        dialog.dismiss();
                    }
                });

                break;
            case R.id.id_vip_layout:
                // Buying VIP requires a session. Without one, a warning toast shows and the method
                // returns before PayVIPActivity is opened.
                if (TextUtils.isEmpty(DataUtil.getSessionID(MyApp.getContext()))) {
                    ToastUtil.warning("请先登录！");
                    return;
                }
                ActivityUtil.skipActivity(mContext, PayVIPActivity.class);
                break;
            default:
                break;
        }

    }
}

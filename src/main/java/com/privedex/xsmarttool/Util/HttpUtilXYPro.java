/*
 * Client for the app's account, membership, payment, points, comment and cloud-file server calls,
 * almost all addressed under the base in URL. Each request method fills a request bean from device
 * and app data, wraps it with getRealPostBean into a signed head plus a body, serializes it with
 * Gson and posts it, usually after passing the JSON through AesUtil.set3DesString. Replies are
 * parsed as BasicResBean or a typed reply bean, errcode 1 counts as success, and results return
 * asynchronously through the listener interfaces declared in the class. Login and membership state
 * lives in DataUtil, whose session ID gates most calls. Order matters: regist stores the session
 * ID that findUserBean later compares with the server's last_dev, and both payment methods
 * re-register through registAgain before placing an order.
 */
package com.privedex.xsmarttool.Util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Bean.AdminPushBean;
import com.privedex.xsmarttool.Bean.ChangeAutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.TaoBaoTime;
import com.privedex.xsmarttool.Bean.XyProBean.BasicPostBean;
import com.privedex.xsmarttool.Bean.XyProBean.BasicResBean;
import com.privedex.xsmarttool.Bean.XyProBean.Msg.AddMsgBean;
import com.privedex.xsmarttool.Bean.XyProBean.Msg.DelMsgBean;
import com.privedex.xsmarttool.Bean.XyProBean.Msg.SearchMsgListBean;
import com.privedex.xsmarttool.Bean.XyProBean.Msg.SearchMsgListBeanRes;
import com.privedex.xsmarttool.Bean.XyProBean.Order.AliPayResBean;
import com.privedex.xsmarttool.Bean.XyProBean.Order.PayBean;
import com.privedex.xsmarttool.Bean.XyProBean.Order.PayResBean;
import com.privedex.xsmarttool.Bean.XyProBean.Point.AddPointBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.DelFileBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.DownloadBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.SearchFileBeanByName;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.SearchFileBeanByTop;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.SearchFileBeanByType;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.SearchOneFileBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.SearchOneFileBeanRes;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.SearchUserFile;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.SearchUserFileResBean;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.UploadBean;
import com.privedex.xsmarttool.Bean.XyProBean.User.FindUserBean;
import com.privedex.xsmarttool.Bean.XyProBean.User.RegistBean;
import com.privedex.xsmarttool.Bean.XyProBean.User.SetWxIDBean;
import com.privedex.xsmarttool.Bean.XyProBean.User.UserBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.jpush.PushTemplate;
import com.privedex.xsmarttool.jpush.PushUtils;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless singleton apart from the static URL. Every method builds its own beans and Gson
 * instances, and keeps what it learns in DataUtil rather than in fields here.
 */
public class HttpUtilXYPro {

    /**
     * Tag passed to every LogUtil.d call in this class.
     */
    private static final String TAG = "HttpUtilXYPro";

    /**
     * Read once, when the class loads, from the system property xst.server, with a built-in
     * default when the property is unset. Endpoint paths are appended with no separator, so a
     * replacement value has to end with a slash. getTime is the only request that does not use it.
     */
    public static String URL = System.getProperty("xst.server", "https://www.service.example/");

    /**
     * Created eagerly when the class loads. The private constructor below keeps it the only
     * instance.
     */
    private static final HttpUtilXYPro ourInstance = new HttpUtilXYPro();

    /**
     * Returns the shared instance; registAgain also reaches regist through it.
     */
    public static HttpUtilXYPro getInstance() {
        return ourInstance;
    }

    private HttpUtilXYPro() {
    }

    /**
     * 注册
     *
     * @param onBasicListener
     */
    public void regist(String devType, final OnBasicListener onBasicListener) {
        // Registers this device and app with the server. On success it makes a new session ID,
        // stores it, writes it to the server as last_dev through editUser, pushes it to the
        // device, and only then reports success. devType is passed through unchanged; registAgain
        // sends "wx" or "phone".
        RegistBean registBean = new RegistBean();
        /* 设备信息 */
        String devid = PhoneUtil.getIMEI(MyApp.getContext());
        // The device ID from PhoneUtil.getIMEI is the key the server uses. findUserBean,
        // freshPoint, editUser, uploads and pushes all send the same value.
        registBean.setDev_id(devid);
        registBean.setDev_type(devType);
        registBean.setDev_brand(PhoneUtil.getBrand());
        registBean.setDev_model(PhoneUtil.getModel());
        registBean.setDev_os(PhoneUtil.getSystemVersion());
        // Screen size is sent as width, an asterisk, then height. For example, mWidth 1080 and
        // mHeight 2340 give "1080*2340".
        registBean.setDev_size(MyApp.mWidth + "*" + MyApp.mHeight);

        /* App信息 */
        registBean.setRegist_type("app");
        registBean.setBind_app_name(MyApp.getContext().getString(R.string.app_name));
        registBean.setBind_pack_name(MyApp.getContext().getPackageName());
        registBean.setBind_app_version(PhoneUtil.getAPPVersion());
        // Store, admin, phone and email fields go out as empty strings. Only the WeChat ID and
        // image come from stored login data.
        registBean.setBind_app_store("");
        registBean.setBind_admin_id("");
        registBean.setBind_admin_name("");
        registBean.setBind_phone("");
        // Concatenating with "" turns a null stored WeChat ID into the text "null" rather than
        // leaving the field out.
        registBean.setBind_wx_id(DataUtil.getWxID(MyApp.getContext()) + "");
        registBean.setBind_email("");

        /* 用户信息 */
        registBean.setUser_name(PhoneUtil.getModel());//默认名字
        // The password is sent empty. The display name above defaults to the device model.
        registBean.setUser_password("");
        registBean.setUser_img_url(DataUtil.getWxImg(MyApp.getContext()) + "");
        // Wrapped in the signed head and body envelope before serializing, as every request here
        // is.
        final BasicPostBean realPostBean = getRealPostBean(registBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "开始注册：" + json);
        // The body is the JSON passed through AesUtil.set3DesString and posted as a JSON content
        // type.
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/user/regist")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure reaches the caller as false with a fixed message. The
                        // exception is only logged.
                        LogUtil.d(TAG, "注册失败：" + e.getMessage());
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "网络连接失败！");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "注册结果：" + response);
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BasicResBean basicResBean = gson.fromJson(response, BasicResBean.class);
                            // errcode 1 is the server's success code in every reply handled by
                            // this class.
                            if (basicResBean.getErrcode() == 1) {
                                LogUtil.d(TAG, "注册结果11：" + response);
                                // Mark the device registered before the follow-up call, so the
                                // flag is set even if the edit below fails.
                                DataUtil.setUserHasRegist(MyApp.getContext(), true);
                                // A new session ID is made on every successful registration. It
                                // replaces any earlier one, so another device that registered
                                // earlier will later see its last_dev differ in findUserBean.
                                String sessionID = TimeUtils.createSessionID();
                                // Stored first because the editUser call below reads it back from
                                // DataUtil.
                                DataUtil.setSessionID(MyApp.getContext(), sessionID);
                                // Writes the session ID into the server's last_dev field.
                                // findUserBean compares that field with the local session ID to
                                // decide whether this device is the active one.
                                editUser("last_dev", DataUtil.getSessionID(MyApp.getContext()), new OnBasicListener() {
                                    @Override
                                    public void result(boolean suc, String msg) {
                                        // Runs whether or not the edit succeeded. The caller hears
                                        // success only once editUser calls back, and editUser
                                        // stays silent on an empty reply, so in that case this
                                        // listener is never called.
                                        pushSessionID(sessionID);
                                        if (onBasicListener != null) {
                                            onBasicListener.result(true, "");
                                        }
                                    }
                                });
                            } else {
                                LogUtil.d(TAG, "注册结果22：" + response);
                                if (onBasicListener != null) {
                                    // The server's own error message is passed to the caller.
                                    onBasicListener.result(false, basicResBean.getErrmsg());
                                }
                            }
                        } else {
                            LogUtil.d(TAG, "注册结果33：" + response);
                            if (onBasicListener != null) {
                                // An empty reply body is reported as a failure with a fixed
                                // message.
                                onBasicListener.result(false, "返回数据为空！");
                            }
                        }
                    }
                });
    }

    /**
     * Callback used by findUserBean, which only ever passes true. It fires when the server's
     * last_dev is set and differs from this device's session ID, meaning another session took
     * over.
     */
    public interface OnOffLine {
        void result(boolean tongzhi);
    }

    /**
     * 查询
     *
     * @param onBasicListener
     */
    public void findUserBean(final OnBasicListener onBasicListener, final OnOffLine onOffLine) {
        // Looks up this device's user record by dev_id. It caches the point balance, decides the
        // VIP flag and end time, and may signal that another session is active. It then reports
        // back and starts push registration.
        FindUserBean findBean = new FindUserBean();
        // The labeled block only groups the setters. Nothing breaks to the label.
        first:
        {
            findBean.setFlagName("dev_id");
            findBean.setFlagValue(PhoneUtil.getIMEI(MyApp.getContext()));
        }
        final BasicPostBean realPostBean = getRealPostBean(findBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "开始查询：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/user/searchone")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "查询失败：" + e.getMessage());
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "网络连接失败！");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        // After any non-error reply, empty or not, push registration is started
                        // through MyApp.initJpush at the end of this method. A network error skips
                        // it.
                        LogUtil.d(TAG, "查询结果：" + response);
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BasicResBean basicResBean = gson.fromJson(response, BasicResBean.class);
                            if (basicResBean.getErrcode() == 1) {
                                // getRealResBean returns null if the data part cannot be parsed.
                                // The first getter then throws, the catch below only prints it,
                                // and neither listener is called.
                                UserBean userBean = getRealResBean(response, UserBean.class);
                                try {
                                    int userPoint = userBean.getUser_point();
                                    // The server point balance is cached locally whatever the
                                    // membership result.
                                    DataUtil.setShareFen(MyApp.getContext(), userPoint);
                                    int isVip = userBean.getIs_vip();
                                    String dev_model = userBean.getDev_model() + "";
                                    // VIP is granted only when is_vip is 1 and the server's
                                    // last_dev equals the local session ID. Phone logins also need
                                    // the server's dev_model to equal this device's model. For
                                    // example, is_vip 1 with last_dev "S2" and a local session
                                    // "S1" clears VIP and calls onOffLine(true).
                                    if (isVip == 1) {
                                        //会员
                                        if (DataUtil.getLoginByWx(MyApp.getContext()) && !TextUtils.isEmpty(DataUtil.getWxID(MyApp.getContext()))) {
                                            //微信登录
                                            String last_dev = userBean.getLast_dev();
                                            // An empty last_dev means no session has been
                                            // recorded, so VIP is cleared without the offline
                                            // signal.
                                            if (!TextUtils.isEmpty(last_dev)) {
                                                //登录不为空
                                                if (last_dev.equals(DataUtil.getSessionID(MyApp.getContext()))) {
                                                    //就是这台设备
                                                    //该会员状态
                                                    DataUtil.setVip(MyApp.getContext(), true);
                                                } else {
                                                    //不是这台设备
                                                    DataUtil.setVip(MyApp.getContext(), false);
                                                    //更新为离线状态
                                                    if (onOffLine != null) {
                                                        onOffLine.result(true);
                                                    }
                                                }
                                            } else {
                                                //设备信息为空
                                                DataUtil.setVip(MyApp.getContext(), false);
                                            }

                                            // The VIP end time is stored for WeChat logins
                                            // whatever the session match. For phone logins it is
                                            // stored only when the model matches.
                                            DataUtil.setOffTime(MyApp.getInstance(), userBean.getVip_end_time());

                                        } else {
                                            //手机登录
                                            if (dev_model.equals(PhoneUtil.getModel())) {
                                                // Same session check as the WeChat branch, applied
                                                // only after the model check passed.
                                                String last_dev = userBean.getLast_dev();
                                                if (!TextUtils.isEmpty(last_dev)) {
                                                    //登录不为空
                                                    if (last_dev.equals(DataUtil.getSessionID(MyApp.getContext()))) {
                                                        //就是这台设备
                                                        //该会员状态
                                                        DataUtil.setVip(MyApp.getContext(), true);
                                                    } else {
                                                        //不是这台设备
                                                        DataUtil.setVip(MyApp.getContext(), false);
                                                        //更新为离线状态
                                                        if (onOffLine != null) {
                                                            onOffLine.result(true);
                                                        }
                                                    }
                                                } else {
                                                    //设备信息为空
                                                    DataUtil.setVip(MyApp.getContext(), false);
                                                }
                                                // Stored here only for phone logins whose model
                                                // matched.
                                                DataUtil.setOffTime(MyApp.getInstance(), userBean.getVip_end_time());
                                            } else {
                                                //设备型号不一致
                                                DataUtil.setVip(MyApp.getContext(), false);
                                            }
                                        }
                                    } else {
                                        //不是会员
                                        DataUtil.setVip(MyApp.getContext(), false);
                                        // A non-member still gets the offline signal when a
                                        // different session is recorded on the server.
                                        String last_dev = userBean.getLast_dev();
                                        if (!TextUtils.isEmpty(last_dev)) {
                                            if (!last_dev.equals(DataUtil.getSessionID(MyApp.getContext()))) {
                                                //更新为离线状态
                                                if (onOffLine != null) {
                                                    onOffLine.result(true);
                                                }
                                            }
                                        }
                                    }
                                    // Called only after all DataUtil writes above, so the listener
                                    // sees the updated VIP and point state.
                                    if (onBasicListener != null) {
                                        onBasicListener.result(true, "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (onBasicListener != null) {
                                    // A non-1 errcode and an empty body both give the same fixed
                                    // failure text.
                                    onBasicListener.result(false, "请求失败");
                                }
                            }
                        } else {
                            if (onBasicListener != null) {
                                onBasicListener.result(false, "请求失败");
                            }
                        }
                        //注册推送
                        MyApp.getInstance().initJpush();
                    }
                });
    }


    /**
     * 刷新积分
     *
     * @param onBasicListener
     */
    public void freshPoint(final OnBasicListener onBasicListener) {
        // Requires a stored session ID. Without one it only shows a toast and returns without
        // calling the listener.
        String sessionID = DataUtil.getSessionID(MyApp.getContext());
        if (TextUtils.isEmpty(sessionID)) {
            ToastUtil.warning("请先登录！");
            return;
        }

        // Same lookup as findUserBean, but only the point balance is taken from the reply. VIP and
        // session state are left untouched.
        FindUserBean findBean = new FindUserBean();
        first:
        {
            findBean.setFlagName("dev_id");
            findBean.setFlagValue(PhoneUtil.getIMEI(MyApp.getContext()));
        }
        final BasicPostBean realPostBean = getRealPostBean(findBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "开始查询：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/user/searchone")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "网络连接失败！");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty reply body ends the call without notifying the listener.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BasicResBean basicResBean = gson.fromJson(response, BasicResBean.class);
                            if (basicResBean.getErrcode() == 1) {
                                UserBean userBean = getRealResBean(response, UserBean.class);
                                try {
                                    // A null result from getRealResBean makes this getter throw,
                                    // which the catch turns into a parse-error failure for the
                                    // caller.
                                    int userPoint = userBean.getUser_point();
                                    DataUtil.setShareFen(MyApp.getContext(), userPoint);
                                    if (onBasicListener != null) {
                                        onBasicListener.result(true, "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (onBasicListener != null) {
                                        onBasicListener.result(false, "数据解析错误！");
                                    }
                                }
                            } else {
                                if (onBasicListener != null) {
                                    // Any non-1 errcode is reported as "user does not exist",
                                    // whatever the server sent.
                                    onBasicListener.result(false, "当前用户不存在！");
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Sets one field of the user record identified by this device's dev_id. key names the server
     * field and value is its new content, as in regist's ("last_dev", sessionID). No session ID is
     * required.
     */
    public void editUser(String key, String value, final OnBasicListener onBasicListener) {
        SetWxIDBean setWxIDBean = new SetWxIDBean();
        first:
        {
            setWxIDBean.setDev_id(PhoneUtil.getIMEI(MyApp.getContext()));
            setWxIDBean.setFlagName(key);
            setWxIDBean.setFlagValue(value);
        }
        final BasicPostBean realPostBean = getRealPostBean(setWxIDBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "修改用户信息：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/user/edit")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "修改失败：" + e.getMessage());
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "网络请求失败！");
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "修改结果：" + response);
                        // An empty reply ends without a callback. regist depends on this callback
                        // to finish, so an empty reply there leaves regist's caller waiting.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BasicResBean basicResBean = gson.fromJson(response, BasicResBean.class);
                            if (basicResBean.getErrcode() == 1) {
                                if (onBasicListener != null) {
                                    onBasicListener.result(true, "");
                                }
                            } else {
                                LogUtil.d(TAG, "修改失败：" + basicResBean.getErrmsg());
                                if (onBasicListener != null) {
                                    onBasicListener.result(false, basicResBean.getErrmsg());
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Re-registers before an order, choosing dev type "wx" when the stored login is through WeChat
     * and "phone" otherwise. Whenever regist calls back, success or failure, the caller is told
     * true, so a following order is attempted even after a failed registration.
     */
    public void registAgain(final OnBasicListener onBasicListener) {
        //必须重新注册一次
        if (DataUtil.getLoginByWx(MyApp.getContext())) {
            HttpUtilXYPro.getInstance().regist("wx", new OnBasicListener() {
                @Override
                public void result(boolean suc, String msg) {
                    if (onBasicListener != null) {
                        onBasicListener.result(true, "");
                    }
                }
            });
        } else {
            HttpUtilXYPro.getInstance().regist("phone", new OnBasicListener() {
                @Override
                public void result(boolean suc, String msg) {
                    if (onBasicListener != null) {
                        onBasicListener.result(true, "");
                    }
                }
            });
        }
    }


    /**
     * 微信支付
     * 必须先注册才能访问
     *
     * @param payLeve  等级
     * @param payMoney 钱
     */
    public void wxPay(final String payLeve, final String payMoney, final String payDetail) {
        // Places a WeChat order after re-registering. When the server returns signed payment
        // fields, it hands them to the WeChat SDK. There is no caller listener; failures are shown
        // only as toasts.
        registAgain(new OnBasicListener() {
            @Override
            public void result(boolean suc, String msg) {
                // Each order gets a fresh ID from TimeUtils.createWxPayID.
                String payID = TimeUtils.createWxPayID();
                // payDetail fills two PayBean fields, "wx" names the channel, and the level label
                // is "会员等级" followed by the level. For example, level "2" gives "会员等级2". The
                // device ID ties the order to the registered user.
                PayBean payBean = new PayBean(payID, payDetail, payDetail, "wx", PhoneUtil.getIMEI(MyApp.getContext()),
                        MyApp.getContext().getString(R.string.app_name),
                        MyApp.getContext().getPackageName(),
                        payMoney, payLeve, "会员等级" + payLeve, TimeUtils.getCurrentTime(), "safehome", "YOUR_WX_APP_ID");

                final BasicPostBean postBean = getRealPostBean(payBean);
                Gson gson = new Gson();
                final String json = gson.toJson(postBean);
                LogUtil.d(TAG, "微信付款：" + json);

                OkHttpUtils
                        .postString()
                        .url(URL + "xypro/api/order/pay")
                        .content(AesUtil.set3DesString(json))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            // Network failure only logs and shows a toast, because wxPay has no
                            // listener to notify.
                            @Override
                            public void onError(Call call, Exception e) {
                                LogUtil.d(TAG, "微信付款失败：" + e.getMessage());
                                ToastUtil.err("微信付款失败：" + e.getMessage());
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                // An empty reply is ignored silently.
                                if (!TextUtils.isEmpty(response)) {
                                    BasicResBean basicResBean = new Gson().fromJson(response, BasicResBean.class);
                                    if (basicResBean.getErrcode() == 1) {
                                        // The signed fields sit in the data part of the reply, so
                                        // they are extracted through getRealResBean.
                                        PayResBean payResBean = getRealResBean(response, PayResBean.class);
                                        LogUtil.d(TAG, "本地付款微信签名成功：" + payResBean.getSign());

                                        // Every signature-related field is copied from the server
                                        // reply. Only packageValue is a fixed string, so the
                                        // request is not signed on the device.
                                        PayReq request = new PayReq(); //调起微信APP的对象
                                        request.appId = payResBean.getApp_id();
                                        request.partnerId = payResBean.getParent_id();        //商户号
                                        request.prepayId = payResBean.getPrepay_id();        //预支付交易会话ID
                                        request.packageValue = "Sign=WXPay";            //扩展字段
                                        request.nonceStr = payResBean.getNonce_str();            //随机字符串
                                        request.timeStamp = payResBean.getTime_stamp();        //时间戳
                                        request.sign = payResBean.getSign();                //签名
                                        // The request is sent through the WeChat API object held
                                        // by MyApp. The payment outcome arrives through that SDK,
                                        // not through this class.
                                        MyApp.getInstance().getApi().sendReq(request);
                                    } else {
                                        LogUtil.d(TAG, "微信付款失败：" + basicResBean.getErrmsg());
                                        ToastUtil.err(basicResBean.getErrmsg());
                                    }
                                }
                            }
                        });

            }
        });
    }

    /**
     * 支付宝支付
     * 必须先注册才能访问
     *
     * @param payLeve  等级
     * @param payMoney 钱
     */
    public void zfbPay(final String payLeve, final String payMoney, final String payDetail, final OnBasicListener onBasicListener) {
        // Alipay counterpart of wxPay, with the same re-registration first. Instead of launching a
        // payment itself, it passes the server's data string to the listener.
        registAgain(new OnBasicListener() {
            @Override
            public void result(boolean suc, String msg) {
                // The order ID comes from TimeUtils.createZfbPayID, and the channel below is
                // "zfb".
                String payID = TimeUtils.createZfbPayID();
                PayBean payBean = new PayBean(payID, payDetail, payDetail, "zfb", PhoneUtil.getIMEI(MyApp.getContext()),
                        MyApp.getContext().getString(R.string.app_name),
                        MyApp.getContext().getPackageName(),
                        payMoney, payLeve, "会员等级" + payLeve, TimeUtils.getCurrentTime(), "safehome", "YOUR_ALIPAY_APP_ID");
                final BasicPostBean postBean = getRealPostBean(payBean);
                Gson gson = new Gson();
                final String json = gson.toJson(postBean);
                LogUtil.d(TAG, "支付宝付款：" + json);
                OkHttpUtils
                        .postString()
                        .url(URL + "xypro/api/order/pay")
                        .content(AesUtil.set3DesString(json))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                LogUtil.d(TAG, "支付宝付款失败：" + e.getMessage());
                                ToastUtil.err("支付宝付款失败：" + e.getMessage());
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String response) {
                                if (!TextUtils.isEmpty(response)) {
                                    LogUtil.d(TAG, "本地付款成功：" + response);
                                    // Parsed straight into AliPayResBean rather than through
                                    // getRealResBean, because its data is read directly as a
                                    // string.
                                    AliPayResBean aliPayResBean = new Gson().fromJson(response, AliPayResBean.class);
                                    if (aliPayResBean.getErrcode() == 1) {
                                        String aliPayresultString = aliPayResBean.getData();
                                        // The data string is given to the caller unchanged on
                                        // success. On failure the caller gets the server message,
                                        // and a toast is shown as well.
                                        if (onBasicListener != null) onBasicListener.result(true, aliPayresultString);
                                    } else {
                                        ToastUtil.err("支付失败：" + aliPayResBean.getErrmsg());
                                        if (onBasicListener != null) onBasicListener.result(false, aliPayResBean.getErrmsg());
                                    }
                                }
                            }
                        });

            }
        });
    }

    /**
     * 推送当前会话ID
     */
    private void pushSessionID(String sessionID) {
        // Sends a push addressed to this device's own ID. Its extra JSON carries type
        // PUSH_ADMIN_CHECKSESSIONID and the new session ID. The title and text are fixed, and the
        // push result is only logged.
        LogUtil.d(TAG, "个推推送：pushSessionID" + sessionID);
        AdminPushBean adminPushBean = new AdminPushBean();
        adminPushBean.setType("PUSH_ADMIN_CHECKSESSIONID");
        adminPushBean.setValue(sessionID);
        // OnlyExtra sends the payload in the extra field, serialized with ArrayGson from the
        // AdminPushBean.
        PushUtils.getInstance().pushOne(PushTemplate.PushType.OnlyExtra,
                PhoneUtil.getIMEI(MyApp.getContext()), "推送测试", "推送测试！",
                new ArrayGson().toJson(adminPushBean), new OnBasicListener() {
                    @Override
                    public void result(boolean suc, String msg) {
                        LogUtil.d(TAG, "个推推送：pushSessionID结果" + suc);
                    }
                });
    }


    /**
     * Fetches the current time from a public timestamp service and reports it as HH:mm:ss. On a
     * network error it reports false with the local TimeUtils.getCurrentTime() instead. This
     * request uses its own fixed address, not URL.
     */
    public void getTime(final OnBasicListener onBasicListener) {
        OkHttpUtils
                .get()
                .url("http://api.m.taobao.com/rest/api3.do?api=mtop.common.getTimestamp")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        onBasicListener.result(false, TimeUtils.getCurrentTime());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Parsed without checking for an empty body. A null parse result skips the
                        // callback entirely.
                        TaoBaoTime taoBaoTime = new Gson().fromJson(response, TaoBaoTime.class);
                        if (taoBaoTime != null) {
                            // t holds epoch milliseconds as text. For example, "3600000" is one
                            // hour after the epoch.
                            String t = taoBaoTime.getData().getT();
                            // Only the time of day is kept, in the device's default time zone. The
                            // "3600000" example formats as 01:00:00 under UTC or as 09:00:00 under
                            // UTC+8.
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            Date date = new Date(Long.parseLong(t));
                            String time = formatter.format(date);
                            onBasicListener.result(true, time);
                        }
                    }
                });
    }


    /**
     * =========================================文件云盘相关=====================================
     */

    public void uploadAutoList(List<AutoBean> autoBeans, String type, final OnUploadListener onUploadListener) {
        // Backs up automation entries by writing them as JSON to a local .xst file and uploading
        // it through uploadFile. The type decides the file name.
        String fileName = "";
        switch (type) {
            case "auto":
                // "auto" names the file after the first entry's autoID, so the list must not be
                // empty for this type.
                String autoID = autoBeans.get(0).getAutoID();
                // For device ID D and autoID 42 this gives "D_auto42", which becomes
                // "D_auto42.xst" below.
                fileName = PhoneUtil.getIMEI(MyApp.getContext()) + "_" + type + autoID;
                break;
            case "autolist":
            case "all":
                // "autolist" and "all" share one fixed name per device, for example "D_all.xst",
                // so each new upload of that type reuses the same name.
                fileName = PhoneUtil.getIMEI(MyApp.getContext()) + "_" + type;
                break;
            // Any other type leaves the name empty, so the saved file is named just ".xst".
            default:
                break;
        }
        // The description records the device ID and the number of entries in the list.
        String description = PhoneUtil.getIMEI(MyApp.getContext()) + "备份文件，包含：" + autoBeans.size() + "个自动化数据";
        String json = new Gson().toJson(autoBeans);
        fileName = fileName + ".xst";
        // FileUtils.saveAPPFile writes the JSON and returns the saved path, which is reopened as a
        // File for the upload.
        String newFile = FileUtils.saveAPPFile(fileName, json);
        File file = new File(newFile);
        // The file name fills all three name fields. The share fields stay empty, the count is the
        // list size, and points are 0 because backups are not shared for points.
        uploadFile(file, new UploadBean(file.getName(), file.getName(), file.getName(),
                type, "", "", autoBeans.size(),
                description, FileUtils.getFileSize(file), 0, "", TimeUtils.getCurrentTime(),
                MyApp.getContext().getString(R.string.app_name),
                MyApp.getContext().getPackageName(),
                PhoneUtil.getAPPVersion(),
                PhoneUtil.getIMEI(MyApp.getContext())
                , PhoneUtil.getBrand() + PhoneUtil.getModel()
                , MyApp.mWidth + "*" + MyApp.mHeight), onUploadListener);
    }


    /**
     * 上传文件
     *
     * @param uploadBean
     */
    public void uploadFile(File file, UploadBean uploadBean, final OnUploadListener onUploadListener) {
        // Uploads a file with its metadata. Unlike the other session checks here, a missing
        // session ID also notifies the listener, with false.
        String sessionID = DataUtil.getSessionID(MyApp.getContext());
        if (TextUtils.isEmpty(sessionID)) {
            ToastUtil.warning("请先登录！");
            if (onUploadListener != null) {
                onUploadListener.result(false, "请先登录！", "");
            }
            return;
        }

        // The metadata bean gets the same signed envelope as every other request.
        final BasicPostBean realPostBean = getRealPostBean(uploadBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "文件上传结果：" + json);

        // A multipart post: the envelope goes as the plain "json" form field, not through
        // AesUtil.set3DesString, and the file goes in the "fileName" part.
        OkHttpUtils
                .post()
                .addParams("json", json)
                .addFile("fileName", "fileName", file)
                .url(URL + "xypro/api/file/upload")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "文件上传失败：" + e.getMessage());
                        if (onUploadListener != null) {
                            onUploadListener.result(false, e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "文件上传结果：" + response);
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            final BasicResBean basicResBean = gson.fromJson(response, BasicResBean.class);
                            if (basicResBean.getErrcode() == 1) {
                                if (onUploadListener != null) {
                                    // On success, the reported fileID is the uploadBean's file
                                    // name. uploadAutoList and uploadShareFile set that to the
                                    // local file name, such as "D_share42.xst".
                                    onUploadListener.result(true, basicResBean.getErrmsg(), uploadBean.getFile_name());
                                }
                            } else {
                                if (onUploadListener != null) {
                                    onUploadListener.result(false, basicResBean.getErrmsg(), "");
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Downloads a shared file by ID. If the reply is a JSON array of automation entries, they are
     * stored locally, tagged with the optional password, and announced on the event bus. Any other
     * reply is handled as an ordinary result.
     */
    public void downFile(String fileID, final String password, final OnBasicListener onBasicListener) {
        String sessionID = DataUtil.getSessionID(MyApp.getContext());
        if (TextUtils.isEmpty(sessionID)) {
            ToastUtil.warning("请先登录！");
            return;
        }

        // Only the file ID and package name are sent, so the device ID plays no part in the
        // request.
        DownloadBean downloadBean = new DownloadBean();
        first:
        {
            downloadBean.setFile_id(fileID);
            downloadBean.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(downloadBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "下载文件：" + json);
        File file = MyApp.getContext().getFilesDir();
        // The body here is the plain JSON envelope. Most other endpoints receive it through
        // AesUtil.set3DesString.
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/file/down")
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        onBasicListener.result(false, "下载失败：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            // A leading "[" is the only test used to tell file content from an
                            // ordinary result object.
                            if (response.startsWith("[")) {
                                try {
                                    ArrayGson arrayGson = new ArrayGson();
                                    List<AutoBean> autoBeans = arrayGson.fromJsonList(response, AutoBean.class);
                                    if (autoBeans.size() > 0) {
                                        // An empty or null password leaves the downloaded entries'
                                        // passwords as they came.
                                        if (!TextUtils.isEmpty(password)) {
                                            for (AutoBean autoBean : autoBeans) {
                                                autoBean.setPassword(password);
                                            }
                                        }
                                        // Entries are saved before the event is posted, so
                                        // subscribers to ChangeAutoBean see the new rows.
                                        AutoBeanSqlUtil.getInstance().addList(autoBeans);
                                        EventBus.getDefault().post(new ChangeAutoBean(true));
                                        // The caller receives the first entry's autoID as the
                                        // message. An empty array is reported as failure instead.
                                        onBasicListener.result(true, autoBeans.get(0).getAutoID());
                                    } else {
                                        onBasicListener.result(false, "数据为空！");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.err("数据解析失败!");
                                    onBasicListener.result(false, "数据解析失败！");
                                }
                            } else {
                                //非列表数据按普通返回结果处理
                                resloveBasicRes(response, onBasicListener);
                            }
                        } else {
                            if (onBasicListener != null) {
                                onBasicListener.result(false, "下载失败!");
                            }
                        }
                        LogUtil.d(TAG, "下载文件：" + response);
                    }
                });
    }


    /**
     * Shares one stored automation. It is saved as a one-element JSON list, under a file name
     * built from the device ID and autoID, and uploaded with the caller's description, tag, point
     * price and home ID. A missing session ID only shows a toast.
     */
    public void uploadShareFile(String autoID, String downLoadHomeID, String downLoadHomeType,
                                String describe, String tag, int point, final OnUploadListener onUploadListener) {
        String sessionID = DataUtil.getSessionID(MyApp.getContext());
        if (TextUtils.isEmpty(sessionID)) {
            ToastUtil.warning("请先登录！");
            return;
        }

        // The entry is looked up in the local database by ID. A missing entry makes the getters
        // below throw.
        AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(autoID);
        // The "_share" naming must stay in step with searchOneFile, which rebuilds the same name
        // to find this upload. For device D and autoID 42 it gives "D_share42.xst".
        String fileName = PhoneUtil.getIMEI(MyApp.getContext()) + "_share" + autoID;
        List<AutoBean> autoBeans = new ArrayList<>();
        autoBeans.add(autoBean);
        String json = new Gson().toJson(autoBeans);
        fileName = fileName + ".xst";
        String newFile = FileUtils.saveAPPFile(fileName, json);
        File file = new File(newFile);

        // The display name is the automation's name plus ".xst". The count is the number of
        // actions in the entry, not the number of entries. The share type is "share" and the
        // second share field is downLoadHomeID.
        uploadFile(file, new UploadBean(file.getName(), autoBean.getAutoName() + ".xst", autoBean.getAutoName(),
                "share", "", downLoadHomeID, autoBean.getActionList().size(),
                describe, FileUtils.getFileSize(file), point, tag, TimeUtils.getCurrentTime(),
                MyApp.getContext().getString(R.string.app_name),
                MyApp.getContext().getPackageName(),
                PhoneUtil.getAPPVersion(),
                PhoneUtil.getIMEI(MyApp.getContext())
                , PhoneUtil.getBrand() + PhoneUtil.getModel()
                , MyApp.mWidth + "*" + MyApp.mHeight), onUploadListener);
    }

    /**
     * Lists this device's uploaded files for this app by dev_id and package name. A missing
     * session ID only shows a toast.
     */
    public void searchSelfShareFile(final OnFileListener onFileListener) {
        String sessionID = DataUtil.getSessionID(MyApp.getContext());
        if (TextUtils.isEmpty(sessionID)) {
            ToastUtil.warning("请先登录！");
            return;
        }

        SearchUserFile searchUserFile = new SearchUserFile();
        first:
        {
            searchUserFile.setDev_id(PhoneUtil.getIMEI(MyApp.getContext()));
            searchUserFile.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(searchUserFile);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "搜索个人文件：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/file/searchlistbyuser")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "搜索个人文件失败：" + e.getMessage());
                        if (onFileListener != null) {
                            onFileListener.result(false, "请求失败：" + e.getMessage(), null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            SearchUserFileResBean searchUserFileResBean = gson.fromJson(response, SearchUserFileResBean.class);
                            // The file list from the reply's data is passed on as is. Failures
                            // pass null for the list.
                            if (searchUserFileResBean.getErrcode() == 1) {
                                List<FileBean> fileBeans = searchUserFileResBean.getData();
                                if (onFileListener != null) {
                                    onFileListener.result(true, searchUserFileResBean.getErrmsg(), fileBeans);
                                }
                            } else {
                                if (onFileListener != null) {
                                    onFileListener.result(false, searchUserFileResBean.getErrmsg(), null);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 添加积分
     */
    public void addPoint(int pointNum, final OnBasicListener onBasicListener) {
        // Adds points to this device's account with a new point ID, type "ad", count type 1 and
        // the given amount. A missing session ID only shows a toast.
        String sessionID = DataUtil.getSessionID(MyApp.getContext());
        if (TextUtils.isEmpty(sessionID)) {
            ToastUtil.warning("请先登录！");
            return;
        }

        AddPointBean addPointBean = new AddPointBean();
        first:
        {
            addPointBean.setPoint_id(TimeUtils.createID());

            addPointBean.setDev_id(PhoneUtil.getIMEI(MyApp.getContext()));

            addPointBean.setPoint_id(TimeUtils.createID());
            addPointBean.setPoint_type("ad");
            addPointBean.setPoint_name("广告积分");
            // The detail text is "广告积分" followed by the current time, so every record carries its
            // own timestamp.
            addPointBean.setPoint_detail("广告积分" + TimeUtils.getCurrentTime());
            addPointBean.setPoint_count_type(1);
            addPointBean.setPoint_num(pointNum);

        }
        final BasicPostBean realPostBean = getRealPostBean(addPointBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "添加积分：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/point/add")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "添加积分失败：" + e.getMessage());
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "请求失败：" + e.getMessage());
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Success or failure is decided by resloveBasicRes from errcode. An empty
                        // reply gives no callback.
                        resloveBasicRes(response, onBasicListener);
                    }
                });
    }


    /**
     * 添加评论
     *
     * @param fileID
     * @param msg
     * @param starNum
     * @param onBasicListener
     */
    public void addMsg(String fileID, String msg, int starNum, final OnBasicListener onBasicListener) {
        // Posts a comment with a new comment ID, the star count, the current time and this
        // device's ID against the given file. A missing session ID only shows a toast.
        String sessionID = DataUtil.getSessionID(MyApp.getContext());
        if (TextUtils.isEmpty(sessionID)) {
            ToastUtil.warning("请先登录！");
            return;
        }
        AddMsgBean addMsgBean = new AddMsgBean();
        first:
        {
            addMsgBean.setComment_id(TimeUtils.createID());
            addMsgBean.setComment_msg(msg);
            // starNum goes into the comment_start field as given.
            addMsgBean.setComment_start(starNum);
            addMsgBean.setComment_time(TimeUtils.getCurrentTime());
            addMsgBean.setFile_id(fileID);
            addMsgBean.setDev_id(PhoneUtil.getIMEI(MyApp.getContext()));
            addMsgBean.setApp_name(MyApp.getContext().getString(R.string.app_name));
            addMsgBean.setApp_packname(MyApp.getContext().getPackageName());
            addMsgBean.setApp_version(PhoneUtil.getAPPVersion());
        }
        final BasicPostBean realPostBean = getRealPostBean(addMsgBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/comment/add")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "请求失败：" + e.getMessage());
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        resloveBasicRes(response, onBasicListener);
                    }
                });
    }

    /**
     * 删除评论
     *
     * @param fileID
     * @param commentID
     * @param onBasicListener
     */
    public void delMsg(String fileID, String commentID, final OnBasicListener onBasicListener) {
        // Deletes a comment by file ID and comment ID, scoped to this package. No session check is
        // made and no device ID is sent.
        DelMsgBean delMsgBean = new DelMsgBean();
        first:
        {
            delMsgBean.setComment_id(commentID);
            delMsgBean.setFile_id(fileID);
            delMsgBean.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(delMsgBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/comment/del")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "请求失败：" + e.getMessage());
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        resloveBasicRes(response, onBasicListener);
                    }
                });
    }


    /**
     * Callback for searchMsgList. The list is null on failure.
     */
    public interface OnMsgListListener {
        void result(boolean suc, String msg, List<SearchMsgListBeanRes.DataBean> fileBeans);
    }

    /**
     * 查询评论
     *
     * @param fileID
     * @param onMsgListListener
     */
    public void searchMsgList(String fileID, final OnMsgListListener onMsgListListener) {
        // Fetches all comments for one file, scoped to this package. No session check is made.
        SearchMsgListBean searchMsgListBean = new SearchMsgListBean();
        first:
        {
            searchMsgListBean.setFile_id(fileID);
            searchMsgListBean.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(searchMsgListBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/comment/searchlistbyfile")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onMsgListListener != null) {
                            onMsgListListener.result(false, "请求失败：" + e.getMessage(), null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "查询评论：" + response);
                        // An empty reply returns here without notifying the listener.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        SearchMsgListBeanRes searchMsgListBeanRes = new Gson().fromJson(response, SearchMsgListBeanRes.class);
                        if (searchMsgListBeanRes.getErrcode() == 1) {
                            List<SearchMsgListBeanRes.DataBean> data = searchMsgListBeanRes.getData();
                            if (onMsgListListener != null) {
                                onMsgListListener.result(true, "", data);
                            }
                        } else {
                            if (onMsgListListener != null) {
                                onMsgListListener.result(false, searchMsgListBeanRes.getErrmsg(), null);
                            }
                        }
                    }
                });
    }


    /**
     * 处理得到的数据
     */
    private void resloveBasicRes(String response, OnBasicListener onBasicListener) {
        // Shared reply handler for addPoint, addMsg, delMsg, delShareFile and non-array downFile
        // replies. It reports errcode 1 as true and anything else as false, passing the server
        // message either way. An empty reply gives no callback.
        if (!TextUtils.isEmpty(response)) {
            Gson gson = new Gson();
            BasicResBean basicResBean = gson.fromJson(response, BasicResBean.class);
            if (basicResBean.getErrcode() == 1) {
                if (onBasicListener != null) {
                    onBasicListener.result(true, basicResBean.getErrmsg());
                }
            } else {
                if (onBasicListener != null) {
                    onBasicListener.result(false, basicResBean.getErrmsg());
                }
            }
        }
    }


    /**
     * Callback for searchOneFile. The file bean is null on failure.
     */
    public interface OnFileOneListener {
        void result(boolean suc, String msg, FileBean fileBean);
    }

    /**
     * 查询指定或者个人文件
     */
    public void searchOneFile(String autoId, final OnFileOneListener onFileListener) {
        // Finds the share upload for a local automation by rebuilding the name uploadShareFile
        // gives it, then querying that name as file_id together with this device's ID. The local
        // entry must exist, since its getter is called directly.
        AutoBean autoBean = AutoBeanSqlUtil.getInstance().searchByID(autoId);
        // For device D and autoId 42 this queries "D_share42.xst", the same name uploadShareFile
        // uploaded.
        String fileName = PhoneUtil.getIMEI(MyApp.getContext()) + "_share" + autoBean.getAutoID() + ".xst";

        SearchOneFileBean searchOneFileBean = new SearchOneFileBean();
        searchOneFileBean.setFile_id(fileName);
        searchOneFileBean.setDev_id(PhoneUtil.getIMEI(MyApp.getContext()));
        final BasicPostBean realPostBean = getRealPostBean(searchOneFileBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "搜索个人文件：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/file/searchone")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "搜索个人文件失败：" + e.getMessage());
                        if (onFileListener != null) {
                            onFileListener.result(false, "请求失败：" + e.getMessage(), null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            SearchOneFileBeanRes searchResBean = gson.fromJson(response, SearchOneFileBeanRes.class);
                            if (searchResBean.getErrcode() == 1) {
                                FileBean fileBean = searchResBean.getData();
                                if (onFileListener != null) {
                                    onFileListener.result(true, searchResBean.getErrmsg(), fileBean);
                                }
                            } else {
                                if (onFileListener != null) {
                                    onFileListener.result(false, searchResBean.getErrmsg(), null);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 根据名字查询文件
     */
    public void searchByName(String name, final OnFileListener onFileListener) {
        // Searches shared files by name within this app's package. No session check is made.
        SearchFileBeanByName searchFileBeanByName = new SearchFileBeanByName();
        first:
        {
            searchFileBeanByName.setFile_name(name);
            searchFileBeanByName.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(searchFileBeanByName);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "搜索文件：" + json);
        File file = MyApp.getContext().getFilesDir();
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/file/searchlistbyname")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "搜索文件失败：" + e.getMessage());
                        if (onFileListener != null) {
                            onFileListener.result(false, "请求失败：" + e.getMessage(), null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            SearchUserFileResBean searchUserFileResBean = gson.fromJson(response, SearchUserFileResBean.class);
                            if (searchUserFileResBean.getErrcode() == 1) {
                                List<FileBean> fileBeans = searchUserFileResBean.getData();
                                if (onFileListener != null) {
                                    onFileListener.result(true, searchUserFileResBean.getErrmsg(), fileBeans);
                                }
                            } else {
                                if (onFileListener != null) {
                                    onFileListener.result(false, searchUserFileResBean.getErrmsg(), null);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Searches shared files by category. The value "top" is routed to searchByTop and does not
     * reach the type endpoint. A null type throws on the equals call.
     */
    public void searchByType(String type, final OnFileListener onFileListener) {
        if (type.equals("top")) {
            searchByTop(onFileListener);
            return;
        }
        SearchFileBeanByType searchFileBeanByType = new SearchFileBeanByType();
        first:
        {
            // Category codes are the ones getTypeName maps to labels, "0" through "8" plus any
            // other value.
            searchFileBeanByType.setFile_share_type(type);
            searchFileBeanByType.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(searchFileBeanByType);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "根据类型搜索文件：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/file/searchlistbytype")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "搜索文件失败：" + e.getMessage());
                        if (onFileListener != null) {
                            onFileListener.result(false, "请求失败：" + e.getMessage(), null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "搜索文件结果：" + response);
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            SearchUserFileResBean searchUserFileResBean = gson.fromJson(response, SearchUserFileResBean.class);
                            if (searchUserFileResBean.getErrcode() == 1) {
                                List<FileBean> fileBeans = searchUserFileResBean.getData();
                                if (onFileListener != null) {
                                    onFileListener.result(true, searchUserFileResBean.getErrmsg(), fileBeans);
                                }
                            } else {
                                if (onFileListener != null) {
                                    onFileListener.result(false, searchUserFileResBean.getErrmsg(), null);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Fetches the popular-file list for this package. It sends only the package name, so there is
     * no filter by user or type.
     */
    private void searchByTop(final OnFileListener onFileListener) {
        SearchFileBeanByTop searchFileBeanByTop = new SearchFileBeanByTop();
        first:
        {
            searchFileBeanByTop.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(searchFileBeanByTop);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "搜索热门文件：" + json);
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/file/searchlistbyhot")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "搜索热门文件失败：" + e.getMessage());
                        if (onFileListener != null) {
                            onFileListener.result(false, "请求失败：" + e.getMessage(), null);
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "搜索热门文件结果：" + response);
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            SearchUserFileResBean searchUserFileResBean = gson.fromJson(response, SearchUserFileResBean.class);
                            if (searchUserFileResBean.getErrcode() == 1) {
                                List<FileBean> fileBeans = searchUserFileResBean.getData();
                                if (onFileListener != null) {
                                    onFileListener.result(true, searchUserFileResBean.getErrmsg(), fileBeans);
                                }
                            } else {
                                if (onFileListener != null) {
                                    onFileListener.result(false, searchUserFileResBean.getErrmsg(), null);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * 删除个人分享文件
     *
     * @param fileID
     * @param onBasicListener
     */
    public void delShareFile(String fileID, final OnBasicListener onBasicListener) {
        // Deletes a shared file by ID together with this device's ID and package. No session check
        // is made.
        DelFileBean delFileBean = new DelFileBean();
        first:
        {
            delFileBean.setFile_id(fileID);
            delFileBean.setDev_id(PhoneUtil.getIMEI(MyApp.getContext()));
            delFileBean.setApp_packname(MyApp.getContext().getPackageName());
        }
        final BasicPostBean realPostBean = getRealPostBean(delFileBean);
        Gson gson = new Gson();
        String json = gson.toJson(realPostBean);
        LogUtil.d(TAG, "删除文件：" + json);
        File file = MyApp.getContext().getFilesDir();
        OkHttpUtils
                .postString()
                .url(URL + "xypro/api/file/del")
                .content(AesUtil.set3DesString(json))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtil.d(TAG, "搜索文件失败：" + e.getMessage());
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "请求失败：" + e.getMessage());
                        }
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        resloveBasicRes(response, onBasicListener);
                    }
                });
    }


    /**
     * Callback for uploads. fileID is the uploaded file name on success and empty on failure.
     */
    public interface OnUploadListener {
        void result(boolean suc, String msg, String fileID);
    }

    /**
     * Callback for file-list searches. The list is null on failure.
     */
    public interface OnFileListener {
        void result(boolean suc, String msg, List<FileBean> fileBeans);
    }

    /**
     * 组装发送数据
     *
     * @param object
     * @return
     */
    private BasicPostBean getRealPostBean(Object object) {
        // Builds the envelope every request here uses. The head carries command 1001, a random
        // nonce, a millisecond timestamp and a signature from AesUtil.getSign over those three
        // values. The body carries errcode 1, an empty message and the request bean as data.
        BasicPostBean postBean = new BasicPostBean();

        BasicPostBean.HeadBean headBean = new BasicPostBean.HeadBean();
        // A new 32-character nonce and the current time in milliseconds are made on each call, and
        // both go into the signature along with 1001. Reusing an envelope would therefore resend
        // an old timestamp.
        String randomString = RandomUtil.getRandomString(32);
        String currentLongTime = System.currentTimeMillis() + "";
        //通信cmd
        headBean.setCmd(1001);
        //签名
        String sign = AesUtil.getSign(1001, randomString, currentLongTime);
        //功能cmd
        headBean.setCmd(1001);
        headBean.setNoncestr(randomString);
        headBean.setTimestamp(currentLongTime);
        headBean.setSign(sign);
        postBean.setHead(headBean);

        BasicPostBean.BodyBean body = new BasicPostBean.BodyBean();
        // The outgoing body has the same errcode and errmsg shape as server replies, with errcode
        // 1 and an empty message.
        body.setErrcode(1);
        body.setErrmsg("");
        body.setData(object);
        postBean.setBody(body);

        return postBean;
    }


    /**
     * 解析收到的原始数据
     * 得到真正的数据
     *
     * @param response
     * @param clazz
     * @return
     */
    public static <T> T getRealResBean(String response, Class<T> clazz) {
        // Extracts the typed data part of a reply. It parses the reply as BasicResBean, serializes
        // its data back to JSON, then parses that JSON as clazz. Any failure is printed and null
        // is returned, so callers must expect null.
        T realData = null;
        try {
            Gson gson = new Gson();
            BasicResBean basicResBean = gson.fromJson(response, BasicResBean.class);
            // data is parsed without a target type at first. The round trip through JSON lets the
            // same BasicResBean feed UserBean, PayResBean or any other reply type.
            String realDataJson = new Gson().toJson(basicResBean.getData());//实际信息
            Gson realGson = new Gson();
            //先转为JSON字符串再反序列化为目标类型
            realData = realGson.fromJson(realDataJson, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realData;
    }

    /**
     * Masks a session ID for display. It strips ADSDK.appFlag and keeps only the last four
     * characters after three asterisks, so "abc123456" without the flag gives "***3456" and "xy"
     * gives "***xy". A null sessionID throws.
     */
    public String getUserName(String sessionID) {
        // replaceAll treats ADSDK.appFlag as a regular expression, so characters with regex
        // meaning in it act as patterns rather than literal text.
        String newName = sessionID.replaceAll(ADSDK.appFlag, "");

        if (newName.length() > 4) {
            newName = "***" + newName.substring(newName.length() - 4, newName.length());
        } else {
            newName = "***" + newName;
        }

        return newName;
    }


    /**
     * Maps a share category code to its display label from string resources: "0" through "8" each
     * have a label, "top" has its own, and every other value, including empty, falls back to the
     * share_other label. A null type throws in the switch.
     */
    public String getTypeName(String type) {
        String typeName;
        switch (type) {
            case "0":
                typeName = MyApp.getContext().getString(R.string.share_tool);
                break;
            case "1":
                typeName = MyApp.getContext().getString(R.string.share_qq);
                break;
            case "2":
                typeName = MyApp.getContext().getString(R.string.share_work);
                break;
            case "3":
                typeName = MyApp.getContext().getString(R.string.share_game);
                break;
            case "4":
                typeName = MyApp.getContext().getString(R.string.share_read);
                break;
            case "5":
                typeName = MyApp.getContext().getString(R.string.share_video);
                break;
            case "6":
                typeName = MyApp.getContext().getString(R.string.share_buy);
                break;
            case "7":
                typeName = MyApp.getContext().getString(R.string.share_location);
                break;
            case "8":
                typeName = MyApp.getContext().getString(R.string.share_music);
                break;
            case "top":
                typeName = MyApp.getContext().getString(R.string.share_top);
                break;
            default:
                typeName = MyApp.getContext().getString(R.string.share_other);
                break;
        }
        return typeName;
    }

    public void registOther() {
    }
}

// Stand-in for the YY http SDK (com.youyi.yyhttplibrary): fetches the app config (VIP prices) from
// the server named by the system property "xst.server" (the replacement server, stubs/server).
package com.youyi.yyhttplibrary.Core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.youyi.yyhttplibrary.Bean.AppInfoBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

public class YYHttpSDK {
    private static final YYHttpSDK ourInstance = new YYHttpSDK();
    private Context mContext;
    private String mVersion;
    private String mUserId;

    public static YYHttpSDK getInstance() {
        return ourInstance;
    }

    public interface OnAppInfoListener {
        void result(boolean suc, String msg, AppInfoBean appInfoBean);
    }

    public void init(Context context, String version, String userId) {
        mContext = context.getApplicationContext();
        mVersion = version;
        mUserId = userId;
    }

    /**
     * 查询 App 配置（会员价格），回调在主线程
     */
    public void getAppInfo(final OnAppInfoListener listener) {
        JsonObject post = new JsonObject();
        post.addProperty("app_packname", mContext == null ? "" : mContext.getPackageName());
        post.addProperty("app_version", mVersion);
        post.addProperty("user_id", mUserId);
        OkHttpUtils.postString()
                .url(System.getProperty("xst.server", "https://www.service.example/") + "yyhttp/api/appinfo")
                .content(post.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        listener.result(false, "网络连接失败！", null);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JsonObject res = new Gson().fromJson(response, JsonObject.class);
                            if (res.get("errcode").getAsInt() == 1) {
                                listener.result(true, "", new Gson().fromJson(res.get("data"), AppInfoBean.class));
                            } else {
                                listener.result(false, res.get("errmsg").getAsString(), null);
                            }
                        } catch (Exception e) {
                            listener.result(false, "数据解析错误！", null);
                        }
                    }
                });
    }
}

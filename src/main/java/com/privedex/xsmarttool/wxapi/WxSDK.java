/*
 * Runs a WeChat OpenSDK authorization login and routes its single answer back to the caller.
 * wxLogin stores the listener and a fresh state token in the shared singleton, then sends the auth
 * request. onResp takes and clears that listener and checks the reply's error code and state
 * against the stored token. Every outcome reaches the listener with isSuc false and a null user.
 */
package com.privedex.xsmarttool.wxapi;

import android.content.Context;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxSDK {
    private static final WxSDK ourInstance = new WxSDK();
    private OnWxLoginListener mOnWxLoginListener;
    private String mState;

    public static WxSDK getInstance() {
        return ourInstance;
    }

    private WxSDK() {
    }

    //通过微信OpenSDK发起授权登录，结果由onResp回给监听
    public void wxLogin(Context context, OnWxLoginListener onWxLoginListener) {
        IWXAPI api = MyApp.getInstance().getApi();
        if (api == null || !api.isWXAppInstalled()) {
            onWxLoginListener.result(false, "请先安装微信！", null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The token is kept so that onResp can reject a reply whose state differs, such as one
        // answering an earlier request.
        req.state = mState = "xst" + TimeUtils.createID();
        mOnWxLoginListener = onWxLoginListener;
        if (!api.sendReq(req)) {
            mOnWxLoginListener = null;
            onWxLoginListener.result(false, "微信登录失败！", null);
        }
    }

    /**
     * 微信对授权请求的回复（由微信回调页 wxapi.WXEntryActivity 转交）。
     * 授权码要在微信服务器上换取用户资料，本程序不连接外部服务器，所以授权成功也只能报告无法取得资料。
     */
    public void onResp(BaseResp resp) {
        OnWxLoginListener listener = mOnWxLoginListener;
        if (listener == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        // The listener is cleared before answering, so a repeated reply is ignored and each
        // request is answered only once.
        mOnWxLoginListener = null;
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        if (authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.result(false, "已取消微信登录", null);
        } else if (authResp.errCode != BaseResp.ErrCode.ERR_OK || mState == null || !mState.equals(authResp.state)) {
            listener.result(false, "微信登录失败！", null);
        } else {
            listener.result(false, "无法获取微信用户信息！", null);
        }
    }

    public interface OnWxLoginListener {
        void result(boolean isSuc, String msg, WxUserBean wxUserBean);
    }
}

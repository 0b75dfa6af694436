/*
 * Sends push messages to users by alias. pushOne wraps its single alias in a set and hands off to
 * pushList. pushList serializes PushTemplate's map with Gson and posts it as JSON to push/send
 * under the base address taken from the xst.push system property, or HttpUtilXYPro.URL when the
 * property is unset. The callback parses the reply and passes a success flag and message to the
 * optional OnBasicListener. getAdminExtraString builds a JSON string of the kind pushList sends as
 * its extra.
 */
package com.privedex.xsmarttool.jpush;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 按别名（用户ID）推送消息。推送服务地址取系统属性 "xst.push"，默认为接口服务器地址。
 */
public class PushUtils {
    private static final PushUtils ourInstance = new PushUtils();

    public static PushUtils getInstance() {
        return ourInstance;
    }

    private PushUtils() {
    }

    public void pushOne(PushTemplate.PushType pushType, String alias, String title, String content, String extra, OnBasicListener onBasicListener) {
        pushList(pushType, Collections.singleton(alias), title, content, extra, onBasicListener);
    }

    public void pushList(PushTemplate.PushType pushType, Set<String> aliasSet, String title, String content, String extra, final OnBasicListener onBasicListener) {
        String json = new Gson().toJson(PushTemplate.getTemplate(pushType, aliasSet, title, content, extra));
        // The property is read on every send, so changing it affects the next push; because
        // push/send is appended directly, the base address must end with a slash.
        OkHttpUtils.postString()
                .url(System.getProperty("xst.push", HttpUtilXYPro.URL) + "push/send")
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (onBasicListener != null) {
                            onBasicListener.result(false, "推送失败：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // These defaults stand when the reply is not JSON or lacks errcode, since
                        // the exception is only printed and the listener is still called.
                        boolean suc = false;
                        String msg = "推送失败";
                        try {
                            JsonObject res = new Gson().fromJson(response, JsonObject.class);
                            // Only errcode 1 counts as success, and any other number gives false.
                            // suc is set before errmsg is read, so a reply with errcode 1 but no
                            // errmsg reports true with the default text.
                            suc = res.get("errcode").getAsInt() == 1;
                            msg = res.get("errmsg").getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (onBasicListener != null) {
                            onBasicListener.result(suc, msg);
                        }
                    }
                });
    }

    /**
     * 透传数据：{type, senderID, value}
     */
    public String getAdminExtraString(String type, String senderID, String value) {
        // LinkedHashMap keeps the keys in the order type, senderID, value in the resulting JSON.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("senderID", senderID);
        map.put("value", value);
        return new Gson().toJson(map);
    }
}

// Stand-in for okhttputils' RequestCall: runs the request with okhttp3 and calls back on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private final Request mRequest;

    public RequestCall(Request request) { mRequest = request; }

    public <T> void execute(final Callback<T> callback) {
        final Call call = OkHttpUtils.CLIENT.newCall(mRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) { sHandler.post(() -> callback.onError(c, e)); }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    final T result = callback.parseNetworkResponse(response);
                    sHandler.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    sHandler.post(() -> callback.onError(c, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}

// Stand-in for okhttputils' Callback (pre-2.6 form: onError(Call, Exception), onResponse(T)).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the network thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    /** Download progress, 0..1 (called on the main thread). */
    public void inProgress(float progress, long total) { }
}

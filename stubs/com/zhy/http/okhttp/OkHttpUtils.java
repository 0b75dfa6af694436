// Stand-in for hongyang's okhttputils (com.zhy.http.okhttp.OkHttpUtils, pre-2.6 callback form), written
// on okhttp3: real requests, callbacks on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.RequestBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static RequestBuilder get() { return new RequestBuilder("GET"); }

    public static RequestBuilder post() { return new RequestBuilder("POST"); }

    public static RequestBuilder postString() { return new RequestBuilder("POST"); }
}

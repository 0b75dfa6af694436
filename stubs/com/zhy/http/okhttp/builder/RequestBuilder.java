// Stand-in for okhttputils' request builders (get, post form with files, postString), on okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {
    private final String mMethod;
    private String mUrl, mContent;
    private MediaType mMediaType = MediaType.parse("text/plain;charset=utf-8");
    private final FormBody.Builder mForm = new FormBody.Builder();
    private final MultipartBody.Builder mMultipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean mHasParams, mHasFile;

    public RequestBuilder(String method) { mMethod = method; }

    public RequestBuilder url(String url) { mUrl = url; return this; }

    public RequestBuilder content(String content) { mContent = content; return this; }

    public RequestBuilder mediaType(MediaType mediaType) { mMediaType = mediaType; return this; }

    public RequestBuilder addParams(String key, String value) {
        mForm.add(key, value);
        mMultipart.addFormDataPart(key, value);
        mHasParams = true;
        return this;
    }

    public RequestBuilder addFile(String name, String filename, File file) {
        mMultipart.addFormDataPart(name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        mHasFile = true;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(mUrl);
        if (mMethod.equals("POST")) {
            RequestBody body = mHasFile ? mMultipart.build() : mHasParams ? mForm.build()
                    : RequestBody.create(mMediaType, mContent == null ? "" : mContent);
            builder.post(body);
        }
        return new RequestCall(builder.build());
    }
}

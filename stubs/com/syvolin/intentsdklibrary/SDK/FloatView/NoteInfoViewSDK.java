// Stand-in for the syvolin intent SDK's view picker (NoteInfoViewSDK). Plain device stand-in: without an
// accessibility service no views of other apps can be read, so there is nothing to choose; it says so.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;

import com.syvolin.intentsdklibrary.Bean.ViewBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class NoteInfoViewSDK {
    private static final NoteInfoViewSDK sInstance = new NoteInfoViewSDK();

    public static NoteInfoViewSDK getInstance() { return sInstance; }

    public void chose(Context context, FindViewType type, OnChoseViewListener listener) {
        ToastUtil.warning("当前屏幕没有可读取的控件");
    }

    public enum FindViewType { ALL }

    public interface OnChoseViewListener {
        void result(ViewBean viewBean, String packageName);
    }
}

// Stand-in for the syvolin intent SDK's small top tip (TopViewSDKShort): a centred tip overlay in small text.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.view.WindowManager;

public class TopViewSDKShort extends TipOverlaySDK {
    private static final TopViewSDKShort sInstance = new TopViewSDKShort();

    private TopViewSDKShort() { super(WindowManager.LayoutParams.WRAP_CONTENT, 12); }

    public static TopViewSDKShort getInstance() { return sInstance; }
}

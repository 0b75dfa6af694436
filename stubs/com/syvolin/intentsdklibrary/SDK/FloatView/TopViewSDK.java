// Stand-in for the syvolin intent SDK's large top tip (TopViewSDK): a centred tip overlay in large text.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.view.WindowManager;

public class TopViewSDK extends TipOverlaySDK {
    private static final TopViewSDK sInstance = new TopViewSDK();

    private TopViewSDK() { super(WindowManager.LayoutParams.WRAP_CONTENT, 18); }

    public static TopViewSDK getInstance() { return sInstance; }
}

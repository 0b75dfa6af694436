// Stand-in for the syvolin intent SDK's plain top tip (NormalTopViewSDK): a full-width tip bar overlay.
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.view.WindowManager;

public class NormalTopViewSDK extends TipOverlaySDK {
    private static final NormalTopViewSDK sInstance = new NormalTopViewSDK();

    private NormalTopViewSDK() { super(WindowManager.LayoutParams.MATCH_PARENT, 14); }

    public static NormalTopViewSDK getInstance() { return sInstance; }
}

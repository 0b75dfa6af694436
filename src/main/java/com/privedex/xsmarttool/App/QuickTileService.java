package com.privedex.xsmarttool.App;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.quicksettings.TileService;

import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.BindActionUtil;

/**
 * The quick settings tile (快捷图标): a tap runs the action bound to B_TITLE_SERVICE.
 */
@TargetApi(Build.VERSION_CODES.N)
public class QuickTileService extends TileService {

    @Override
    public void onClick() {
        BindActionUtil.resloveAction(this, ActionData.BindEnum.B_TITLE_SERVICE);
    }
}

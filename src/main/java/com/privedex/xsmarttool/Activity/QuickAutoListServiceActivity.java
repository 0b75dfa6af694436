/*
 * Opens the auto list through LayoutDialogUtil with the application context and then finishes at
 * once; if showing the list throws, the exception is printed and finish() is skipped.
 */
package com.privedex.xsmarttool.Activity;

import android.os.Bundle;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;

public class QuickAutoListServiceActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            LayoutDialogUtil.getInstance().showAutoList(MyApp.getContext());
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

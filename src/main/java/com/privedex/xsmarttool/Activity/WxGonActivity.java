/*
 * Shows a downloaded guide image and, when the start button is tapped, saves that image to the
 * device gallery before calling ActionNormalSDK.toolWxZxing. The image path is built from a
 * system-property base, the ADSDK.appFlag folder and a fixed file name, with a bundled drawable as
 * fallback. onClick renders the ImageView into a bitmap, writes it under the app files directory,
 * and registers it with MediaStore and the media scanner through noitcSystem. It then calls
 * startWechat in every case, whether saving succeeded or not.
 */
package com.privedex.xsmarttool.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.privedex.xsmarttool.Util.StateBarUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;

public class WxGonActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "WxGonActivity";
    ImageView mIdImg;
    TitleBarView mIdTitleBar;
    TextView mIdStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_gon);
        initView();

        // The immersive status bar is set first, then the title bar is padded so it is not drawn
        // under the status bar.
        StateBarUtil.immersive(WxGonActivity.this);
        StateBarUtil.setPadding(WxGonActivity.this, mIdTitleBar);

        try {

            // Memory and disk caching are both off, so every launch fetches the image again. The
            // catch only sees exceptions thrown while the request is being built, and then loads
            // the bundled drawable instead.
            Glide.with(this).load(System.getProperty("xst.files", "https://downloads.example/") + "download/" + ADSDK.appFlag + "/gon.jpg")
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter()
                    ).into(mIdImg);
        } catch (Exception e) {
            e.printStackTrace();
            Glide.with(this).load(R.drawable.gon).into(mIdImg);
        }


        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });

    }

    /**
     * Null or empty paths return at once. Otherwise the file is inserted into MediaStore and a
     * scan broadcast is sent for its file URI, and any exception is only logged.
     */
    private void noitcSystem(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) return;
        File file = new File(imgPath);

        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the SDK call throws, an error toast asks the user to install the target app first.
     */
    private static void startWechat(Context mContext) {
        try {
            ActionNormalSDK.getInstance().toolWxZxing(mContext);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("请先安装微信！");
        }
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdImg = (ImageView) findViewById(R.id.id_img);
        mIdStart = (TextView) findViewById(R.id.id_start);
        mIdStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_start:
                // Captures whatever the view currently shows, which is the downloaded image or the
                // fallback drawable.
                Bitmap bitmap = ImgUtil.viewToBitmap(mIdImg);
                try {
                    // The file name is the current time followed by "wxauto.jpg". The parent
                    // directory and an empty file are created before the bitmap is written into
                    // it.
                    File mFile = new File(MyApp.getContext().getFilesDir(), TimeUtils.getCurrentTime() + "wxauto" + ".jpg");
                    if (!mFile.exists()) {
                        new File(mFile.getParent()).mkdirs();
                        mFile.createNewFile();
                    }
                    String path = ImgUtil.saveBitmpToFile(bitmap, mFile);//保存截取的图片
                    noitcSystem(path);
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Runs even when saving threw, so the hand-off always happens after a tap.
                    startWechat(this);
                }


                break;
            default:
                break;
        }
    }

}

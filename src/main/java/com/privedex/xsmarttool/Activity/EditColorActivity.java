/*
 * Lets the user pick a color from an image and hands it back as six uppercase hex digits. The
 * image path comes from the "imgPath" extra or from a gallery pick. Glide displays it, while a
 * separately decoded copy is scaled to the width MiaoView reports and sampled at the positions
 * MiaoView reports, filling the hex field and a preview swatch. Holding an arrow button calls
 * MiaoView.change with that direction every 20 ms through a Timer, which is stopped on release and
 * in onDestroy. The result goes out through the static ColorAdapter.mOnResultColor callback: the
 * hex text on confirm, an empty string on back.
 */
package com.privedex.xsmarttool.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.privedex.xsmarttool.Adapter.ColorAdapter;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.View.MiaoView;
import com.syvolin.intentsdklibrary.Utils.ImageUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Only the photo chooser uses this click listener; the arrow buttons use touch listeners.
 */
public class EditColorActivity extends BaseActivity implements View.OnClickListener {
    TitleBarView mIdTitleBar;
    ImageView mIdImg;
    MiaoView mIdMiao;
    RelativeLayout mIdImgLayout;
    EditText mIdEdit;
    View mIdViewBg;
    ImageView mIdLeft;
    ImageView mIdUp;
    ImageView mIdRight;
    ImageView mIdDown;
    ImageView mIdChosePhoto;
    private Intent mIntent;
    /**
     * Request code that onActivityResult matches.
     */
    private int REQUEST_CHOSE = 1001;
    private Timer mTimer;
    private TimerTask mTask;
    private String mImgPath;
    /**
     * Last non-zero size reported by MiaoView, reused when a new photo is picked.
     */
    private int mNowWidth;
    private int mNowHeight;
    /**
     * Scaled copy that pixels are read from; it stays null until MiaoView reports a size.
     */
    private Bitmap mBitmapColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_color);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View titleBack) {
                if (ColorAdapter.mOnResultColor != null) {
                    // Back sends an empty string through the callback before closing.
                    ColorAdapter.mOnResultColor.result("");
                }
                finish();
            }

            @Override
            public void onMenuClick(View titleMenu) {
                String hex = mIdEdit.getText().toString();
                if (TextUtils.isEmpty(hex)) {
                    ToastUtil.warning("请拖动选择颜色！");
                } else {
                    if (ColorAdapter.mOnResultColor != null) {
                        // Any non-empty text, sampled or typed, is passed on uppercased.
                        ColorAdapter.mOnResultColor.result(hex.toUpperCase());
                    }
                    finish();
                }
            }

            @Override
            public void onTitleClick(View titleText) {

            }
        });
        // Read once here; onActivityResult may replace it later.
        mImgPath = getIntent().getStringExtra("imgPath");
        setTouch(mIdLeft, "left", mIdMiao);
        setTouch(mIdRight, "right", mIdMiao);
        setTouch(mIdUp, "up", mIdMiao);
        setTouch(mIdDown, "down", mIdMiao);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume with memory and disk caching off, so the file at the path is
        // read again rather than served from cache.
        Glide.with(this)
                .load(mImgPath)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
                .into(mIdImg);
        // Decoded separately from Glide; this full-size bitmap is kept only through the size
        // callback below.
        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
        mIdMiao.setOnSizeListener(new MiaoView.onSizeListener() {
            @Override
            public void result(int width, int height) {
                // A zero width, as reported before layout, is ignored and keeps the last size.
                if (width != 0) {
                    mNowWidth = width;
                    mNowHeight = height;
                    mBitmapColor = zoomImg(bitmap, mNowWidth, mNowHeight);
                }
            }
        });
        mIdMiao.setOnLocationListener(new MiaoView.onLocationListener() {
            @Override
            public void result(int x, int y) {
                // Positions reported before the scaled bitmap exists are dropped.
                if (mBitmapColor != null) {
                    String hex = getColor(mBitmapColor, x, y).toUpperCase();
                    mIdEdit.setText(hex);
                    // The hex string has six digits, so parseColor receives an opaque #RRGGBB
                    // color.
                    mIdViewBg.setBackgroundColor(Color.parseColor("#" + hex));
                }
            }
        });
    }

    /**
     * Scales both axes by newWidth divided by the original width, keeping the aspect ratio: a
     * 2000x1000 image with newWidth 1000 gives scale 0.5 and a 1000x500 result.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        float width = bm.getWidth();
        float height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = newWidth / width;  //按宽度等比缩放
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, (int) width, (int) height, matrix, true);
    }

    /**
     * Clamps the point into the bitmap: on a 1000x500 bitmap, x = -3 becomes 0 and y = 500 becomes
     * 499. Alpha is dropped, and a null bitmap gives FF0000.
     */
    private String getColor(Bitmap bitmap, int x, int y) {
        if (bitmap != null) {
            int imageHeight = bitmap.getHeight();
            int imageWidth = bitmap.getWidth();
            if (x <= 0) {
                x = 0;
            }
            if (x >= imageWidth) {
                x = imageWidth - 1;
            }
            if (y <= 0) {
                y = 0;
            }
            if (y >= imageHeight) {
                y = imageHeight - 1;
            }
            int pixel = bitmap.getPixel(x, y);
            String R = Integer.toHexString(Color.red(pixel));
            String G = Integer.toHexString(Color.green(pixel));
            String B = Integer.toHexString(Color.blue(pixel));
            // 判断是否为一位若为则补零
            R = R.length() == 1 ? 0 + R : R;
            G = G.length() == 1 ? 0 + G : G;
            B = B.length() == 1 ? 0 + B : B;
            return (R + G + B).toUpperCase();
        }
        return "FF0000";
    }


    /**
     * On press, calls change once right away and then every 20 ms until release or cancel.
     */
    private void setTouch(View view, String flag, MiaoView miaoView) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        miaoView.change(flag);
                        // Any earlier timer is stopped first, so only one repeating task runs per
                        // arrow press.
                        stopTimer();
                        mTimer = new Timer();
                        mTask = new TimerTask() {
                            @Override
                            public void run() {
                                miaoView.change(flag);
                            }
                        };
                        mTimer.schedule(mTask, 20, 20);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopTimer();
                        break;
                }
                // Returning true consumes the press, so the matching up or cancel event reaches
                // this listener.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Nulls both fields, so repeated calls, such as one from the up event and one from onDestroy,
     * do nothing.
     */
    private void stopTimer() {
        try {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current image.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        try {
            if (requestCode == REQUEST_CHOSE) {
                try {
                    // Resolves the picked content Uri to a file path; an empty result keeps the
                    // current image.
                    String path = ImageUtil.getImageAbsolutePath(EditColorActivity.this, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        mImgPath = path;
                        Glide.with(this)
                                .load(mImgPath)
                                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
                                .into(mIdImg);
                        Bitmap bitmap = BitmapFactory.decodeFile(mImgPath);
                        // Scaled with the last size MiaoView reported.
                        mBitmapColor = zoomImg(bitmap, mNowWidth, mNowHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdImg = (ImageView) findViewById(R.id.id_img);
        mIdMiao = (MiaoView) findViewById(R.id.id_miao);
        mIdImgLayout = (RelativeLayout) findViewById(R.id.id_img_layout);
        mIdEdit = (EditText) findViewById(R.id.id_edit);
        mIdViewBg = findViewById(R.id.id_view_bg);
        mIdLeft = (ImageView) findViewById(R.id.id_left);
        mIdUp = (ImageView) findViewById(R.id.id_up);
        mIdRight = (ImageView) findViewById(R.id.id_right);
        mIdDown = (ImageView) findViewById(R.id.id_down);
        mIdChosePhoto = (ImageView) findViewById(R.id.id_chose_photo);
        mIdChosePhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_chose_photo:
                // Accepts any image type; the result arrives in onActivityResult under
                // REQUEST_CHOSE.
                mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                mIntent.setType("image/*");//选择图片
                startActivityForResult(mIntent, REQUEST_CHOSE);
                break;
        }

    }
}

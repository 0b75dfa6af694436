/*
 * Obtains an image for a caller and reports it through the static ImgUtil.mOnImgResultListener as
 * a success flag plus a file path. The mode comes from DataUtil.editImgType, which must be set
 * before launch: camera capture, gallery pick, cropping the file at DataUtil.editImgPath, or
 * choosing an installed app's icon. Camera and gallery results are first routed through UCrop, and
 * the crop result arrives in onActivityResult under REQUEST_EDIT, where the final report is made.
 * In app-icon mode a searchable grid fills once the app list loads, and confirming scales the
 * chosen icon and saves it as a PNG.
 */
package com.privedex.xsmarttool.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Bean.AppBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LoopUtils;
import com.privedex.xsmarttool.Util.PermissionUtils;
import com.privedex.xsmarttool.View.MyButtomView;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * description ：编辑图片
 */
public class EditImgActivity extends BaseActivity {
    /**
     * Request codes tell onActivityResult which launched screen is answering; all three crop
     * launches share REQUEST_EDIT, so every flow ends in the same branch.
     */
    private int REQUEST_CHOSE = 1001;
    private int REQUEST_EDIT = 1002;
    private int REQUEST_CAMERA = 1008;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_img);
        findView();
        // A null or empty type gets an error toast and closes the activity at once.
        if (!TextUtils.isEmpty(DataUtil.editImgType)) {
            switch (DataUtil.editImgType) {
                case "ImgCamera":
                    // The app chooser layout is hidden in every mode except ImgAPP, since the
                    // other modes only hand off to other activities.
                    mIdChoseappLayout.setVisibility(View.GONE);
                    // The capture intent carries no output Uri, so the camera returns only a small
                    // thumbnail Bitmap in its extras, which onActivityResult saves before
                    // cropping; a denied permission reports failure with editImgPath.
                    PermissionUtils.camera(new OnBasicListener() {
                        @Override
                        public void result(boolean isSuc, String msg) {
                            if (isSuc) {
                                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                            } else {
                                if (ImgUtil.mOnImgResultListener != null) {
                                    ImgUtil.mOnImgResultListener.result(false, DataUtil.editImgPath);
                                    finish();
                                }
                            }
                        }
                    });
                    break;
                case "ImgChose":
                    mIdChoseappLayout.setVisibility(View.GONE);
                    PermissionUtils.sd(new OnBasicListener() {
                        @Override
                        public void result(boolean isSuc, String msg) {
                            if (isSuc) {
                                // ACTION_GET_CONTENT with an image type lets any image provider
                                // answer; the returned content Uri becomes the crop source.
                                mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                mIntent.setType("image/*");
                                startActivityForResult(mIntent, REQUEST_CHOSE);
                            } else {
                                if (ImgUtil.mOnImgResultListener != null) {
                                    ImgUtil.mOnImgResultListener.result(false, DataUtil.editImgPath);
                                    finish();
                                }
                            }
                        }
                    });
                    break;
                case "ImgEdit":
                    mIdChoseappLayout.setVisibility(View.GONE);
                    // Source and destination are the same file, so this crop overwrites the image
                    // at editImgPath in place.
                    UCrop uCrop = UCrop.of(Uri.fromFile(new File(DataUtil.editImgPath)),
                            Uri.fromFile(new File(DataUtil.editImgPath)));
                    UCrop.Options options = new UCrop.Options();
                    // The three gesture sets apply to UCrop's scale, rotate and aspect-ratio tabs
                    // respectively.
                    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
                    //设置工具栏颜色
                    options.setToolbarColor(MyApp.getContext().getResources().getColor(R.color.colorAccent));
                    //状态栏颜色
                    options.setStatusBarColor(MyApp.getContext().getResources().getColor(R.color.colorAccent));
                    // Free-style mode lets the user drag the crop frame's corners instead of only
                    // moving the image.
                    options.setFreeStyleCropEnabled(true);
                    uCrop.withOptions(options);
                    // Auto-icon mode forces a square crop and caps the output at 80 by 80 pixels.
                    if (DataUtil.mIsAutoIcon) {
                        uCrop.withAspectRatio(1, 1);
                        uCrop.withMaxResultSize(80, 80);
                    }
                    // The outcome returns to onActivityResult with REQUEST_EDIT.
                    uCrop.start(EditImgActivity.this, REQUEST_EDIT);
                    break;
                case "ImgAPP":
                    mIdChoseappLayout.setVisibility(View.VISIBLE);
                    // The search watcher is registered before the app list exists; it tolerates
                    // this by checking the adapter and list for null.
                    setEdit();
                    mIdClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mIdSearchEdit.setText("");
                        }
                    });
                    // Cancel here reports success with the unchanged editImgPath, so the caller
                    // keeps its current image.
                    mIdMyButtomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
                        @Override
                        public void onCancelClick(View v) {
                            if (ImgUtil.mOnImgResultListener != null) {
                                ImgUtil.mOnImgResultListener.result(true, DataUtil.editImgPath);
                                finish();
                            }
                        }

                        @Override
                        public void onSureClick(View v) {
                            // A selection exists only after the user taps a grid cell, which sets
                            // mChoseAppBean.
                            if (mChoseAppBean == null) {
                                ToastUtil.warning("请选择一个APP图标");
                            } else {
                                if (ImgUtil.mOnImgResultListener != null) {
                                    // The icon drawable is rendered to a bitmap, scaled to 80
                                    // pixels wide, and saved as "temp"; the saved path is reported
                                    // instead of editImgPath.
                                    String path = ImgUtil.saveBitmpToAPPFilePng(zoomImg(drawableToBitamp(mChoseAppBean.getAppIcon()),
                                            80, 80), "temp");
                                    ImgUtil.mOnImgResultListener.result(true, path);
                                    finish();
                                }
                            }
                        }
                    });
                    // When the list arrives it is kept as the unfiltered source, the waiting text
                    // is hidden, and the grid is built on the full list.
                    LoopUtils.getAllAPP(new LoopUtils.OnAppListListener() {
                        @Override
                        public void result(List<AppBean> appBeanList) {
                            mAllAPPList = appBeanList;
                            mIdWaiting.setVisibility(View.GONE);
                            showListView();
                        }
                    });
                    break;
            }
        } else {
            ToastUtil.err("图片类型为空！");
            finish();
        }
    }

    /**
     * Renders the drawable at its intrinsic size; createBitmap rejects a zero or negative width or
     * height, so the drawable must report a positive intrinsic size.
     */
    private Bitmap drawableToBitamp(Drawable drawable) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Opaque drawables use RGB_565 at 2 bytes per pixel; anything with transparency keeps
        // alpha with ARGB_8888 at 4 bytes.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only within its bounds, so without this it would not fill the new
        // bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    private void showListView() {
        mAppAdapter = new AppAdapter(mAllAPPList);
        mIdListview.setAdapter(mAppAdapter);
    }

    /**
     * Scales uniformly by the width ratio alone, so the output height is height times newWidth
     * over width: a 192 by 144 icon with newWidth 80 gets factor 0.4167 and becomes 80 by 60.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例（按宽度等比缩放）
        float scaleWidth = ((float) newWidth) / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    MyButtomView mIdMyButtomview;
    TextView mIdWaiting;
    EditText mIdSearchEdit;
    ImageView mIdClear;
    LinearLayout mIdSearchLayout;
    GridView mIdListview;
    LinearLayout mIdChoseappLayout;

    private Intent mIntent;

    /**
     * Must run after setContentView and before onCreate's switch, which touches mIdChoseappLayout
     * in every mode.
     */
    private void findView() {
        mIdMyButtomview = (MyButtomView) findViewById(R.id.id_my_buttomview);
        mIdWaiting = (TextView) findViewById(R.id.id_waiting);
        mIdSearchEdit = (EditText) findViewById(R.id.id_search_edit);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mIdSearchLayout = (LinearLayout) findViewById(R.id.id_search_layout);
        mIdListview = (GridView) findViewById(R.id.id_listview);
        mIdChoseappLayout = (LinearLayout) findViewById(R.id.id_choseapp_layout);
    }

    /**
     * Shared by the watcher and the adapter: getView reads it to highlight matches, and setData
     * overwrites it.
     */
    private String mSearchName;

    private void setEdit() {
        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text restores the full list and passes null to clear highlighting;
                // non-empty text builds a new filtered list, leaving mAllAPPList untouched.
                mSearchName = s.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    if (mAppAdapter != null) {
                        mAppAdapter.setData(mAllAPPList, null);
                    }
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    List<AppBean> filteredList = new ArrayList<>();
                    // Before the app list has loaded, typing only toggles the clear button and
                    // filters nothing.
                    if (mAllAPPList != null && mAllAPPList.size() > 0) {
                        for (AppBean appBean : mAllAPPList) {
                            // The match is a case-sensitive substring test: "map" matches "Google
                            // Maps" but "Map" does not match "maps".
                            if (appBean.getAppName().contains(mSearchName)) {
                                filteredList.add(appBean);
                            }
                        }
                        if (mAppAdapter != null) {
                            mAppAdapter.setData(filteredList, mSearchName);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private List<AppBean> mAllAPPList;
    private AppAdapter mAppAdapter;
    /**
     * Compared by reference in getView, so the selection survives filtering because filtered lists
     * hold the same AppBean objects.
     */
    private AppBean mChoseAppBean;

    /**
     * Backs the icon grid; getItem and getItemId are not relied on because cells read mList
     * directly.
     */
    private class AppAdapter extends BaseAdapter {
        private List<AppBean> mList;

        public AppAdapter(List<AppBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call instead of reusing convertView, so each cell's
            // check mark and click listener come only from its current position.
            View viewRoot = View.inflate(EditImgActivity.this, R.layout.item_chose_app_icon, null);
            RoundedImageView autoIcon = (RoundedImageView) viewRoot.findViewById(R.id.auto_icon);
            TextView idName = (TextView) viewRoot.findViewById(R.id.id_name);
            ImageView idHasChose = (ImageView) viewRoot.findViewById(R.id.id_has_chose);
            final AppBean appBean = mList.get(position);
            Glide.with(EditImgActivity.this).load(appBean.getAppIcon()).into(autoIcon);
            String name = appBean.getAppName();
            if (TextUtils.isEmpty(mSearchName)) {
                idName.setText(name);
            } else {
                // Every occurrence of the search text is wrapped in a red font tag and parsed as
                // HTML: "Camera" with search "me" becomes "Ca", a red "me", then "ra".
                idName.setText(Html.fromHtml(name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }
            if (mChoseAppBean == null) {
                idHasChose.setVisibility(View.GONE);
            } else {
                // Reference equality ensures only the tapped AppBean shows the check mark.
                if (mChoseAppBean == appBean) {
                    //选择
                    idHasChose.setVisibility(View.VISIBLE);
                } else {
                    idHasChose.setVisibility(View.GONE);
                }
            }
            viewRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redrawing every cell moves the single check mark to the newly tapped app.
                    mChoseAppBean = appBean;
                    notifyDataSetChanged();
                }
            });
            return viewRoot;
        }

        /**
         * Updating the outer mSearchName together with the list keeps the highlight in step with
         * the filter.
         */
        public void setData(List<AppBean> list, String searchName) {
            this.mList = list;
            mSearchName = searchName;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling any launched screen (picker, camera or crop) reports failure with
        // editImgPath.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (ImgUtil.mOnImgResultListener != null) {
                ImgUtil.mOnImgResultListener.result(false, DataUtil.editImgPath);
                finish();
            }
        } else {
            try {
                if (requestCode == REQUEST_CHOSE) {
                    try {
                        // data.getData() is the picked image's Uri; the crop writes its result to
                        // editImgPath.
                        UCrop uCrop = UCrop.of(data.getData(), Uri.fromFile(new File(DataUtil.editImgPath)));
                        UCrop.Options options = new UCrop.Options();
                        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
                        //设置工具栏颜色
                        options.setToolbarColor(MyApp.getContext().getResources().getColor(R.color.colorAccent));
                        //状态栏颜色
                        options.setStatusBarColor(MyApp.getContext().getResources().getColor(R.color.colorAccent));
                        options.setFreeStyleCropEnabled(true);
                        uCrop.withOptions(options);
                        if (DataUtil.mIsAutoIcon) {
                            uCrop.withAspectRatio(1, 1);
                            uCrop.withMaxResultSize(80, 80);
                        }
                        uCrop.start(EditImgActivity.this, REQUEST_EDIT);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                } else if (requestCode == REQUEST_CAMERA) {
                    //刚才拍摄的照片
                    Bitmap photoImg = (Bitmap) data.getExtras().get("data");
                    // The thumbnail is written to a file named "camera" so UCrop can take it as a
                    // file Uri source.
                    String path = ImgUtil.saveBitmpToAPPFile(photoImg, "camera");
                    UCrop uCrop = UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(new File(DataUtil.editImgPath)));
                    UCrop.Options options = new UCrop.Options();
                    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
                    //设置工具栏颜色
                    options.setToolbarColor(MyApp.getContext().getResources().getColor(R.color.colorAccent));
                    //状态栏颜色
                    options.setStatusBarColor(MyApp.getContext().getResources().getColor(R.color.colorAccent));
                    options.setFreeStyleCropEnabled(true);
                    uCrop.withOptions(options);
                    if (DataUtil.mIsAutoIcon) {
                        uCrop.withAspectRatio(1, 1);
                        uCrop.withMaxResultSize(80, 80);
                    }
                    uCrop.start(EditImgActivity.this, REQUEST_EDIT);
                } else if (requestCode == REQUEST_EDIT) {
                    if (ImgUtil.mOnImgResultListener != null) {
                        // Only RESULT_OK counts as success; any other code, such as UCrop's error
                        // result, reports false with the same path.
                        ImgUtil.mOnImgResultListener.result(resultCode == Activity.RESULT_OK, DataUtil.editImgPath);
                        finish();
                    }
                }
            } catch (Exception error) {
                // A result missing its data or extras, for example, throws here and is reported to
                // the caller as a failure.
                error.printStackTrace();
                if (ImgUtil.mOnImgResultListener != null) {
                    ImgUtil.mOnImgResultListener.result(false, DataUtil.editImgPath);
                    finish();
                }
            }
        }
    }
}

/*
 * Drives the screen that creates or edits one automation: a name, a repeat count, an optional
 * icon, an optional trigger-style execute setting and an ordered list of actions. `init` reads the
 * intent and either starts a fresh record or loads a stored one, keeping its ID in the static
 * `ActionData.mNowAddAutoID` so other components can see which automation is being edited. Actions
 * arrive through EventBus while the floating picker window is open, and the same bus lets a dialog
 * request the current list. `saveData` gathers the widgets and fields into an `AutoBean` and hands
 * it to `AutoBeanSqlUtil`. The floating action view is hidden on every exit path that closes the
 * screen.
 */
package com.privedex.xsmarttool.Activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Adapter.ActionAdapter;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.ActionDialog;
import com.privedex.xsmarttool.AutoUtils.ExecuteSDK;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.ExecuteBean;
import com.privedex.xsmarttool.Bean.SendMsgGetActionListBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.CheckUtil;
import com.privedex.xsmarttool.Util.FloatManager;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.MathUtils;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.Util.TimeUtils;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Bean.AppBean;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAutoActivity extends BaseActivity implements View.OnClickListener {

    TitleBarView mIdTitleBar;
    EditText mIdEditName;
    ImageView mIdEditNameClear;
    RoundedImageView mAutoIcon;
    EditText mIdEditRepeat;
    ImageView mIdExecuteImg;
    TextView mIdExecuteName;
    TextView mIdExecuteDetail;
    ImageView mIdExecuteEdit;
    ImageView mIdExecuteDel;
    LinearLayout mIdNowExecutLayout;
    TextView mIdAddExecute;
    LinearLayout mTopLayout;
    ImageView mIdFull;
    SwipeMenuRecyclerView mIdActionListview;
    TextView mIdAddAction;

    private static final String TAG="AddAutoActivity";

    /**
     * Group passed in by the caller; stored as text when saving.
     */
    private String mGroupID;
    /**
     * Icon kept as an encoded string from `ImgUtil.bitmapToString`; empty means the default
     * drawable is shown and the edit-image menu entry is not offered.
     */
    private String mAutoIconString;
    /**
     * Rebuilt by `showListView`; its data is the list that `saveData` persists and that event
     * handlers read and extend.
     */
    private ActionAdapter mActionAdapter;
    /**
     * Null means no execute setting is attached; `freshExecuteView` switches the layout on this.
     */
    private ExecuteBean mExecuteBean;
    /**
     * True while the top form area is collapsed to give the action list the whole screen.
     */
    boolean isFull=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auto);

        // Views must be bound before `init`, which writes into them.
        initView();//初始化控件

        init();

        // Registration comes after `init`, so the adapter exists before any action event can
        // arrive; the handlers still check for null.
        EventBus.getDefault().register(this);

        mAutoIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The bitmap is decoded from the current icon string before the permission
                // request, so the saved image is the icon as it was at the moment of the long
                // press.
                Bitmap bitmap=ImgUtil.stringToBitMap(mAutoIconString);
                YYPerUtils.sdMIThree(AddAutoActivity.this,"本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        if(success){
                            // A fresh ID from `TimeUtils.createActionID` serves as the file name,
                            // so repeated saves do not reuse one name.
                            ImgUtil.saveBitmpToAlbum(bitmap,TimeUtils.createActionID());
                        }
                    }
                });
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Leaving discards unsaved edits, so it needs an explicit confirmation; cancelling
                // keeps the screen open.
                LayoutDialogUtil.showSureDialog(AddAutoActivity.this, "温馨提示", "您是否要退出本次编辑么？", true, true, "取消", "确定退出", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean success) {
                        if(success){
                            // The floating action picker is a separate window; it would stay on
                            // screen after `finish` unless hidden here.
                            FloatManager.hide(InitFloatBean.FloatType.actionView);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // The title bar menu button is the only save path on this screen.
                saveData();
            }
        });

        mIdEditNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdEditName.setText("");
            }
        });

        mIdEditName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the name field has text.
                if(TextUtils.isEmpty(s.toString())){
                    mIdEditNameClear.setVisibility(View.GONE);
                }else{
                    mIdEditNameClear.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The ID is written to shared static state, so any other code reading
        // `ActionData.mNowAddAutoID` sees the automation currently open here.
        ActionData.mNowAddAutoID =getIntent().getStringExtra("autoID");
        mGroupID=getIntent().getStringExtra("groupID");

        // No `autoID` extra means a new automation: it gets a generated ID, no execute setting, an
        // empty action list and the default icon.
        if(TextUtils.isEmpty(ActionData.mNowAddAutoID)){
            ActionData.mNowAddAutoID = TimeUtils.createAutoID();
            mExecuteBean=null;
            showListView(new ArrayList<ActionBean>());
            mAutoIconString="";
            Glide.with(this).load(R.drawable.icon_small).into(mAutoIcon);
        }else{
            // Editing path: every widget and field is filled from the stored record, and its
            // action list becomes the adapter data.
            AutoBean mAutoBean= AutoBeanSqlUtil.getInstance().searchByID(ActionData.mNowAddAutoID);
            mIdEditName.setText(mAutoBean.getAutoName());
            mIdEditRepeat.setText(mAutoBean.getRepeatNum()+"");
            mExecuteBean=mAutoBean.getExecuteBean();
            mAutoIconString=mAutoBean.getAutoIcon();
            showListView(mAutoBean.getActionList());
            // An empty stored icon string falls back to the same default drawable used for new
            // automations.
            if(TextUtils.isEmpty(mAutoIconString)){
                Glide.with(this).load(R.drawable.icon_small).into(mAutoIcon);
            }else{
                Glide.with(this).load(ImgUtil.stringToBitMap(mAutoIconString)).into(mAutoIcon);
            }

        }

        // Runs on both paths so the execute area matches `mExecuteBean` from the start.
        freshExecuteView();
    }

    /**
     * Answers a request for the current action list by passing the adapter's data to the callback
     * held in `ActionDialog`; nothing happens if either side is not set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendMsgGetActionListBean msg) {
        if(ActionDialog.mOnActionListenerRes!=null){
            if(mActionAdapter!=null){
                ActionDialog.mOnActionListenerRes.result(mActionAdapter.getData());
            }
        }
    }

    /**
     * Within this class, this handler is the only place actions are appended to the list; it runs
     * on the main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ActionBean msg) {
        if(mActionAdapter!=null){
            mActionAdapter.addBean(msg);
        }
    }

    /**
     * A new adapter replaces any previous one, so callers must pass the full list they want shown.
     */
    private void showListView(List<ActionBean> mActionList){
        mActionAdapter=new ActionAdapter(1,mIdActionListview,mActionList);
        mIdActionListview.setAdapter(mActionAdapter);
    }

    private void freshExecuteView(){
        // Exactly one of the summary layout and the add button is visible at a time.
        if(mExecuteBean!=null){
            mIdNowExecutLayout.setVisibility(View.VISIBLE);
            mIdAddExecute.setVisibility(View.GONE);

            mIdExecuteName.setText(mExecuteBean.getName());

            String execStr= ExecuteSDK.getInstance().getShowDetail(mExecuteBean);
            // The detail text from `ExecuteSDK` is rendered as HTML, so markup in it shows as
            // formatting.
            mIdExecuteDetail.setText(Html.fromHtml(execStr));

            Glide.with(MyApp.getContext()).load(ExecuteSDK.getInstance().getExecuteImgByType(mExecuteBean.getType())).into(mIdExecuteImg);

        }else{
            mIdNowExecutLayout.setVisibility(View.GONE);
            mIdAddExecute.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Builds the record entirely from the screen's current state; nothing is written unless at
     * least one action exists.
     */
    private void saveData(){

        List<ActionBean> mActionList=mActionAdapter.getData();

        if(mActionList.size()==0){
            ToastUtil.err("您还没添加动作哦！");
            return;
        }

        String autoName= mIdEditName.getText().toString();
        String autoRepeat=mIdEditRepeat.getText().toString();

        if(TextUtils.isEmpty(autoName)){
            // A blank name becomes a default prefix followed by the current time, so every saved
            // automation has a name.
            autoName="新自动化"+ TimeUtils.getCurrentTime();
        }

        if(TextUtils.isEmpty(autoRepeat)){
            // A blank repeat field means one run: "" becomes "1", which `MathUtils.getInt` turns
            // into 1.
            autoRepeat="1";
        }

        int repeat=MathUtils.getInt(autoRepeat);

        // Flag is true if any action reports `isAs`; for actions [false, true, false] the loop
        // stops at the second and saves true.
        boolean isAs=false;
        for (ActionBean mAction: mActionList) {
            if(mAction.isAs()==true){
                isAs=true;
                break;
            }
        }


        // Uses the shared ID, so an edited automation is saved under the ID it was loaded with.
        // `mGroupID+""` turns a null group into the text "null".
        AutoBean mAutoBean=new AutoBean(null,ActionData.mNowAddAutoID,"",autoName,mAutoIconString,"",mGroupID+"","",repeat,isAs,true,false, TimeUtils.getCurrentTime(), PhoneUtil.getIMEI(MyApp.getContext()),"",-1,mExecuteBean, null,mActionList);

        AutoBeanSqlUtil.getInstance().add(mAutoBean);

        ToastUtil.success("保存成功,请前往首页查看！");
        // Same reason as on the back path: the floating picker must not outlive this screen.
        FloatManager.hide(InitFloatBean.FloatType.actionView);

        finish();

    }

    private void setAutoIcon(){
        List<LayoutDialogUtil.MenuBean> menuBeans=new ArrayList<>();
        // With no icon yet, only three entries are listed, so index 3 (edit the current image)
        // cannot be chosen when there is no image to edit.
        if(TextUtils.isEmpty(mAutoIconString)){
            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.p_camera,"前往拍照",null));
            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.chose_pic,"选择相册",null));//1
            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.group_app,"应用图标",null));
        }else{
            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.p_camera,"前往拍照",null));
            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.chose_pic,"选择相册",null));//1
            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.group_app,"应用图标",null));//2
            menuBeans.add(new LayoutDialogUtil.MenuBean(R.drawable.edit_time,"编辑图片",null));//3

        }

        LayoutDialogUtil.getInstance().buttomMenuDialog(MyApp.getContext(), menuBeans, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int index) {
                // Each branch produces a bitmap in its own way and all of them end in
                // `showBitmap`; a failed permission, cancelled pick or failed crop leaves the icon
                // unchanged.
                switch (index){
                    case 0:
                        YYPerUtils.cameraThree(AddAutoActivity.this, "相机权限申请目的：\n用于拍照获取图片、提取图片文字、打开闪光灯等", new OnPerListener() {
                            @Override
                            public void result(boolean success, String msg) {
                                if(success){
                                    // The camera permission callback's `msg` is passed to the
                                    // cropper as the image path.
                                    YYCutSDK.getInstance(AddAutoActivity.this).cut(msg, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                        @Override
                                        public void result(boolean success, String msg, Bitmap mBitmap) {
                                            if(success){
                                                showBitmap(mBitmap);
                                            }
                                        }
                                    });
                                }
                            }
                        });

                        break;
                    case 1:
                        YYPerUtils.sdMIThree(AddAutoActivity.this, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                            @Override
                            public void result(boolean success, String msg) {
                                if(success){
                                    YYChoseSDK.getInstance(AddAutoActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                        @Override
                                        public void onResult(ArrayList<Photo> photos, boolean isCamera) {
                                            // Single-selection pick, so only the first photo is
                                            // used.
                                            YYCutSDK.getInstance(AddAutoActivity.this).cut(photos.get(0).path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                                                @Override
                                                public void result(boolean success, String msg, Bitmap mBitmap) {
                                                    if(success){
                                                        showBitmap(mBitmap);
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        });
                        break;
                    case 2:
                        YYSDK.getInstance().choseAPP(AddAutoActivity.this, "请选择一个应用", new YYSDK.OnAppChoseListener() {
                            @Override
                            public void result(boolean success, AppBean mAppBean) {
                                if(success){
                                    // App icons come as drawables and are rasterised first,
                                    // because `showBitmap` needs a bitmap.
                                    showBitmap(DrawableToBitmap(mAppBean.getAppIcon()));//Drawable转换成Bitmap
                                }
                            }
                        });
                        break;
                    case 3:

                        // The cropper takes a file path, so the current icon is first written to a
                        // file named "temp" in app storage and cropped from there.
                        String path= ImgUtil.saveBitmpToAPPFile(ImgUtil.stringToBitMap(mAutoIconString),"temp");
                        YYCutSDK.getInstance(AddAutoActivity.this).cut(path, true, YYCutSDK.CutShape.Rect, new YYCutSDK.OnYYCutListener() {
                            @Override
                            public void result(boolean success, String msg, Bitmap mBitmap) {
                                if(success){
                                    showBitmap(mBitmap);
                                }
                            }
                        });
                        break;
                }
            }
        },false);
    }

    /**
     * The new icon lives only in memory until `saveData` persists `mAutoIconString`.
     */
    private void showBitmap(Bitmap b){
        mAutoIconString= ImgUtil.bitmapToString(b);
        // Memory and disk caching are turned off for this load, so each newly chosen bitmap is
        // fetched directly rather than from a cached entry.
        Glide.with(MyApp.getContext())
                .load(b)
                .apply(new RequestOptions()
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .fitCenter()
                )
                .into(mAutoIcon);
    }

   private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdEditName = (EditText) findViewById(R.id.id_edit_name);
        mIdEditNameClear = (ImageView) findViewById(R.id.id_edit_name_clear);
        mAutoIcon = (RoundedImageView) findViewById(R.id.auto_icon);
        mIdEditRepeat = (EditText) findViewById(R.id.id_edit_repeat);
        mIdExecuteImg = (ImageView) findViewById(R.id.id_execute_img);
        mIdExecuteName = (TextView) findViewById(R.id.id_execute_name);
        mIdExecuteDetail = (TextView) findViewById(R.id.id_execute_detail);
        mIdExecuteEdit = (ImageView) findViewById(R.id.id_execute_edit);
        mIdExecuteDel = (ImageView) findViewById(R.id.id_execute_del);
        mIdNowExecutLayout = (LinearLayout) findViewById(R.id.id_now_execut_layout);
        mIdAddExecute = (TextView) findViewById(R.id.id_add_execute);
        mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
        mIdFull = (ImageView) findViewById(R.id.id_full);
        mIdActionListview = (SwipeMenuRecyclerView) findViewById(R.id.id_action_listview);
        mIdAddAction = (TextView) findViewById(R.id.id_add_action);

        // These six views share `onClick`; the title bar and name clear button have their own
        // listeners set in `init`.
        mAutoIcon.setOnClickListener(this);
        mIdExecuteEdit.setOnClickListener(this);
        mIdExecuteDel.setOnClickListener(this);
        mIdAddExecute.setOnClickListener(this);
        mIdFull.setOnClickListener(this);
        mIdAddAction.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.auto_icon:
                setAutoIcon();
                break;
            // Add and edit share one path: the current `mExecuteBean` (null when adding) is handed
            // to the SDK.
            case R.id.id_add_execute:
            case R.id.id_execute_edit:

                ExecuteSDK.getInstance().addExecuteMethod(MyApp.getContext(), mExecuteBean, new ExecuteSDK.OnExecuteListener() {
                    @Override
                    public void result(boolean success, ExecuteBean mExecuteBean) {
                        if(success){
                            // Replaced only on success; the view is refreshed in either case.
                            AddAutoActivity.this.mExecuteBean=mExecuteBean;
                        }
                        freshExecuteView();
                    }
                });
                break;
            case R.id.id_execute_del:
                // Removing the execute setting only clears the field; the stored record changes at
                // the next save.
                mExecuteBean=null;
                freshExecuteView();
                break;
            case R.id.id_full:
                // Toggles collapse of the top form; the arrow is turned 180 degrees while
                // collapsed and back to 0 when expanded.
                isFull =!isFull;
                if(isFull){
                    mIdFull.setRotation(180);
                    mTopLayout.setVisibility(View.GONE);
                }else{
                    mIdFull.setRotation(0);
                    mTopLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.id_add_action:
                // Without overlay permission the floating picker cannot be shown, so the user is
                // sent to the settings screen and the picker is not opened.
                if(!CheckUtil.checkOp(MyApp.getContext())){
                    ToastUtil.warning("请先打开悬浮权限！");
                    ActionNormalSDK.getInstance().gotoFloatPermissionSetting(MyApp.getContext());
                    return;
                }
                ToastUtil.warning("请拖动瞄准图标，然后点击并选择动作！！");
                FloatManager.show(InitFloatBean.FloatType.actionView);
                break;
        }
    }

    /**
     * Rasterises a drawable at its intrinsic size; it needs positive width and height, since
     * `Bitmap.createBitmap` rejects zero or negative dimensions.
     */
    public static Bitmap DrawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // The bounds must match the bitmap, or `draw` would paint at whatever bounds the drawable
        // already had.
        drawable.setBounds(0, 0, width, height);
        // Drawables that are not opaque keep alpha with ARGB_8888; opaque ones use RGB_565 at two
        // bytes per pixel, so a 96x96 opaque icon takes 18432 bytes instead of 36864.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.draw(canvas);
        return bitmap;
    }

}

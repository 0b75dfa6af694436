/*
 * Shows whether four permission-style checks (As, float, notice listener and a vendor-specific
 * one) are granted, and gives a button for each one that is not. onCreate inflates the layout,
 * binds the views in initView, wires the title bar and shows the vendor row only when
 * PhoneUtil.getPhoneCompany() equals the string tested there. onResume reruns every check, so the
 * rows update when the user comes back from a settings screen. onClick either opens a settings
 * screen directly or first shows a confirm dialog and opens it only on a positive result.
 */
package com.privedex.xsmarttool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.NoticUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.CheckUtil;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class PermissionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only the title bar menu handler writes this field, building a fresh intent on each tap.
     */
    private Intent mIntent;
    TitleBarView mIdTitleBar;
    ImageView mIdAsYes;
    ImageView mIdAsNo;
    TextView mIdAs;
    TextView mIdAsBt;
    ImageView mIdFloatYes;
    ImageView mIdFloatNo;
    TextView mIdFloat;
    TextView mIdFloatBt;
    ImageView mIdNoticYes;
    ImageView mIdNoticNo;
    TextView mIdNotic;
    TextView mIdNoticBt;

    /**
     * Vendor-specific row; its check and visibility toggles run in onResume even when the
     * enclosing layout is hidden.
     */
    ImageView mIdXiaomiYes;
    ImageView mIdXiaomiNo;
    TextView mIdXiaomi;
    TextView mIdXiaomiBt;
    LinearLayout mIdXiaomiLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        initView();
        // Back closes the screen, the title tap does nothing, and the menu opens WebViewActivity
        // with "title" and "url" extras, the url being ADSDK.HOST followed by a fixed page path.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                PermissionActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                mIntent = new Intent(PermissionActivity.this, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST + "/private.html");
                startActivity(mIntent);
            }
        });

        // The vendor row's visibility is set once here; its contents are refreshed separately in
        // onResume.
        if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
            mIdXiaomiLayout.setVisibility(View.VISIBLE);
        } else {
            mIdXiaomiLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks run in onResume rather than onCreate so that the status also refreshes after
        // returning from any settings screen opened by onClick.
        boolean isAs = ActionAsSDK.getInstance().checkAs(MyApp.getContext());
        boolean isFloat = CheckUtil.checkOp(PermissionActivity.this);

        boolean isXiaomi = CheckUtil.checkXiaoMiOP(PermissionActivity.this);
        boolean isNotic = NoticUtil.notificationListenerEnable(PermissionActivity.this);

        // Each group of four views is toggled as mirror pairs: with isAs true the yes icon and
        // label show and the no icon and button are gone, so a group's button can only be tapped
        // while its check fails.
        mIdAsYes.setVisibility(isAs ? View.VISIBLE : View.GONE);
        mIdAs.setVisibility(isAs ? View.VISIBLE : View.GONE);
        mIdAsNo.setVisibility(isAs ? View.GONE : View.VISIBLE);
        mIdAsBt.setVisibility(isAs ? View.GONE : View.VISIBLE);

        mIdXiaomiYes.setVisibility(isXiaomi ? View.VISIBLE : View.GONE);
        mIdXiaomi.setVisibility(isXiaomi ? View.VISIBLE : View.GONE);
        mIdXiaomiNo.setVisibility(isXiaomi ? View.GONE : View.VISIBLE);
        mIdXiaomiBt.setVisibility(isXiaomi ? View.GONE : View.VISIBLE);

        mIdFloatYes.setVisibility(isFloat ? View.VISIBLE : View.GONE);
        mIdFloat.setVisibility(isFloat ? View.VISIBLE : View.GONE);
        mIdFloatNo.setVisibility(isFloat ? View.GONE : View.VISIBLE);
        mIdFloatBt.setVisibility(isFloat ? View.GONE : View.VISIBLE);

        mIdNoticYes.setVisibility(isNotic ? View.VISIBLE : View.GONE);
        mIdNotic.setVisibility(isNotic ? View.VISIBLE : View.GONE);
        mIdNoticNo.setVisibility(isNotic ? View.GONE : View.VISIBLE);
        mIdNoticBt.setVisibility(isNotic ? View.GONE : View.VISIBLE);
    }

    /**
     * Must run before any listener or onResume touches these fields; onCreate calls it before the
     * title bar listener is set, and the lifecycle runs onCreate before onResume.
     */
    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdAsYes = (ImageView) findViewById(R.id.id_as_yes);
        mIdAsNo = (ImageView) findViewById(R.id.id_as_no);
        mIdAs = (TextView) findViewById(R.id.id_as);
        mIdAsBt = (TextView) findViewById(R.id.id_as_bt);
        mIdFloatYes = (ImageView) findViewById(R.id.id_float_yes);
        mIdFloatNo = (ImageView) findViewById(R.id.id_float_no);
        mIdFloat = (TextView) findViewById(R.id.id_float);
        mIdFloatBt = (TextView) findViewById(R.id.id_float_bt);
        mIdNoticYes = (ImageView) findViewById(R.id.id_notic_yes);
        mIdNoticNo = (ImageView) findViewById(R.id.id_notic_no);
        mIdNotic = (TextView) findViewById(R.id.id_notic);
        mIdNoticBt = (TextView) findViewById(R.id.id_notic_bt);
        mIdXiaomiYes = (ImageView) findViewById(R.id.id_xiaomi_yes);
        mIdXiaomiNo = (ImageView) findViewById(R.id.id_xiaomi_no);
        mIdXiaomi = (TextView) findViewById(R.id.id_xiaomi);
        mIdXiaomiBt = (TextView) findViewById(R.id.id_xiaomi_bt);
        mIdXiaomiLayout = (LinearLayout) findViewById(R.id.id_xiaomi_layout);


        // All four buttons share this activity as their listener, so onClick tells them apart by
        // view id.
        mIdAsBt.setOnClickListener(this);
        mIdFloatBt.setOnClickListener(this);
        mIdNoticBt.setOnClickListener(this);
        mIdXiaomiBt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both branches show the same step dialog with Cancel and Go buttons; they differ only
            // in the toast shown after confirming, and Cancel does nothing further.
            case R.id.id_as_bt:
                if (PhoneUtil.getPhoneCompany().equals("xiaomi")) {
                    LayoutDialogUtil.showSureDialog(PermissionActivity.this, "操作步骤",
                            "请按以下步骤开启:\n\n无障碍 > 已下载的服务 > 智动精灵 > 把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {
                                    if (isSure) {
                                        ToastUtil.warning("请找到：已下载的服务");
                                        ActionNormalSDK.getInstance().gotoAsSetting(PermissionActivity.this);
                                    }
                                }
                            });
                } else {
                    LayoutDialogUtil.showSureDialog(PermissionActivity.this, "操作步骤",
                            "请按以下步骤开启:\n\n无障碍 > 已下载的服务 > 智动精灵 > 把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {
                                    if (isSure) {
                                        ToastUtil.warning("找到智动精灵，然后打开！");
                                        ActionNormalSDK.getInstance().gotoAsSetting(PermissionActivity.this);
                                    }
                                }
                            });
                }
                break;
            // The float and notice buttons open their settings screens directly, with no confirm
            // dialog.
            case R.id.id_float_bt:
                ActionNormalSDK.getInstance().gotoFloatSetting(this);
                break;
            case R.id.id_notic_bt:
                ActionNormalSDK.getInstance().gotoNoticSetting(this);
                break;
            // The vendor button shows its own step dialog and, on confirm, opens this app's own
            // settings page through gotoSelfSetting.
            case R.id.id_xiaomi_bt:
                LayoutDialogUtil.showSureDialog(PermissionActivity.this, "操作步骤",
                        "请按以下步骤开启:\n\n应用详情>权限管理>后台弹出界面>点击允许\n\n", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isSure) {
                                if (isSure) {
                                    ActionNormalSDK.getInstance().gotoSelfSetting(PermissionActivity.this);
                                }
                            }
                        });
                break;
        }
    }

}

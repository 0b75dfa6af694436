package com.privedex.xsmarttool.Share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privedex.xsmarttool.Activity.BaseActivity;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads one automation to the share market. The extra "autoID" names it; when it is empty the
 * user chooses one here. DataUtil.scriptBean, when set, is the earlier upload of the same
 * automation and fills the form.
 */
public class ShareUploadActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    TextView mIdAutoName;
    RadioGroup mIdTypeGroup;
    EditText mIdDetail;
    EditText mIdTag;
    EditText mIdPoint;
    private String mAutoID;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_upload);
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdAutoName = (TextView) findViewById(R.id.id_auto_name);
        mIdTypeGroup = (RadioGroup) findViewById(R.id.id_type_group);
        mIdDetail = (EditText) findViewById(R.id.id_detail);
        mIdTag = (EditText) findViewById(R.id.id_tag);
        mIdPoint = (EditText) findViewById(R.id.id_point);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                // The share rules, before an upload.
                ActivityUtil.skipActivity(ShareUploadActivity.this, ShareKnowActivity.class);
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // Type codes "0".."9", the same codes the share tab filters on.
        for (int i = 0; i < 10; i++) {
            final String type = i + "";
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText(HttpUtilXYPro.getInstance().getTypeName(type));
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mType = type;
                }
            });
            mIdTypeGroup.addView(radioButton);
        }
        setAuto(getIntent().getStringExtra("autoID"));
        if (DataUtil.scriptBean != null) {
            mIdDetail.setText(DataUtil.scriptBean.getFile_detail());
            mIdPoint.setText(DataUtil.scriptBean.getFile_point() + "");
        }
        mIdAutoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseAuto();
            }
        });
        findViewById(R.id.id_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void setAuto(String autoID) {
        AutoBean autoBean = TextUtils.isEmpty(autoID) ? null : AutoBeanSqlUtil.getInstance().searchByID(autoID);
        if (autoBean == null) {
            mAutoID = null;
            mIdAutoName.setText("点击选择自动化");
        } else {
            mAutoID = autoID;
            mIdAutoName.setText(autoBean.getAutoName());
        }
    }

    private void choseAuto() {
        final List<AutoBean> autoBeanList = AutoBeanSqlUtil.getInstance().searchAll();
        if (autoBeanList.size() == 0) {
            ToastUtil.warning("请先添加自动化！");
            return;
        }
        List<LayoutDialogUtil.MenuBean> menuList = new ArrayList<>();
        for (AutoBean autoBean : autoBeanList) {
            menuList.add(new LayoutDialogUtil.MenuBean(R.drawable.icon_small, autoBean.getAutoName(), null));
        }
        LayoutDialogUtil.getInstance().buttomMenuDialog(this, menuList, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int pos) {
                AutoBean autoBean = autoBeanList.get(pos);
                if (AutoUtils.canUpLoad(autoBean)) {
                    setAuto(autoBean.getAutoID());
                } else {
                    ToastUtil.err("分享自动化不能被上传！");
                }
            }
        }, false);
    }

    private void upload() {
        String detail = mIdDetail.getText().toString().trim();
        String pointStr = mIdPoint.getText().toString().trim();
        if (TextUtils.isEmpty(mAutoID)) {
            ToastUtil.warning("请选择要上传的自动化！");
            return;
        }
        if (mType == null) {
            ToastUtil.warning("请选择分类！");
            return;
        }
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.warning("请输入简介！");
            return;
        }
        int point = 0;
        try {
            if (!TextUtils.isEmpty(pointStr)) {
                point = Integer.parseInt(pointStr);
            }
        } catch (NumberFormatException e) {
            ToastUtil.warning("积分请输入数字！");
            return;
        }
        HttpUtilXYPro.getInstance().uploadShareFile(mAutoID, mType, HttpUtilXYPro.getInstance().getTypeName(mType),
                detail, mIdTag.getText().toString().trim(), point, new HttpUtilXYPro.OnUploadListener() {
                    @Override
                    public void result(boolean suc, String msg, String fileID) {
                        if (suc) {
                            ToastUtil.success("上传成功！");
                            finish();
                        } else {
                            ToastUtil.err(msg);
                        }
                    }
                });
    }
}

/*
 * Shows the VIP plans and takes the user through payment. onCreate binds the views, registers with
 * EventBus and fills the feature grid. It then asks ADSDK to refresh, and only after that reads
 * the day, month and year prices from DataUtil.nowNoicBean. Clicks on the plan and method rows set
 * mLevel, mPayMoneyNum and mIsWx, which together decide the displayed total and the order sent to
 * the server. An Alipay order string from the server is run on a background PayTask thread, and
 * its PayResult comes back through EventBus to onMessageEvent on the main thread. WeChat orders
 * are handed to HttpUtilXYPro.wxPay.
 */
package com.privedex.xsmarttool.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.privedex.xsmarttool.AD.ADSDK;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Bean.VipSupportBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.LogUtil;
import com.privedex.xsmarttool.Util.PhoneUtil;
import com.privedex.xsmarttool.View.MyGridView;
import com.privedex.xsmarttool.alipay.PayResult;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayVIPActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PayVIPActivity";
    TitleBarView mIdTitleBar;
    MyGridView mIdGridview;
    TextView mIdMoney01;
    TextView mIdMoney01Old;
    TextView mIdMoney01Name;
    LinearLayout mIdPayDay;
    TextView mIdMoney02;
    TextView mIdMoney02Old;
    TextView mIdMoney02Name;
    LinearLayout mIdPayMonth;
    TextView mIdMoney03;
    TextView mIdMoney03Old;
    TextView mIdMoney03Name;
    LinearLayout mIdPayYear;
    ImageView mIdZfbChose;
    LinearLayout mIdZfbLayout;
    ImageView mIdWxChose;
    LinearLayout mIdWxLayout;
    TextView mIdMoney;
    LinearLayout mIdBtPay;
    /**
     * Base price of the selected plan as a whole number from nowNoicBean. It is 0 until the
     * showMoney callback sets it to the month price.
     */
    private int mPayMoneyNum;

    /**
     * Starts false, so Alipay is the initial method until the WeChat row is tapped. When true,
     * showFinaleMoney and startWxPay add 1 to the price.
     */
    private boolean mIsWx;//默认是否采用微信支付
    private LinearLayout mBtPayServer;
    /**
     * Must stay one of "day", "month" or "year". aliPay and startWxPay map it to a D, M or Y code
     * and also pass it unchanged to the server.
     */
    private String mLevel = "month";//默认月费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        // The guard avoids EventBus's error on a second registration. Registration must happen
        // before any payment so onMessageEvent can receive the PayResult posted from payByInfo.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册广播，接收支付后的结果
        }
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        showGridView();
        showMoney();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, a PayResult posted by a payment thread that is still running is no longer
        // delivered to this activity.
        EventBus.getDefault().unregister(this);
    }

    private void showMoney() {
        // Prices are read only once the ad refresh calls back, whatever its success flag. The
        // callback then sets mPayMoneyNum to the month price, which matches the default mLevel.
        ADSDK.getInstance().freshAD(this, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean success) {
                if (DataUtil.nowNoicBean != null) {
                    // A zero day price is treated like missing data: an error toast is shown and
                    // the screen closes, the same as for a null bean.
                    if (DataUtil.nowNoicBean.getVip_day() != 0) {
                        mIdMoney01.setText(DataUtil.nowNoicBean.getVip_day() + "");
                        mIdMoney01Old.setText("原价：" + DataUtil.nowNoicBean.getVip_day_old() + "");
                        // ORing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the other
                        // paint flags and strikes through the original price.
                        mIdMoney01Old.setPaintFlags(mIdMoney01Old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mIdMoney02.setText(DataUtil.nowNoicBean.getVip_month() + "");
                        mIdMoney02Old.setText("原价：" + DataUtil.nowNoicBean.getVip_month_old() + "");
                        mIdMoney02Old.setPaintFlags(mIdMoney02Old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mIdMoney03.setText(DataUtil.nowNoicBean.getVip_year() + "");
                        mIdMoney03Old.setText("原价：" + DataUtil.nowNoicBean.getVip_year_old() + "");
                        mIdMoney03Old.setPaintFlags(mIdMoney03Old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        mPayMoneyNum = DataUtil.nowNoicBean.getVip_month();
                        showFinaleMoney();
                    } else {
                        ToastUtil.err("数据请求出错，请联系管理员！");
                        finish();
                    }
                } else {
                    ToastUtil.err("数据请求出错，请联系管理员！");
                    finish();
                }
            }
        });
    }

    /**
     * The total is the plan price, plus 1 when WeChat is chosen. For example, a month price of 30
     * shows ¥30 for Alipay and ¥31 for WeChat. Every plan or method change calls this so the label
     * matches what will be charged.
     */
    private void showFinaleMoney() {
        if (mIsWx) {
            mIdMoney.setText("¥" + (mPayMoneyNum+1));
        } else {
            mIdMoney.setText("¥" + mPayMoneyNum);
        }
    }

    /**
     * 展示VIP会员支持的内容
     */
    private void showGridView() {
        // The grid content is a fixed local list of five entries, each with a label and a drawable
        // resource id.
        List<VipSupportBean> beans = new ArrayList<>();
        beans.add(new VipSupportBean("解锁所有功能", R.drawable.s_lock));
        beans.add(new VipSupportBean("支持本地备份", R.drawable.s_yun));
        beans.add(new VipSupportBean("去启动页广告", R.drawable.s_ad));
        beans.add(new VipSupportBean("支持分享动作", R.drawable.quick));
        beans.add(new VipSupportBean("支持更多权益", R.drawable.s_more));
        MyAdapter myAdapter = new MyAdapter(beans);
        mIdGridview.setAdapter(myAdapter);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdGridview = (MyGridView) findViewById(R.id.id_gridview);
        mIdMoney01 = (TextView) findViewById(R.id.id_money01);
        mIdMoney01Old = (TextView) findViewById(R.id.id_money01_old);
        mIdMoney01Name = (TextView) findViewById(R.id.id_money01_name);
        mIdPayDay = (LinearLayout) findViewById(R.id.id_pay_day);
        mIdMoney02 = (TextView) findViewById(R.id.id_money02);
        mIdMoney02Old = (TextView) findViewById(R.id.id_money02_old);
        mIdMoney02Name = (TextView) findViewById(R.id.id_money02_name);
        mIdPayMonth = (LinearLayout) findViewById(R.id.id_pay_month);
        mIdMoney03 = (TextView) findViewById(R.id.id_money03);
        mIdMoney03Old = (TextView) findViewById(R.id.id_money03_old);
        mIdMoney03Name = (TextView) findViewById(R.id.id_money03_name);
        mIdPayYear = (LinearLayout) findViewById(R.id.id_pay_year);
        mIdZfbChose = (ImageView) findViewById(R.id.id_zfb_chose);
        mIdZfbLayout = (LinearLayout) findViewById(R.id.id_zfb_layout);
        mIdWxChose = (ImageView) findViewById(R.id.id_wx_chose);
        mIdWxLayout = (LinearLayout) findViewById(R.id.id_wx_layout);
        mIdMoney = (TextView) findViewById(R.id.id_money);
        mIdBtPay = (LinearLayout) findViewById(R.id.id_bt_pay);
        mIdPayDay.setOnClickListener(this);
        mIdPayMonth.setOnClickListener(this);
        mIdPayYear.setOnClickListener(this);
        mIdZfbLayout.setOnClickListener(this);
        mIdWxLayout.setOnClickListener(this);
        mIdBtPay.setOnClickListener(this);
        mBtPayServer = (LinearLayout) findViewById(R.id.bt_pay_server);
        mBtPayServer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_pay_server:
                Intent intent = new Intent(PayVIPActivity.this, WebViewActivity.class);
                intent.putExtra("title", "《会员服务协议》");
                intent.putExtra("url", ADSDK.HOST + "/payserver.html");
                startActivity(intent);
                break;
            case R.id.id_bt_pay:
                // Each branch first checks that the chosen payment app is installed. If it is not,
                // only a warning is shown and no order is requested.
                if (mIsWx) {
                    //微信支付
                    //判断是否安装微信
                    if (!MyApp.getInstance().getApi().isWXAppInstalled()) {
                        ToastUtil.warning("请先下载安装微信！");
                    } else {
                        startWxPay();
                    }
                } else {
                    //支付宝支付
                    boolean aliInstall = ActionNormalSDK.getInstance().checkPackName(MyApp.getContext(),
                            "com.eg.android.AlipayGphone");
                    if (!aliInstall) {
                        ToastUtil.warning("请先安装支付宝！");
                    } else {
                        aliPay(this);
                    }
                }
                break;
            case R.id.id_pay_day:
                //日卡
                mIdPayDay.setBackgroundResource(R.drawable.vipbg01_chose);
                mIdPayMonth.setBackgroundResource(R.drawable.vipbg01);
                mIdPayYear.setBackgroundResource(R.drawable.vipbg01);
                // The price is updated only when the bean is present. mLevel is set after the
                // total is redrawn.
                if (DataUtil.nowNoicBean != null) {
                    mPayMoneyNum = DataUtil.nowNoicBean.getVip_day();
                }
                showFinaleMoney();
                mLevel = "day";
                break;
            case R.id.id_pay_month:
                //月卡
                mIdPayDay.setBackgroundResource(R.drawable.vipbg01);
                mIdPayMonth.setBackgroundResource(R.drawable.vipbg01_chose);
                mIdPayYear.setBackgroundResource(R.drawable.vipbg01);
                if (DataUtil.nowNoicBean != null) {
                    mPayMoneyNum = DataUtil.nowNoicBean.getVip_month();
                }
                showFinaleMoney();
                mLevel = "month";
                break;
            case R.id.id_pay_year:
                //年卡
                mIdPayDay.setBackgroundResource(R.drawable.vipbg01);
                mIdPayMonth.setBackgroundResource(R.drawable.vipbg01);
                mIdPayYear.setBackgroundResource(R.drawable.vipbg01_chose);
                if (DataUtil.nowNoicBean != null) {
                    mPayMoneyNum = DataUtil.nowNoicBean.getVip_year();
                }
                showFinaleMoney();
                mLevel = "year";
                break;
            case R.id.id_wx_layout:
                mIdWxChose.setVisibility(View.VISIBLE);
                mIdZfbChose.setVisibility(View.GONE);
                // Switching method changes only the flag and the displayed total; the selected
                // plan stays as it was.
                mIsWx = true;
                showFinaleMoney();
                break;
            case R.id.id_zfb_layout:
                mIdWxChose.setVisibility(View.GONE);
                mIdZfbChose.setVisibility(View.VISIBLE);
                mIsWx = false;
                showFinaleMoney();
                break;
        }
    }

    /**
     * getItem and getItemId return placeholder values. getView inflates a new row on every call,
     * ignores convertView, and uses only position to pick the bean.
     */
    private class MyAdapter extends BaseAdapter {
        List<VipSupportBean> mList;

        public MyAdapter(List<VipSupportBean> list) {
            mList = list;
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
            View view = View.inflate(PayVIPActivity.this,R.layout.item_vip,null);
            ImageView imageView = view.findViewById(R.id.id_img);
            TextView textView = view.findViewById(R.id.id_name);
            VipSupportBean bean = mList.get(position);
            textView.setText(bean.getName());
            // getImg holds a drawable resource id, which Glide loads into the row's image.
            Glide.with(PayVIPActivity.this).load(bean.getImg()).into(imageView);
            return view;
        }
    }

    /**
     * 阿里支付 服务器签名方式
     */
    public void aliPay(final Context context) {
        // coway starts as D and changes only for the three known levels. For example, mLevel
        // "year" gives a body of the PhoneUtil.getIMEI value followed by "_YVIP费用".
        String coway = "D";
        switch (mLevel) {
            case "month":
                coway = "M";
                break;
            case "day":
                coway = "D";
                break;
            case "year":
                coway = "Y";
                break;
        }
        String body = PhoneUtil.getIMEI(context) + "_" + coway + "VIP费用";
        // The price is multiplied by 100 and sent as a string, so 30 becomes "3000". Alipay uses
        // the bare price, without WeChat's extra 1.
        int total_fee = mPayMoneyNum * 100;
        HttpUtilXYPro.getInstance().zfbPay(mLevel, "" + total_fee, body, new OnBasicListener() {
            @Override
            public void result(boolean success, String info) {
                // On success, info is the order string passed to the Alipay SDK. On failure, it is
                // shown as the error text.
                if (success) {
                    payByInfo(info);
                } else {
                    ToastUtil.err(info);
                }
            }
        });

    }

    private void payByInfo(final String orderInfo) {
        // payV2 blocks until the Alipay flow returns, so it runs off the main thread. Its result
        // reaches the UI only through the EventBus post, because this thread does not touch views.
        Thread payThread = new Thread() {
            @Override
            public void run() {
                super.run();
                LogUtil.d(TAG, "支付宝付款信息：" + orderInfo);
                PayTask alipay = new PayTask(PayVIPActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                // PayResult wraps the returned map, and getResultStatus supplies the status code
                // checked in onMessageEvent.
                PayResult payResult = new PayResult(result);
                LogUtil.d("PayDemoActivity", "付款结果：" + payResult.getResult() + ":" + payResult.getResultStatus());
                EventBus.getDefault().post(payResult);
            }
        };

        // 必须异步调用
        payThread.start();
    }

    /**
     * MAIN thread mode lets this handler show toasts even though the event is posted from the
     * payment thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayResult result) {
        LogUtil.d(TAG, "支付宝付款结果：" + result.getResult());
        // Any status other than the success value, including null, falls through to the failure
        // toast.
        String resultStatus = result.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            //弹出支付成功
            ToastUtil.success("支付成功");
            //刷新用户信息
            HttpUtilXYPro.getInstance().findUserBean(new OnBasicListener() {
                @Override
                public void result(boolean success, String info) {

                }
            }, null);
        } else {
            //弹出支付结果
            ToastUtil.err("支付失败");
        }
    }

    /**
     * 微信支付
     */
    private void startWxPay() {
        String coway = "D";
        switch (mLevel) {
            case "month":
                coway = "M";
                break;
            case "day":
                coway = "D";
                break;
            case "year":
                coway = "Y";
                break;
        }
        // The body has the same format as aliPay's, built from this activity as the context.
        String body = PhoneUtil.getIMEI(this) + "_" + coway + "VIP费用";
        // WeChat charges the price plus 1, times 100. A month price of 30 therefore sends "3100",
        // matching the ¥31 shown by showFinaleMoney. Nothing in this class handles the result of
        // wxPay.
        int total_fee = (mPayMoneyNum + 1) * 100;
        HttpUtilXYPro.getInstance().wxPay(mLevel, "" + total_fee, body);
    }
}

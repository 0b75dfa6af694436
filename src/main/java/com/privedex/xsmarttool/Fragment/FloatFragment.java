/*
 * Drives a settings screen for a floating button, three auto-click overlays and the actions bound
 * to floating-button gestures, keys and one other trigger. Each switch and its surrounding row go
 * through onClick. That method stores the floating-button flag in DataUtil and shows or hides
 * YYFloatButton, or, for VIP users only, shows or hides a FloatManager overlay. The multi-point
 * overlay first asks for a count in a system dialog, which turns on that many of ten FloatUtil
 * slots. onResume re-reads every switch state and rebuilds the three binding lists from stored
 * JSON. Each binding row opens FloatEditActivity, and an EventBus event registered in onCreateView
 * re-syncs the floating-button switch.
 */
package com.privedex.xsmarttool.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Activity.FloatEditActivity;
import com.privedex.xsmarttool.Activity.FloatSettingActivity;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.Bean.ClickNoticBean;
import com.privedex.xsmarttool.Bean.InitFloatBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.ClickUtils;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.FloatManager;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.StateBarUtil;
import com.privedex.xsmarttool.View.MyButtomView;
import com.privedex.xsmarttool.View.MyListView;
import com.yhao.floatwindow.FloatUtil;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 悬浮窗配置
 */

public class FloatFragment extends Fragment implements View.OnClickListener {
    /**
     * View references bound in onCreateView; they stay null until the view exists, so no handler
     * may run before it.
     */
    TitleBarView mIdTitleBar;
    LinearLayout mIdFloatLayout;
    SwitchCompat mIdFloatSwitch;
    RelativeLayout mIdRemain;
    ImageView mIdFloatImg;
    MyListView mIdFloatListview;
    LinearLayout mIdKeyLayout;
    MyListView mIdKeyListview;
    ImageView mIdImg;
    SwitchCompat mIdFloatClickSwitch;
    LinearLayout mIdFloatClickLayout;
    ImageView mIdImgPlus;
    SwitchCompat mIdFloatClickSwitchPlus;
    LinearLayout mIdFloatClickLayoutPlus;
    LinearLayout mIdOtherLayout;
    MyListView mIdOtherListview;
    SwitchCompat mIdTrackClickSwitch;
    LinearLayout mIdTrackClickLayout;
    /**
     * Set only by the one-argument constructor, and used by onCreateView, the adapter and the
     * dialogs, so the fragment must be built with that constructor.
     */
    private Context mContext;
    /**
     * Binding lists shown by the three list views; setListView replaces all three with new lists
     * on every onResume.
     */
    private List<ActionData.BindEnum> mBindEnums_Float;
    private Intent mIntent;
    private List<ActionData.BindEnum> mBindEnums_key;
    private List<ActionData.BindEnum> mBindEnums_other;
    /**
     * Holds the multi-point count dialog so that a repeat call to showHandDialog can dismiss the
     * earlier one before creating another.
     */
    private Dialog mDialog;


    public FloatFragment() {
    }

    public FloatFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_float, null);
        mIdTitleBar = (TitleBarView) view.findViewById(R.id.id_title_bar);
        mIdRemain = (RelativeLayout) view.findViewById(R.id.id_remain);
        mIdFloatImg = (ImageView) view.findViewById(R.id.id_float_img);
        mIdFloatSwitch = (SwitchCompat) view.findViewById(R.id.id_float_switch);
        mIdFloatLayout = (LinearLayout) view.findViewById(R.id.id_float_layout);
        mIdFloatListview = (MyListView) view.findViewById(R.id.id_float_listview);
        mIdKeyLayout = (LinearLayout) view.findViewById(R.id.id_key_layout);
        mIdKeyListview = (MyListView) view.findViewById(R.id.id_key_listview);
        mIdOtherLayout = (LinearLayout) view.findViewById(R.id.id_other_layout);
        mIdOtherListview = (MyListView) view.findViewById(R.id.id_other_listview);
        mIdImg = (ImageView) view.findViewById(R.id.id_img);
        mIdFloatClickSwitch = (SwitchCompat) view.findViewById(R.id.id_float_click_switch);
        mIdFloatClickLayout = (LinearLayout) view.findViewById(R.id.id_float_click_layout);
        mIdImgPlus = (ImageView) view.findViewById(R.id.id_img_plus);
        mIdFloatClickSwitchPlus = (SwitchCompat) view.findViewById(R.id.id_float_click_switch_plus);
        mIdFloatClickLayoutPlus = (LinearLayout) view.findViewById(R.id.id_float_click_layout_plus);
        mIdTrackClickSwitch = (SwitchCompat) view.findViewById(R.id.id_track_click_switch);
        mIdTrackClickLayout = (LinearLayout) view.findViewById(R.id.id_track_click_layout);
        // Each switch and its row share onClick. A row tap leaves the switch unchanged, while a
        // switch tap reaches onClick after the widget has already flipped itself, so the two cases
        // read isChecked as the old and the new state.
        mIdFloatSwitch.setOnClickListener(this);
        mIdFloatLayout.setOnClickListener(this);
        mIdFloatClickSwitch.setOnClickListener(this);
        mIdFloatClickLayout.setOnClickListener(this);
        mIdFloatClickSwitchPlus.setOnClickListener(this);
        mIdFloatClickLayoutPlus.setOnClickListener(this);
        mIdTrackClickSwitch.setOnClickListener(this);
        mIdTrackClickLayout.setOnClickListener(this);
        // Pads the top container by the status bar height so the title bar is not drawn under it.
        StateBarUtil.setPadding(mContext, mIdRemain);
        setTitle();
        // The guard keeps a recreated view from registering the fragment twice, which EventBus
        // rejects with an exception; onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Delivered on the main thread; it reloads the stored flag so the switch follows changes to
     * the floating button made outside this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickNoticBean event) {
        mIdFloatSwitch.setChecked(DataUtil.getShowFlow(mContext));
    }

    private void setTitle() {
        // Only the menu item does anything, opening FloatSettingActivity; back and title taps are
        // ignored.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
                ActivityUtil.skipActivity(mContext, FloatSettingActivity.class);
            }

            @Override
            public void onBackClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
    }

    @Override
    public void onResume() {
        // Runs each time the screen becomes visible again, for example after returning from
        // FloatEditActivity or FloatSettingActivity, so every switch, the button tint and the
        // lists are re-read from storage.
        super.onResume();
        setColor();
        mIdFloatSwitch.setChecked(DataUtil.getShowFlow(mContext));
        mIdFloatClickSwitch.setChecked(FloatUtil.getShowFlowClick(mContext));
        mIdTrackClickSwitch.setChecked(FloatUtil.getShowTrackClick(mContext));
        mIdFloatListview.setFocusable(false);
        // The multi-point switch shows on if any of the ten slots is enabled. For example, after
        // the dialog saves 3, slots 0 to 2 are on, so the loop stops at t = 0.
        boolean hasSwitch = false;
        for (int t = 0; t < 10; t++) {
            if (FloatUtil.getShowFlowClickPlus(MyApp.getContext(), t)) {
                hasSwitch = true;
                break;
            }
        }
        mIdFloatClickSwitchPlus.setChecked(hasSwitch);
        // Rebuilding the adapters makes bindings saved or cleared in FloatEditActivity appear.
        setListView();
    }

    /**
     * Tints the preview icon from the stored color index. Values 1 to 7 map to fcolor1 to fcolor7
     * and 8 maps to the translate color; any other value leaves the current filter as it is.
     */
    private void setColor() {
        switch (YYFloatButton.getFloatViewColor(mContext)) {
            case 1:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.fcolor1));
                break;
            case 2:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.fcolor2));
                break;
            case 3:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.fcolor3));
                break;
            case 4:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.fcolor4));
                break;
            case 5:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.fcolor5));
                break;
            case 6:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.fcolor6));
                break;
            case 7:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.fcolor7));
                break;
            case 8:
                mIdFloatImg.setColorFilter(getResources().getColor(R.color.translate));
                break;
        }
    }

    /**
     * Fixed binding sets: five floating-button gestures, four key or button triggers and one other
     * trigger. The order added is the row order shown.
     */
    private void setListView() {
        mBindEnums_Float = new ArrayList<ActionData.BindEnum>();
        mBindEnums_key = new ArrayList<ActionData.BindEnum>();
        mBindEnums_other = new ArrayList<ActionData.BindEnum>();
        mBindEnums_Float.add(ActionData.BindEnum.B_FLOAT_CLICK);
        mBindEnums_Float.add(ActionData.BindEnum.B_FLOAT_LEFT);
        mBindEnums_Float.add(ActionData.BindEnum.B_FLOAT_RIGHT);
        mBindEnums_Float.add(ActionData.BindEnum.B_FLOAT_UP);
        mBindEnums_Float.add(ActionData.BindEnum.B_FLOAT_DOWN);
        mBindEnums_key.add(ActionData.BindEnum.B_VOLUME_ADD);
        mBindEnums_key.add(ActionData.BindEnum.B_VOLUME_ADD_LONG);
        mBindEnums_key.add(ActionData.BindEnum.B_VOLUME_DES_LONG);
        mBindEnums_key.add(ActionData.BindEnum.B_AS_BUTTOM);
        mBindEnums_other.add(ActionData.BindEnum.B_TITLE_SERVICE);
        mIdFloatListview.setAdapter(new FlaotAdapter(mBindEnums_Float));
        mIdKeyListview.setAdapter(new FlaotAdapter(mBindEnums_key));
        mIdOtherListview.setAdapter(new FlaotAdapter(mBindEnums_other));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Row tap: the switch still shows the old state, so the code flips it itself, then
            // stores the new flag and shows or hides the floating button to match.
            case R.id.id_float_layout:
                if (mIdFloatSwitch.isChecked()) {
                    mIdFloatSwitch.setChecked(false);
                    DataUtil.setShowFlow(mContext, false);
                    YYFloatButton.hide();
                } else {
                    mIdFloatSwitch.setChecked(true);
                    DataUtil.setShowFlow(mContext, true);
                    YYFloatButton.show(MyApp.getContext());
                }
                break;
            // Switch tap: the widget has already toggled, so isChecked is the requested state and
            // only storage and the button need updating.
            case R.id.id_float_switch:
                if (mIdFloatSwitch.isChecked()) {
                    DataUtil.setShowFlow(mContext, true);
                    YYFloatButton.show(MyApp.getContext());
                } else {
                    DataUtil.setShowFlow(mContext, false);
                    YYFloatButton.hide();
                }
                break;
            case R.id.id_float_click_layout:
                // VIP gate. Non-VIP users get the check dialog, whose callback is empty, and the
                // overlay state does not change.
                if (!DataUtil.getVip(MyApp.getContext())) {
                    LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                        @Override
                        public void result(boolean isSuccess, String errMsg) {
                        }
                    });
                    return;
                }
                if (mIdFloatClickSwitch.isChecked()) {
                    mIdFloatClickSwitch.setChecked(false);
                    FloatManager.hide(InitFloatBean.FloatType.hand);
                } else {
                    mIdFloatClickSwitch.setChecked(true);
                    FloatManager.show(InitFloatBean.FloatType.hand);
                }
                break;
            case R.id.id_float_click_switch:
                if (!DataUtil.getVip(MyApp.getContext())) {
                    LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                        @Override
                        public void result(boolean isSuccess, String errMsg) {
                        }
                    });
                    // On a switch tap the widget has already flipped, so it is reset to off to
                    // match the refused change.
                    mIdFloatClickSwitch.setChecked(false);
                    return;
                }
                if (mIdFloatClickSwitch.isChecked()) {
                    FloatManager.show(InitFloatBean.FloatType.hand);
                } else {
                    FloatManager.hide(InitFloatBean.FloatType.hand);
                }
                break;
            case R.id.id_float_click_layout_plus:
                if (!DataUtil.getVip(MyApp.getContext())) {
                    LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                        @Override
                        public void result(boolean isSuccess, String errMsg) {
                        }
                    });
                    return;
                }
                // Turning off hides the overlay at once. Turning on goes through the count dialog,
                // which checks the switch only when the user confirms.
                if (mIdFloatClickSwitchPlus.isChecked()) {
                    mIdFloatClickSwitchPlus.setChecked(false);
                    FloatManager.hide(InitFloatBean.FloatType.handPlus);
                } else {
                    showHandDialog();
                }
                break;
            case R.id.id_float_click_switch_plus:
                if (!DataUtil.getVip(MyApp.getContext())) {
                    LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                        @Override
                        public void result(boolean isSuccess, String errMsg) {
                        }
                    });
                    mIdFloatClickSwitchPlus.setChecked(false);
                    return;
                }
                if (mIdFloatClickSwitchPlus.isChecked()) {
                    // The widget is already on here. If the dialog is cancelled, its cancel
                    // handler turns it back off and hides the overlay.
                    showHandDialog();
                } else {
                    mIdFloatClickSwitchPlus.setChecked(false);
                    FloatManager.hide(InitFloatBean.FloatType.handPlus);
                }
                break;
            case R.id.id_track_click_layout:
                if (!DataUtil.getVip(MyApp.getContext())) {
                    LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                        @Override
                        public void result(boolean isSuccess, String errMsg) {
                        }
                    });
                    return;
                }
                // The track overlay follows the same row pattern as the single-point overlay: flip
                // the switch, then show or hide the overlay to match.
                if (mIdTrackClickSwitch.isChecked()) {
                    mIdTrackClickSwitch.setChecked(false);
                    FloatManager.hide(InitFloatBean.FloatType.track);
                } else {
                    mIdTrackClickSwitch.setChecked(true);
                    FloatManager.show(InitFloatBean.FloatType.track);
                }
                break;
            case R.id.id_track_click_switch:
                if (!DataUtil.getVip(MyApp.getContext())) {
                    LayoutDialogUtil.checkVIP(mContext, new OnBasicListener() {
                        @Override
                        public void result(boolean isSuccess, String errMsg) {
                        }
                    });
                    mIdTrackClickSwitch.setChecked(false);
                    return;
                }
                // Switch path for the track overlay; isChecked already holds the requested state.
                if (mIdTrackClickSwitch.isChecked()) {
                    FloatManager.show(InitFloatBean.FloatType.track);
                } else {
                    FloatManager.hide(InitFloatBean.FloatType.track);
                }
                break;

        }
    }


    /**
     * Fills the bottom dialog from LayoutDialogUtil with a binding's title, help text and image.
     * The third argument tells it whether mContext is the application object. Both buttons only
     * dismiss the dialog.
     */
    private void showHelp(String title, String help, int img) {
        Dialog dialog = LayoutDialogUtil.createBottomDailog(mContext, R.layout.dialog_buttom_bind_help, (mContext instanceof MyApp));
        MyButtomView mIdMyButtomview = (MyButtomView) dialog.findViewById(R.id.id_my_buttomview);
        ImageView mIdImg = (ImageView) dialog.findViewById(R.id.id_img);
        TextView mIdHelpText = (TextView) dialog.findViewById(R.id.id_help_text);
        mIdMyButtomview.setTitle(title);
        mIdHelpText.setText(help);
        // The image argument is loaded by Glide as a resource id.
        Glide.with(mContext).load(img).into(mIdImg);
        mIdMyButtomview.setOnItemClickListener(new MyButtomView.onItemClickListener() {
            @Override
            public void onCancelClick(View v) {
                dialog.dismiss();
            }

            @Override
            public void onSureClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Adapter with one row per BindEnum. getItem returns null and getItemId returns 0, so callers
     * get rows only through getView.
     */
    private class FlaotAdapter extends BaseAdapter {
        private List<ActionData.BindEnum> mBindEnums;

        public FlaotAdapter(List<ActionData.BindEnum> bindEnums) {
            mBindEnums = bindEnums;
        }

        @Override
        public int getCount() {
            return mBindEnums.size();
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
            // convertView is ignored, so each call inflates a new row and binds its listeners
            // again, and every row reflects current storage.
            View v = View.inflate(mContext, R.layout.item_float_edit, null);
            ImageView mIdImg = (ImageView) v.findViewById(R.id.id_img);
            TextView mIdName = (TextView) v.findViewById(R.id.id_name);
            TextView mIdActionName = (TextView) v.findViewById(R.id.id_action_name);
            TextView mIdActionDetail = (TextView) v.findViewById(R.id.id_action_detail);
            ImageView mIdClear = (ImageView) v.findViewById(R.id.id_action_clear);
            ImageView mIdHelp = (ImageView) v.findViewById(R.id.id_help);
            final ActionData.BindEnum bindEnum = mBindEnums.get(position);
            mIdName.setText(bindEnum.getBindName());
            mIdHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHelp(bindEnum.getBindName(), bindEnum.getHelpText(), bindEnum.getHelpImg());
                }
            });
            // Stored binding JSON is kept under the enum's name as the key. An empty result means
            // nothing is bound to this trigger.
            String data = DataUtil.getDirectData(mContext, bindEnum.toString());
            if (TextUtils.isEmpty(data)) {
                // Unbound row: red placeholder text, no detail line and no clear icon. The help
                // icon shows only when the enum asks for it.
                mIdActionName.setText(R.string.not_edit);
                mIdActionName.setTextColor(Color.RED);
                mIdActionDetail.setVisibility(View.GONE);
                mIdClear.setVisibility(View.GONE);
                if (bindEnum.isShowHelp()) {
                    mIdHelp.setVisibility(View.VISIBLE);
                } else {
                    mIdHelp.setVisibility(View.GONE);
                }
            } else {
                mIdHelp.setVisibility(View.GONE);
                mIdClear.setVisibility(View.VISIBLE);
                // Clearing stores an empty string under the key, so the redraw triggered by
                // notifyDataSetChanged takes the unbound branch for this row.
                mIdClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataUtil.setDirectData(mContext, bindEnum.toString(), "");
                        FlaotAdapter.this.notifyDataSetChanged();
                        ToastUtil.success("删除成功！");
                    }
                });
                ArrayGson gson = new ArrayGson();
                // The stored JSON is decoded into ActionBean. Its action type must be the exact
                // name of an ActionEnum constant, or valueOf throws IllegalArgumentException.
                ActionBean actionBean = gson.fromJson(data, ActionBean.class);
                mIdActionName.setText(actionBean.getActionName());
                mIdActionName.setTextColor(getResources().getColor(R.color.colorAccent));
                ActionData.ActionEnum actionEnum = ActionData.ActionEnum.valueOf(actionBean.getActionType());
                // A detail line appears only for actions whose enum says they have one, and its
                // text comes from AutoUtils.getRemark.
                if (actionEnum.isHasDetail()) {
                    mIdActionDetail.setVisibility(View.VISIBLE);
                    mIdActionDetail.setText(AutoUtils.getRemark(actionBean));
                } else {
                    mIdActionDetail.setVisibility(View.GONE);
                }
            }

            Glide.with(mContext).load(bindEnum.getBindImg()).into(mIdImg);
            // Opens the editor with the display title and the enum name. The editor uses the same
            // key as the storage lookup above, and onResume rebuilds the list after returning.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(mContext, FloatEditActivity.class);
                    mIntent.putExtra("title", bindEnum.getBindName());
                    mIntent.putExtra("bindEnum", bindEnum.toString());
                    startActivity(mIntent);
                }
            });
            return v;
        }
    }

    /**
     * Asks how many multi-point click slots to enable, then turns on the handPlus overlay. The
     * dialog uses the application context and an overlay window type, so it does not depend on
     * this fragment's window.
     */
    private void showHandDialog() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = LayoutDialogUtil.createSysDailog(MyApp.getContext(), R.layout.dialog_random_click);
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 8.0新特性
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        final EditText hand_num = (EditText) mDialog.findViewById(R.id.hand_num);
        // Pre-fills the current count and puts the cursor after it so the user can edit it right
        // away.
        String num = DataUtil.getNowHandPlusNum(MyApp.getContext()) + "";
        hand_num.setText(num);
        hand_num.setSelection(num.length());
        TextView tv_sure = (TextView) mDialog.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(hand_num.getWindowToken(), 0);
                // Cancel closes the keyboard first, then treats the dialog as a refused enable:
                // the switch is unchecked and the overlay hidden.
                mDialog.dismiss();
                mIdFloatClickSwitchPlus.setChecked(false);
                FloatManager.hide(InitFloatBean.FloatType.handPlus);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(hand_num.getWindowToken(), 0);
                String num = hand_num.getText().toString().trim();
                // Empty input vibrates, warns and leaves the dialog open for another try.
                if (TextUtils.isEmpty(num)) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    ToastUtil.warning("内容不能为空！");
                    return;
                }
                int numInt = Integer.parseInt(num);
                // Only counts above 10 are refused, because there are ten slots. For example, 12
                // is rejected and 3 is accepted.
                if (numInt > 10) {
                    ClickUtils.onlyVibrate(MyApp.getContext());
                    ToastUtil.warning("最多10个点击位置！");
                    return;
                }
                mDialog.dismiss();
                // Turns off all ten slots before enabling the first numInt, so a smaller count
                // leaves no stale slots. For example, 3 gives slots 0 to 2 on and 3 to 9 off,
                // which the scan in onResume reads back as on.
                for (int t = 0; t < 10; t++) {
                    FloatUtil.setShowFlowClickPlus(MyApp.getContext(), t, false);
                }
                // Saved so the next dialog pre-fills this count.
                DataUtil.setNowHandPlusNum(MyApp.getContext(), numInt);
                for (int t = 0; t < numInt; t++) {
                    FloatUtil.setShowFlowClickPlus(MyApp.getContext(), t, true);

                }
                // Only a confirmed count checks the switch and shows the overlay.
                mIdFloatClickSwitchPlus.setChecked(true);
                FloatManager.show(InitFloatBean.FloatType.handPlus);
            }
        });
    }

}

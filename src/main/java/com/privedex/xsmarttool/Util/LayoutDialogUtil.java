/*
 * Builds and shows the app's dialogs from layout resources. create sizes, places and shows a
 * window. form and listDialog wire the title, message and buttons of two shared layouts, and
 * addField and addEdit append inputs to the form area. The feature dialogs (hand click, track,
 * variables, remote devices, automation list, VIP prompt) sit on these helpers. On sure they save
 * values through DataUtil or the SQL helpers, or post EventBus events. Several of them replace the
 * sure listener that form installed with their own handler. The track dialog chains a delayed
 * screen capture through cutImg, whose result returns on the main thread through the shared
 * Handler.
 */
package com.privedex.xsmarttool.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.Activity.PayVIPActivity;
import com.privedex.xsmarttool.Activity.SortAutoListActivity;
import com.privedex.xsmarttool.Adapter.ChoseRemoteDevAdapter;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.Bean.DelayEndTime;
import com.privedex.xsmarttool.Bean.DoAutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBean;
import com.privedex.xsmarttool.Bean.SQL.RemoteDevBeanSqlUtil;
import com.privedex.xsmarttool.Bean.SQL.VibraryBean;
import com.privedex.xsmarttool.Bean.SQL.VibraryBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.yhao.floatwindow.FloatUtil;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialogs. A dialog shown from a non-Activity context (the application) becomes an
 * overlay window so that it can appear over other apps.
 */
public class LayoutDialogUtil {

    /**
     * The object has no fields, so this lazily made instance only serves as the receiver for the
     * non-static dialog methods.
     */
    private static LayoutDialogUtil mInstance;
    /**
     * Bound to the main looper: it runs the track dialog's delayed capture and delivers cutImg
     * results on the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static LayoutDialogUtil getInstance() {
        if (mInstance == null) {
            mInstance = new LayoutDialogUtil();
        }
        return mInstance;
    }

    /**
     * bottom pins the dialog to the bottom at full screen width; otherwise it is centered at 85%
     * of the width, so a 1080 px screen gives 918 px. matchParent stretches the height to fill the
     * screen.
     */
    private static Dialog create(Context context, int layout, boolean bottom, boolean matchParent, boolean sys) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
        // An application or service context has no window token, so such dialogs, and any asked
        // for with sys, become overlay windows; these need the draw-over-apps permission that
        // CheckUtil.checkOp reports.
        if (sys || !(context instanceof Activity)) {
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE);
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        window.setLayout(bottom ? width : width * 85 / 100,
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        // A failed show, such as one refused for lack of that permission, is only logged; the
        // dialog is still returned, so callers can wire its views without crashing.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Each create method shows the dialog and returns it.
     */
    public static Dialog createDailog(Context context, int layout) {
        return create(context, layout, false, false, false);
    }

    public static Dialog createSysDailog(Context context, int layout) {
        return create(context, layout, false, false, true);
    }

    public static Dialog createBottomDailog(Context context, int layout, boolean sys) {
        return create(context, layout, true, false, sys);
    }

    public static Dialog createBottomDailogMatchParent(Context context, int layout, boolean sys) {
        return create(context, layout, true, true, sys);
    }

    /**
     * A title, a message, a form area (R.id.id_form) and two buttons. A button closes the dialog
     * and reports true for sure and false for cancel; closing it otherwise reports nothing.
     */
    public static Dialog form(Context context, String title, String msg, boolean cancelable, boolean warn,
                              String cancel, String sure, final OnResultClickListener listener) {
        // Built on dialog_sure, whose id_form area addField fills later.
        final Dialog dialog = createDailog(context, R.layout.dialog_sure);
        // With false, back presses and outside taps no longer close the dialog, so only the two
        // buttons end it.
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.id_title)).setText(title);
        TextView tvMsg = dialog.findViewById(R.id.id_msg);
        tvMsg.setText(msg);
        // An empty or null message hides its view instead of leaving a blank line.
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        TextView tvCancel = dialog.findViewById(R.id.id_cancel);
        TextView tvSure = dialog.findViewById(R.id.id_sure);
        tvCancel.setText(cancel);
        tvSure.setText(sure);
        if (warn) tvSure.setTextColor(Color.RED);
        tvCancel.setOnClickListener(v -> {
            // Dismissed before the listener runs, so the listener always sees this dialog already
            // closed.
            dialog.dismiss();
            if (listener != null) listener.result(false);
        });
        tvSure.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.result(true);
        });
        return dialog;
    }

    /**
     * Adds a labelled input to the dialog's form. The input is tagged with key.
     */
    public static <V extends View> V addField(Dialog dialog, String label, String key, V input) {
        // Needs a dialog whose layout has id_form, such as one from form; the label gets 8 dp of
        // top spacing to set it apart from the previous input.
        LinearLayout form = dialog.findViewById(R.id.id_form);
        TextView tv = new TextView(dialog.getContext());
        tv.setText(label);
        tv.setPadding(0, DpUtil.dip2px(dialog.getContext(), 8), 0, 0);
        form.addView(tv);
        // The tag lets callers find this input again with findViewWithTag(key).
        input.setTag(key);
        form.addView(input);
        return input;
    }

    public static EditText addEdit(Dialog dialog, String label, String key, String text, int inputType) {
        EditText editText = new EditText(dialog.getContext());
        editText.setInputType(inputType);
        editText.setText(text);
        return addField(dialog, label, key, editText);
    }

    public static void showSureDialog(Context context, String title, String msg, boolean cancelable, boolean warn,
                                      String cancel, String sure, OnResultClickListener listener) {
        // Same as form, but drops the returned dialog, for callers that only need the answer.
        form(context, title, msg, cancelable, warn, cancel, sure, listener);
    }

    /**
     * A list (columns 1) or grid of any adapter. The sure button is hidden when sure is null.
     */
    public static Dialog listDialog(Context context, String title, int columns, ListAdapter adapter, boolean bottom,
                                    String sure, final OnResultClickListener listener) {
        // bottom controls placement only; as in create, a non-Activity context still turns the
        // list into an overlay.
        final Dialog dialog = create(context, R.layout.dialog_list, bottom, false, false);
        TextView tvTitle = dialog.findViewById(R.id.id_title);
        tvTitle.setText(title);
        // A null or empty title hides the title row.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        GridView gridView = dialog.findViewById(R.id.id_gridview);
        gridView.setNumColumns(columns);
        gridView.setAdapter(adapter);
        dialog.findViewById(R.id.id_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.result(false);
        });
        TextView tvSure = dialog.findViewById(R.id.id_sure);
        // Without sure only the cancel button remains, and it still reports false.
        if (sure == null) {
            tvSure.setVisibility(View.GONE);
        } else {
            tvSure.setText(sure);
            tvSure.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.result(true);
            });
        }
        return dialog;
    }

    /**
     * A menu of icons and names; a tap closes it and reports the position.
     */
    public static Dialog menuDialog(final Context context, String title, final int columns, final List<MenuBean> list,
                                    boolean bottom, final OnMenuClickListener listener) {
        // Builds a fresh row on every getView call instead of reusing convertView.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout item = new LinearLayout(context);
                // In a grid the icon sits above its name; in a single column it sits to the left
                // of it.
                item.setOrientation(columns > 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                item.setGravity(columns > 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
                int pad = DpUtil.dip2px(context, 8);
                item.setPadding(pad, pad, pad, pad);
                int size = DpUtil.dip2px(context, 32);
                ImageView img = new ImageView(context);
                // An image ID of 0 leaves the icon empty, but its 32 dp space is kept so the names
                // stay aligned.
                if (list.get(position).getImg() != 0) img.setImageResource(list.get(position).getImg());
                item.addView(img, new LinearLayout.LayoutParams(size, size));
                TextView tv = new TextView(context);
                tv.setText(list.get(position).getName());
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(pad, 0, pad, 0);
                item.addView(tv);
                return item;
            }
        };
        // No sure text and no listener, so the cancel button only closes the dialog; taps report
        // through the item listener set below.
        final Dialog dialog = listDialog(context, title, columns, adapter, bottom, null, null);
        ((GridView) dialog.findViewById(R.id.id_gridview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) listener.click(position);
            }
        });
        return dialog;
    }

    public void buttomMenuDialog(Context context, List<MenuBean> list, OnMenuClickListener listener, boolean flag) {
        // A one-column, untitled menu pinned to the bottom.
        menuDialog(context, null, 1, list, true, listener);
    }

    /**
     * Asks for one line of text; sure hands it to method.
     */
    public void edit(Context context, int inputType, String title, String hint, String text, final EditMethod method) {
        // form gets no listener, so cancel only closes the dialog; the sure handler below replaces
        // the one form set.
        Dialog dialog = form(context, title, null, true, false, "取消", "确定", null);
        // hint serves both as the field's label and as its placeholder text.
        final EditText editText = addEdit(dialog, hint, "edit", text, inputType);
        editText.setHint(hint);
        // Puts the caret after any preset text.
        editText.setSelection(editText.getText().length());
        dialog.findViewById(R.id.id_sure).setOnClickListener(v -> {
            dialog.dismiss();
            // The text is trimmed, so input of only spaces arrives as an empty string.
            if (method != null) method.edit(editText.getText().toString().trim());
        });
    }

    public void sureDialog(Context context, String title, String msg, int type, final setOnSureListener listener) {
        // Adapts the boolean answer to setOnSureListener.
        form(context, title, msg, true, false, "取消", "确定", isSure -> {
            if (listener != null) listener.sureClick(isSure);
        });
    }

    /**
     * Offers the VIP purchase screen. It never changes the VIP state itself.
     */
    public static void checkVIP(final Context context, final OnBasicListener listener) {
        showSureDialog(context, "温馨提示", "此功能为VIP专属功能，开通VIP后即可使用！", true, false, "取消", "开通VIP", isSure -> {
            if (isSure) {
                // From a non-Activity context, skipActivity adds FLAG_ACTIVITY_NEW_TASK.
                ActivityUtil.skipActivity(context, PayVIPActivity.class);
            }
            // The first value is always false, because nothing here unlocks the feature; the text
            // tells which button was pressed.
            if (listener != null) listener.result(false, isSure ? "前往开通VIP" : "取消");
        });
    }

    /**
     * Lets the user pick devices from list (all devices when null). With no device to offer,
     * result(null) is reported at once.
     */
    public void choseRemoteDevList(Context context, String title, List<RemoteDevBean> list, int max,
                                   final onRemoveDevListListener listener) {
        // A null list means every stored device.
        final List<RemoteDevBean> devList = list != null ? list : RemoteDevBeanSqlUtil.getInstance().searchAll();
        if (devList == null || devList.size() == 0) {
            // Called without a null check, so listener must not be null; no dialog is shown in
            // this case.
            listener.result(null);
            return;
        }
        // The adapter records the remote IDs of ticked devices in getSet(); max is handed to it
        // unchanged.
        final ChoseRemoteDevAdapter adapter = new ChoseRemoteDevAdapter(context, devList, max);
        listDialog(context, title, 1, adapter, false, "确定", isSure -> {
            // Cancel reports nothing, unlike the empty-list case above.
            if (!isSure) return;
            List<RemoteDevBean> chosen = new ArrayList<>();
            // Walking devList keeps the result in list order and drops any set entry that matches
            // no device.
            for (RemoteDevBean bean : devList) {
                if (adapter.getSet().contains(bean.getRemoteID())) chosen.add(bean);
            }
            listener.result(chosen);
        });
    }

    /**
     * Adds a variable: a name, a type and a starting value.
     */
    public void addVibrary(Context context, final OnBasicListener listener) {
        // form gets no listener, so cancel closes without a report; the sure handler below
        // replaces form's.
        Dialog dialog = form(context, "添加变量", null, true, false, "取消", "确定", null);
        final EditText name = addEdit(dialog, "变量名称", "name", "", InputType.TYPE_CLASS_TEXT);
        // The spinner position indexes this array, so the order here decides which type is stored.
        final String[] types = {ActionData.VibraryType_STRING, ActionData.VibraryType_INT, ActionData.VibraryType_FLOAT, ActionData.VibraryType_BOOLEAN};
        final Spinner type = new Spinner(context);
        type.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, types));
        addField(dialog, "变量类型", "type", type);
        final EditText value = addEdit(dialog, "变量的值", "value", "", InputType.TYPE_CLASS_TEXT);
        dialog.findViewById(R.id.id_sure).setOnClickListener(v -> {
            String vibraryName = name.getText().toString().trim();
            // An empty name shows a warning and keeps the dialog open, so the other inputs are not
            // lost.
            if (TextUtils.isEmpty(vibraryName)) {
                ToastUtil.warning("变量名称不能为空！");
                return;
            }
            dialog.dismiss();
            // The value is stored as trimmed text whatever type is chosen; the ID and the time
            // come from TimeUtils.
            VibraryBeanSqlUtil.getInstance().add(new VibraryBean(null, TimeUtils.createID(), vibraryName,
                    types[type.getSelectedItemPosition()], value.getText().toString().trim(), TimeUtils.getCurrentTime()));
            // Reports true together with the new variable's name.
            if (listener != null) listener.result(true, vibraryName);
        });
    }

    /**
     * The hand-click confirmation. With showSet it also asks for the click interval (ms), which is
     * saved as DataUtil's HandClickTime before sure is reported.
     */
    public void showClickHandDialog(boolean isPlus, Context context, String title, String msg, boolean cancelable, boolean warn,
                                    String cancel, String sure, final OnResultClickListener listener, boolean showSet) {
        // form gets no listener, so cancel closes without a report.
        Dialog dialog = form(context, title, msg, cancelable, warn, cancel, sure, null);
        // Without showSet both inputs are null, and saveTime and delayStop then do nothing.
        final EditText time = showSet ? addEdit(dialog, "点击间隔(毫秒)", "time", DataUtil.getHandClickTime(context) + "", InputType.TYPE_CLASS_NUMBER) : null;
        final EditText stop = showSet ? addEdit(dialog, "定时停止(秒，0为不限)", "stop", "0", InputType.TYPE_CLASS_NUMBER) : null;
        dialog.findViewById(R.id.id_sure).setOnClickListener(v -> {
            // The interval is saved before sure is reported, so a listener that starts the clicks
            // reads the new value; the timed stop is posted after that.
            dialog.dismiss();
            saveTime(context, time);
            if (listener != null) listener.result(true);
            delayStop(stop);
        });
    }

    /**
     * A stop time typed in a hand or track dialog: MyApp stops the run that many seconds later.
     */
    private static void delayStop(EditText stop) {
        // 3725 seconds posts DelayEndTime(1, 2, 5): 3725 / 3600 = 1 hour, 125 / 60 = 2 minutes,
        // 3725 % 60 = 5 seconds.
        int seconds = stop == null ? 0 : MathUtils.getInt(stop.getText().toString().trim());
        // Zero or less posts nothing, matching the label's 0 for no limit.
        if (seconds > 0) EventBus.getDefault().post(new DelayEndTime(seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    private static void saveTime(Context context, EditText time) {
        // A null input means the dialog had no interval field.
        if (time == null) return;
        try {
            // Text that is empty, not a number or beyond int range throws and keeps the stored
            // interval; a value of 0 or less is also not saved.
            int t = Integer.parseInt(time.getText().toString().trim());
            if (t > 0) DataUtil.setHandClickTime(context, t);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * The image-tracking confirmation. On sure it saves the interval and the similarity, then
     * captures the screen under the track float as the target image (DataUtil's TrackImgString)
     * and only then reports sure.
     */
    public void showTrackDialog(final Context context, String title, String msg, boolean cancelable, boolean warn,
                                String cancel, String sure, final OnResultClickListener listener, boolean showSet) {
        // As in the hand dialog, cancel closes without a report.
        Dialog dialog = form(context, title, msg, cancelable, warn, cancel, sure, null);
        final EditText time = showSet ? addEdit(dialog, "点击间隔(毫秒)", "time", DataUtil.getHandClickTime(context) + "", InputType.TYPE_CLASS_NUMBER) : null;
        final EditText stop = showSet ? addEdit(dialog, "定时停止(秒，0为不限)", "stop", "0", InputType.TYPE_CLASS_NUMBER) : null;
        // The bar exists even without showSet, in which case the stored similarity (0 to 100) is
        // saved back unchanged.
        final SeekBar like = new SeekBar(context);
        like.setMax(100);
        like.setProgress(DataUtil.getTrackClick(context));
        final TextView likeText = new TextView(context);
        likeText.setText("相似度：" + like.getProgress() + "%");
        if (showSet) {
            // The labels are empty because the text view already shows the current percentage.
            addField(dialog, "", "like_text", likeText);
            addField(dialog, "", "like", like);
        }
        like.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                likeText.setText("相似度：" + progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        dialog.findViewById(R.id.id_sure).setOnClickListener(v -> {
            dialog.dismiss();
            // The interval and similarity are saved at once, even if the capture below fails.
            saveTime(context, time);
            DataUtil.setTrackClick(context, like.getProgress());
            // Hidden so that the float itself does not appear in the captured image.
            final IFloatWindow window = FloatWindow.get("trackViewClick");
            if (window != null) window.hide();
            // The stored float position is the capture's top-left corner. The square is 50 dp,
            // e.g. 150 px at density 3, which gives Rect(x, y, x + 150, y + 150).
            final int x = (int) FloatUtil.getFloatX(context, "trackViewClick");
            final int y = (int) FloatUtil.getFloatY(context, "trackViewClick");
            final int size = DpUtil.dip2px(context, 50);
            // The 300 ms delay lets the hidden float leave the screen before the capture.
            mHandler.postDelayed(() -> cutImg(context, new Rect(x, y, x + size, y + size), bitmap -> {
                // Only a successful capture stores the image, reports sure and arms the timed
                // stop; on failure the float comes back and the listener hears nothing.
                if (bitmap != null) {
                    DataUtil.setTrackImgString(context, ImgUtil.bitmapToString(bitmap));
                    if (listener != null) listener.result(true);
                    delayStop(stop);
                } else {
                    ToastUtil.warning("截取目标图片失败！");
                    if (window != null) window.show();
                }
            }), 300);
        });
    }

    /**
     * Captures a screen area; the result (null on failure) arrives on the main thread.
     */
    public static void cutImg(Context context, Rect rect, final OnBitmapListener listener) {
        try {
            YYScreenCutSDK.getInstance().cutByData(context, rect, new YYScreenCutSDK.OnCutListener() {
                @Override
                public void result(boolean success, Bitmap bitmap) {
                    // An unsuccessful capture is passed on as null, and the post moves delivery
                    // onto the main thread whatever thread the library calls back on.
                    mHandler.post(() -> listener.result(success ? bitmap : null));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A synchronous failure reports null at once, on the calling thread.
            listener.result(null);
        }
    }

    /**
     * The quick list of automations, without those hidden in the sort screen. A tap runs one; the
     * sort button opens the sort screen (shown even when every automation is hidden).
     */
    public void showAutoList(final Context context) {
        final List<AutoBean> autoList = new ArrayList<>();
        List<MenuBean> menuList = new ArrayList<>();
        List<AutoBean> all = AutoBeanSqlUtil.getInstance().searchAll();
        for (AutoBean autoBean : all) {
            // Automations switched off in the sort screen are skipped; autoList and menuList grow
            // together, so a menu position picks the matching automation.
            if (DataUtil.getShowAuto(context, autoBean.getAutoID())) {
                autoList.add(autoBean);
                menuList.add(new MenuBean(R.drawable.auto_play, autoBean.getAutoName(), null));
            }
        }
        // Only an empty table stops here; with every automation hidden, the menu opens empty.
        if (all.size() == 0) {
            ToastUtil.warning("暂无可执行的自动化！");
            return;
        }
        final Dialog dialog = menuDialog(context, "自动化列表", 1, menuList, false, position ->
                EventBus.getDefault().post(new DoAutoBean(ActionData.DOAUTO_TYPE_START, autoList.get(position))));
        // listDialog hid id_sure because no sure text was given; it is reused here as the sort
        // button.
        TextView sort = dialog.findViewById(R.id.id_sure);
        sort.setText("排序设置");
        sort.setVisibility(View.VISIBLE);
        sort.setOnClickListener(v -> {
            dialog.dismiss();
            // The application context makes skipActivity add FLAG_ACTIVITY_NEW_TASK.
            ActivityUtil.skipActivity(context.getApplicationContext(), SortAutoListActivity.class);
        });
    }

    /**
     * One menu entry: a drawable resource ID (0 for none), a label, and an extra object that
     * menuDialog does not read.
     */
    public static class MenuBean {
        private int img;
        private String name;
        private Object extra;

        public MenuBean(int img, String name, Object extra) {
            this.img = img;
            this.name = name;
            this.extra = extra;
        }

        public int getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public Object getExtra() {
            return extra;
        }
    }

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    public interface OnMenuClickListener {
        void click(int position);
    }

    public interface EditMethod {
        void edit(String text);
    }

    public interface setOnSureListener {
        void sureClick(boolean isSure);
    }

    public interface onRemoveDevListListener {
        void result(List<RemoteDevBean> list);
    }

    /**
     * Receives null when a capture fails.
     */
    public interface OnBitmapListener {
        void result(Bitmap bitmap);
    }
}

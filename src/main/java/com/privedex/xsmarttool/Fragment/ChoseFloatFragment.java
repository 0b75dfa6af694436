/*
 * Shows a list of selectable actions for one of six categories, lets the user narrow it by name,
 * and stores the chosen action as JSON under a given storage key. The constructor reads any action
 * already stored under that key so the matching row can be marked as checked. init fills the full
 * list for the category and wraps it in ObjAdapter. The search watcher hands the adapter either a
 * filtered copy or the full list, together with the search text used for highlighting. Tapping a
 * row builds an ActionBean, asking a dialog for details first when the action needs them, saves
 * it, and finishes the host activity.
 */
package com.privedex.xsmarttool.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.AutoUtils.ActionDialog;
import com.privedex.xsmarttool.AutoUtils.AutoUtils;
import com.privedex.xsmarttool.AutoUtils.Bean.ChoseActionBean;
import com.privedex.xsmarttool.AutoUtils.Bean.DetailBean;
import com.privedex.xsmarttool.Bean.AppBean;
import com.privedex.xsmarttool.Bean.SQL.ActionBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBean;
import com.privedex.xsmarttool.Bean.SQL.AutoBeanSqlUtil;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.ImgUtil;
import com.privedex.xsmarttool.Util.LogUtil;
import com.privedex.xsmarttool.Util.LoopUtils;
import com.privedex.xsmarttool.inteface.OnDetailBeanListener;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import static com.privedex.xsmarttool.AutoUtils.ActionData.ActionEnum.*;

public class ChoseFloatFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ChoseFloatFragment";
    private Context mContext;
    TextView mIdAddBt;
    TextView mIdDetail;
    ImageView mIdClear;
    LinearLayout mIdEmptyLayout;
    LinearLayout mIdSearchLayout;
    EditText mIdSearchEdit;
    ListView mIdListview;
    /**
     * Selects which list init builds (see the constructor's doc); a value outside 0 to 5 matches
     * no case and leaves the list empty.
     */
    private int mState = 0;
    /**
     * Current filter text, shared by the search watcher and the adapter; getView reads it to
     * highlight matches, and setData overwrites it, with "" during app loading and null when the
     * search is cleared.
     */
    private String mSearchName;
    private ObjAdapter mObjAdapter;
    /**
     * Full, unfiltered list for the category; filtering always builds a separate list, so this one
     * keeps every row.
     */
    private List<ChoseActionBean> mChoseActionBeanList;
    private List<AppBean> mAppList;

    /**
     * The same key is read in the constructor and written when a row is picked, so a new choice
     * replaces the old one.
     */
    private String mBindEnumString;//绑定数据的存储键

    Activity mActivity;
    private Handler mHandler;
    /**
     * Action already bound under the key, or null when nothing is stored; rows are compared to it
     * by action name only.
     */
    private ActionBean mActionBean;


    /**
     * @param state 0逻辑与设备 1自动 2应用 3工具 4动作 5系统
     */
    public ChoseFloatFragment(Context context, String bindEnumString, int state) {
        this.mContext = context;
        this.mBindEnumString = bindEnumString;
        this.mState = state;
        //读取已绑定的动作
        String data = DataUtil.getDirectData(context, bindEnumString);
        // An empty or missing stored string leaves mActionBean null, so no row shows as checked.
        if (!TextUtils.isEmpty(data)) {
            ArrayGson gon = new ArrayGson();
            mActionBean = gon.fromJson(data, ActionBean.class);
        }
    }

    //创建无参构造
    public ChoseFloatFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    //获取宿主环境的activity
    public Activity getMyActivity() {
        return mActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the no-argument constructor, mContext is null, so the activity captured in onAttach
        // is used instead; in that case mBindEnumString also stays null and mState stays 0.
        if (mContext == null) {
            mContext = getMyActivity();
        }
        // The layout is inflated with no parent, and every view used by setFind and init is looked
        // up here.
        View view = View.inflate(mContext, R.layout.item_float_chose, null);
        mIdAddBt = view.findViewById(R.id.id_add_bt);
        mIdDetail = view.findViewById(R.id.id_detail);
        mIdEmptyLayout = view.findViewById(R.id.id_empty_layout);
        mIdSearchEdit = view.findViewById(R.id.id_search_edit);
        mIdClear = view.findViewById(R.id.id_clear);
        mIdSearchLayout = view.findViewById(R.id.id_search_layout);
        mIdListview = view.findViewById(R.id.id_listview);


        mIdAddBt.setOnClickListener(this);//新增按钮点击事件

        // Must run after the findViewById calls above, because setFind and the state switch use
        // those views.
        init();//初始化所有对象

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds mChoseActionBeanList for mState and creates the adapter last. Case 1 never changes
     * the empty layout's visibility, while every other case except 0's setup hides it as well.
     */
    public void init() {
        //配置搜索
        setFind();
        mChoseActionBeanList = new ArrayList<>();
        switch (mState) {
            case 0://逻辑与设备

                mIdEmptyLayout.setVisibility(View.GONE);//隐藏空布局
                mIdSearchLayout.setVisibility(View.GONE);//隐藏顶部搜索布局

                // Rows appear in the order the enums are passed to add.
                add(TOOL_AUTOLIST, LOGIC_PAUSE, LOGIC_RESUME, LOGIC_STOP, TOOL_VIEW, DEV_RUN, DEV_STOP, DEV_LOCK, DEV_CLEAR);
                break;
            case 1://自动
                mIdSearchLayout.setVisibility(View.VISIBLE);//显示顶部搜索布局
                // Each stored auto becomes an AUTO_NAME row whose remark is the auto ID, which the
                // click handler later saves as the detail.
                List<AutoBean> autoList = AutoBeanSqlUtil.getInstance().searchAll();
                if (autoList.size() > 0) {
                    for (AutoBean autoBean : autoList) {
                        ChoseActionBean bean = new ChoseActionBean(ActionData.GroupEnum.AUTO, AUTO_NAME, autoBean.getAutoName(), autoBean.getAutoID(), R.drawable.auto_play, false, true, 26, false);
                        bean.setAutoIconString(autoBean.getAutoIcon());
                        mChoseActionBeanList.add(bean);
                    }
                }

                break;
            case 2://应用
                mIdEmptyLayout.setVisibility(View.GONE);//隐藏空布局
                mIdSearchLayout.setVisibility(View.VISIBLE);//显示顶部搜索布局

                // If this callback runs before the adapter exists, it only fills the list, and the
                // adapter created at the end of init shows it. Otherwise each added app calls
                // setData with the full list and an empty search text, which resets any filter and
                // highlight.
                LoopUtils.getAllAPP(new LoopUtils.OnAppListListener() {
                    @Override
                    public void result(List<AppBean> list) {
                        if (list.size() > 0) {
                            for (AppBean appBean : list) {
                                Drawable appIcon = appBean.getAppIcon();
                                ChoseActionBean bean = new ChoseActionBean(ActionData.GroupEnum.APP, APP_OPEN, appBean.getAppName(), appBean.getPackageName(), R.drawable.app_open, false, false, 26, false);
                                bean.setDrawable(appIcon);
                                mChoseActionBeanList.add(bean);
                                if (mObjAdapter != null) {
                                    mObjAdapter.setData(mChoseActionBeanList, "");
                                }
                            }
                        }
                    }
                });

                break;
            case 3://工具
                mIdEmptyLayout.setVisibility(View.GONE);//隐藏空布局
                mIdSearchLayout.setVisibility(View.GONE);//隐藏顶部搜索布局

                // SYSTEM_WIFI and TOOL_AUTOLIST also appear in other categories, so the same
                // action can be picked from more than one tab.
                add(SYSTEM_WIFI, TOOL_SHORTCUT_SYSTEM, TOOL_SHORTCUT_APP, TOOL_SHORTCUT_APP_SHARE, TOOL_COPY_RECT, TOOL_COPY_FULL, TOOL_QQ, TOOL_CALL, TOOL_URL_SCHEME, TOOL_WEB, TOOL_AUTOLIST, TOOL_ZXING_RESLOVE, TOOL_WX_SAO, TOOL_WX_SHOU, TOOL_WX_FU, TOOL_ZFB_SAO, TOOL_ZFB_SHOU, TOOL_ZFB_FU, TOOL_MUSIC_PLAY, TOOL_MUSIC_PAUSE, TOOL_MUSIC_PRE, TOOL_MUSIC_NEXT);
                break;
            case 4://动作
                mIdEmptyLayout.setVisibility(View.GONE);//隐藏空布局
                mIdSearchLayout.setVisibility(View.GONE);//隐藏顶部搜索布局

                add(ACTION_CLICK_NORMAL, ACTION_CLICK_PLUS, ACTION_LONG_CLICK, ACTION_SWIPE, ACTION_DRAP, ACTION_VOLUME_ADD, ACTION_VOLUME_DES, ACTION_BACK, ACTION_HOME, ACTION_RECENT, ACTION_POWER, ACTION_NOTIC_DOWN, ACTION_NOTIC_UP, ACTION_CLEAR, ACTION_SCREEN_ON, ACTION_SCREEN_LOCK, ACTION_CLICK_RECT, ACTION_CLICK_POINTS, ACTION_SWIPE_PATH, ACTION_SWIPE_BIG, ACTION_SWIPE_SMALL);

                break;
            case 5://系统
                mIdEmptyLayout.setVisibility(View.GONE);//隐藏空布局
                mIdSearchLayout.setVisibility(View.GONE);//隐藏顶部搜索布局

                add(SYSTEM_WIFI, SYSTEM_BLUE, SYSTEM_LIGHT, SYSTEM_GPS, SYSTEM_GPRS, SYSTEM_FLY, SYSTEM_NFC, SYSTEM_NOTC, SYSTEM_VOLUME_NUM, SYSTEM_SCREEN_NUM, SYSTEM_MODEL_QUEIT, SYSTEM_MODEL_VIBRARY, SYSTEM_MODEL_STANDER, SYSTEM_GOTO_SETTING, SYSTEM_GOTO_WIFI, SYSTEM_GOTO_FLY, SYSTEM_GOTO_DEV, SYSTEM_GOTO_TF, SYSTEM_GOTO_APP, SYSTEM_GOTO_AS);
                break;
        }
        //初始化适配器
        mObjAdapter = new ObjAdapter(mChoseActionBeanList);
        // The adapter holds the same list object, so rows added to mChoseActionBeanList later are
        // counted once notifyDataSetChanged runs.
        mIdListview.setAdapter(mObjAdapter);
    }

    //添加函数
    private void add(ActionData.ActionEnum... action) {
        for (ActionData.ActionEnum a : action) {
            mChoseActionBeanList.add(new ChoseActionBean(a.getGroupType(), a, a.getActionName(), a.getActionRemark(), a.getActionImg(), a.isAs(), a.isVip(), a.getAndroidOS(), a.isHasDetail()));
        }
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //新增按钮点击事件
            case R.id.id_add_bt:
                // The add-action screen is opened with the application context from MyApp, not
                // this fragment's context.
                AutoUtils.gotAddActionActivity(MyApp.getContext(), null, null);
                break;
        }
    }

    //配置查找
    private void setFind() {
        //清除按钮
        mIdClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which restores the
                // full list and hides this button.
                mIdSearchEdit.setText("");
            }
        });

        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The match is a case-sensitive substring test; the equals check is already
                // covered by contains. For example, with names "ab" and "bc", typing "b" keeps
                // both rows, while typing "c" keeps only "bc".
                mSearchName = s.toString();
                if (!TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.VISIBLE);
                    ArrayList<ChoseActionBean> choseActionBeanList = new ArrayList<>();

                    // When the full list is null or empty, the adapter is not updated, so whatever
                    // it showed before stays on screen.
                    if (mChoseActionBeanList != null && mChoseActionBeanList.size() > 0) {
                        for (ChoseActionBean bean : mChoseActionBeanList) {
                            if (bean.getActionName().contains(mSearchName) || bean.getActionName().equals(mSearchName)) {
                                choseActionBeanList.add(bean);
                            }
                        }
                        if (mObjAdapter != null) {
                            mObjAdapter.setData(choseActionBeanList, mSearchName);
                        }
                    }
                } else {
                    mIdClear.setVisibility(View.GONE);

                    if (mObjAdapter != null) {
                        // Passing null clears the search text, so getView shows plain names again.
                        mObjAdapter.setData(mChoseActionBeanList, null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //obj适配器
    private class ObjAdapter extends BaseAdapter {
        /**
         * Either the full list or a filtered copy, depending on the last setData call.
         */
        private List<ChoseActionBean> mList;

        public ObjAdapter(List<ChoseActionBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId are not used for lookups; getView reads rows straight from
            // mList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call instead of reusing the recycled view, so
            // each row gets fresh views and a fresh click listener.
            View itemView = View.inflate(mContext, R.layout.item_chose, null);
            ImageView mID_IMG = itemView.findViewById(R.id.id_img);
            RoundedImageView mAutoIcon = itemView.findViewById(R.id.auto_icon);
            ImageView mID_CHECKED = itemView.findViewById(R.id.id_checked);
            ImageView mID_UNCHECKED = itemView.findViewById(R.id.id_unchecked);
            TextView mID_NAME = itemView.findViewById(R.id.id_name);

            final ChoseActionBean choseActionBean = mList.get(position);

            // App rows show the Drawable from AppBean. Auto rows decode the stored icon string
            // into a bitmap, or fall back to icon_small when it is empty. All other rows load the
            // action's image resource.
            switch (choseActionBean.getActionType()) {
                case APP_OPEN:
                    //应用图标赋值
                    mID_IMG.setVisibility(View.GONE);
                    mAutoIcon.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(choseActionBean.getDrawable()).into(mAutoIcon);
                    break;
                case AUTO_NAME:
                    //自动图片赋值
                    mID_IMG.setVisibility(View.GONE);
                    mAutoIcon.setVisibility(View.VISIBLE);
                    String autoIcon = choseActionBean.getAutoIconString();
                    if (TextUtils.isEmpty(autoIcon)) {
                        Glide.with(mContext).load(R.drawable.icon_small).into(mAutoIcon);
                    } else {
                        Glide.with(mContext).load(ImgUtil.stringToBitMap(autoIcon)).into(mAutoIcon);
                    }
                    break;
                default:
                    //其他动作图片赋值
                    mID_IMG.setVisibility(View.VISIBLE);
                    mAutoIcon.setVisibility(View.GONE);
                    Glide.with(mContext).load(choseActionBean.getActionImg()).into(mID_IMG);
                    break;
            }


            //动作名称赋值
            String name = choseActionBean.getActionName();
            if (TextUtils.isEmpty(mSearchName)) {
                mID_NAME.setText(name);
            } else {
                // Every occurrence of the search text is wrapped in a red font tag and rendered by
                // Html.fromHtml. For example, name "abcab" with search "ab" shows both "ab" parts
                // in red around "c".
                String rs = name.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>");
                mID_NAME.setText(Html.fromHtml(rs));
            }


            //标记已绑定的动作
            if (mActionBean == null) {
                mID_CHECKED.setVisibility(View.GONE);
                mID_UNCHECKED.setVisibility(View.VISIBLE);
            } else if (mActionBean.getActionName().equals(choseActionBean.getActionName())) {
                mID_CHECKED.setVisibility(View.VISIBLE);
                mID_UNCHECKED.setVisibility(View.GONE);
            } else {
                mID_CHECKED.setVisibility(View.GONE);
                mID_UNCHECKED.setVisibility(View.VISIBLE);
            }

            //item点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Actions flagged with hasDetail open a dialog first; the binding is saved
                    // only inside the dialog's callback, and the row click itself saves nothing.
                    if (choseActionBean.isHasDetail()) {
                        //需要详情的
                        ActionDialog.getInstance().choseActionType(choseActionBean.getActionType(), null, 1, new OnDetailBeanListener() {
                            @Override
                            public void result(boolean isThere, DetailBean detailBean) {
                                ActionBean actionBean = new ActionBean();
                                actionBean.setActionType(choseActionBean.getActionType().toString());
                                actionBean.setActionName(choseActionBean.getActionName());
                                actionBean.setEnable(true);
                                // The DetailBean is turned into a JSON string, which is then
                                // stored as a field of the ActionBean, and the whole bean is
                                // turned into JSON again for storage.
                                actionBean.setJsonDetail(new Gson().toJson(detailBean));

                                //保存绑定的动作
                                DataUtil.setDirectData(mContext, mBindEnumString, new Gson().toJson(actionBean));

                                //更新
                                notifyDataSetChanged();
                                //关闭当前界面
                                ((Activity) mContext).finish();
                            }
                        });

                    } else {
                        ActionBean actionBean = new ActionBean();
                        actionBean.setActionType(choseActionBean.getActionType().toString());
                        actionBean.setActionName(choseActionBean.getActionName());
                        actionBean.setEnable(true);
                        // For auto rows, the remark filled in init is the auto ID, which becomes
                        // the detail's autoID.
                        if (choseActionBean.getActionType() == ActionData.ActionEnum.AUTO_NAME) {//执行处理
                            DetailBean detailBean = new DetailBean();
                            detailBean.setAutoID(choseActionBean.getActionRemark());
                            String toJson = new Gson().toJson(detailBean);
                            actionBean.setJsonDetail(toJson);
                            LogUtil.d(TAG, "绑定动作：" + toJson);
                        } else if (choseActionBean.getActionType() == ActionData.ActionEnum.APP_OPEN) {//启动APP
                            DetailBean detailBean = new DetailBean();
                            detailBean.setAppName(choseActionBean.getActionName());
                            detailBean.setPackName(choseActionBean.getActionRemark());
                            String toJson = new Gson().toJson(detailBean);
                            actionBean.setJsonDetail(toJson);
                            LogUtil.d(TAG, "绑定动作：" + toJson);

                        }

                        //保存绑定的动作
                        DataUtil.setDirectData(mContext, mBindEnumString, new Gson().toJson(actionBean));

                        //更新
                        notifyDataSetChanged();
                        //关闭当前界面
                        ((Activity) mContext).finish();
                    }


                }
            });
            return itemView;
        }

        /**
         * Swaps the list and the outer search text together, so the highlight in getView always
         * matches the list being shown.
         */
        public void setData(List<ChoseActionBean> choseActionBeanList, String searchName) {
            this.mList = choseActionBeanList;
            ChoseFloatFragment.this.mSearchName = searchName;
            notifyDataSetChanged();
        }
    }


}

/*
 * Shows a category-filtered list of shared items in a refreshable RecyclerView, with a search box
 * and a title-bar menu that leads to the upload and own-uploads screens. Each category radio
 * button sets mShareType, empties mShareList and calls getData. onCreateView clicks the top
 * category, so the first list loads as soon as the view is built. getData asks HttpUtilXYPro for
 * that type and appends only items whose file ids are new, and showListView then rebuilds the
 * adapter over the whole list. Pull-to-refresh restarts the current category from an empty list,
 * while load-more appends the next response to it.
 */
package com.privedex.xsmarttool.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.inteface.OnBasicListener;
import com.privedex.xsmarttool.Bean.XyProBean.Upload.FileBean;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Share.Adapter.ShareAdapter;
import com.privedex.xsmarttool.Util.ActivityUtil;
import com.privedex.xsmarttool.Util.DataUtil;
import com.privedex.xsmarttool.Util.HttpUtilXYPro;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;
import com.privedex.xsmarttool.Util.LogUtil;
import com.privedex.xsmarttool.Util.StateBarUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered as the click listener for the clear and search buttons and for every category radio
 * button; onClick dispatches on the view id.
 */
public class ShareFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "ShareFragment";
    private View mView;
    private Context mContext;
    private Intent mIntent;
    TitleBarView mIdTitleBar;
    EditText mBtSearchEdit;
    ImageView mBtSearchClear;
    TextView mBtSearch;
    LinearLayout mIdRemain;
    RadioButton mIdTop;
    RadioButton mIdTool;
    RadioButton mIdLife;
    RadioButton mIdWork;
    RadioButton mIdGame;
    RadioButton mIdRead;
    RadioButton mIdVideo;
    RadioButton mIdBuy;
    RadioButton mIdLocation;
    RadioButton mIdMusic;
    RadioButton mIdOther;
    RecyclerView mRecyclerView;
    NestedScrollView mIdNetscrollview;
    SmartRefreshLayout mRefreshLayout;
    /**
     * Category code sent with each request; getData captures it so that responses for an earlier
     * category can be told apart.
     */
    private String mShareType;
    /**
     * Incremented when a response holds at least 10 items, and reset to 1 on pull-to-refresh.
     */
    private int mPagerNUm = 1;
    /**
     * Accumulated items for the current category; it is cleared on a category change and on
     * refresh, and passed as-is to each new ShareAdapter.
     */
    private List<FileBean> mShareList = new ArrayList<>();
    private ShareAdapter mShareAdapter;
    private LinearLayoutManager mLayoutManager;
    Activity mActivity;

    public ShareFragment() {
        //Required empty public constructor
    }

    /**
     * Stores the given context; when the no-argument constructor is used instead, mContext stays
     * null until onCreateView falls back to the attached activity.
     */
    public ShareFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = activity;
    }
    public Activity getMyActivity() {
        return mActivity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier onCreateView call is detached from its old parent and
        // dropped, then replaced by a newly inflated one.
        if (mView != null) {
            ViewGroup vp = (ViewGroup) mView.getParent();
            if (vp != null) {
                vp.removeView(mView);
            }
            mView = null;
        }
        // Needed before inflation, because View.inflate and the listeners and layout manager below
        // all use mContext.
        if (mContext == null) {
            mContext = getMyActivity();
        }
        mView = View.inflate(mContext, R.layout.fragment_share, null);
        mIdTitleBar = (TitleBarView) mView.findViewById(R.id.id_title_bar);
        mBtSearchEdit = (EditText) mView.findViewById(R.id.bt_search_edit);
        mBtSearchClear = (ImageView) mView.findViewById(R.id.bt_search_clear);
        mBtSearch = (TextView) mView.findViewById(R.id.bt_search);
        mIdRemain = (LinearLayout) mView.findViewById(R.id.id_remain);
        mIdTop = (RadioButton) mView.findViewById(R.id.id_top);
        mIdTool = (RadioButton) mView.findViewById(R.id.id_tool);
        mIdLife = (RadioButton) mView.findViewById(R.id.id_life);
        mIdWork = (RadioButton) mView.findViewById(R.id.id_work);
        mIdGame = (RadioButton) mView.findViewById(R.id.id_game);
        mIdRead = (RadioButton) mView.findViewById(R.id.id_read);
        mIdVideo = (RadioButton) mView.findViewById(R.id.id_video);
        mIdBuy = (RadioButton) mView.findViewById(R.id.id_buy);
        mIdLocation = (RadioButton) mView.findViewById(R.id.id_location);
        mIdMusic = (RadioButton) mView.findViewById(R.id.id_music);
        mIdOther = (RadioButton) mView.findViewById(R.id.id_other);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mIdNetscrollview = (NestedScrollView) mView.findViewById(R.id.id_netscrollview);
        mRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.refreshLayout);

        // The radio buttons also go through onClick, so each tap reloads its category even if it
        // was already selected.
        mBtSearchClear.setOnClickListener(this);
        mBtSearch.setOnClickListener(this);
        mIdTop.setOnClickListener(this);
        mIdTool.setOnClickListener(this);
        mIdLife.setOnClickListener(this);
        mIdWork.setOnClickListener(this);
        mIdGame.setOnClickListener(this);
        mIdRead.setOnClickListener(this);
        mIdVideo.setOnClickListener(this);
        mIdBuy.setOnClickListener(this);
        mIdLocation.setOnClickListener(this);
        mIdMusic.setOnClickListener(this);
        mIdOther.setOnClickListener(this);

        setTitle();
        StateBarUtil.setPadding(mContext, mIdRemain);
        setRresh();
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.transparent), -1, 20, 99));
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        setEdit();
        // The simulated tap sets mShareType to "top" and issues the first request, after the
        // refresh listeners and list setup above are in place.
        mIdTop.performClick();
        return mView;
    }

    private void setEdit() {
        mBtSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box has text, so emptying it from the clear
                // button hides the icon again.
                if (TextUtils.isEmpty(s.toString())) {
                    mBtSearchClear.setVisibility(View.GONE);
                } else {
                    mBtSearchClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume99");
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // The back slot of this title bar opens the search screen instead of closing
                // anything.
                ActivityUtil.skipActivity(mContext, SearchShareActivity.class);
            }

            @Override
            public void onMenuClick(View v) {
                // The menu opens only after freshPoint answers, and it opens whatever the success
                // flag is, after DataUtil.getShareFen runs with the application context.
                HttpUtilXYPro.getInstance().freshPoint(new OnBasicListener() {
                    @Override
                    public void result(boolean success, String msg) {
                        DataUtil.getShareFen(MyApp.getContext());
                        showMenu();
                    }
                });
            }

            @Override
            public void onTitleClick(View v) {

            }

        });
    }

    private void showMenu() {
        List<LayoutDialogUtil.MenuBean> mList = new ArrayList<>();
        mList.add(new LayoutDialogUtil.MenuBean(R.drawable.share_up, "上传动作", null));
        mList.add(new LayoutDialogUtil.MenuBean(R.drawable.share_my, "我的上传", null));
        LayoutDialogUtil.getInstance().buttomMenuDialog(mContext, mList, new LayoutDialogUtil.OnMenuClickListener() {
            @Override
            public void click(int pos) {
                // Positions follow the order the two items were added above; any other position
                // does nothing.
                switch (pos) {
                    case 0:
                        mIntent = new Intent(mContext, ShareUploadActivity.class);
                        // Before the upload screen starts, autoID is set to an empty string and
                        // DataUtil.scriptBean is set to null.
                        mIntent.putExtra("autoID", "");
                        DataUtil.scriptBean = null;
                        mContext.startActivity(mIntent);
                        break;
                    case 1:
                        ActivityUtil.skipActivity(mContext, ShareSelfActivity.class);
                        break;
                }
            }
        }, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setRresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) closes the indicator after a second, however long the
                // request takes; the page counter and the list are reset so the category reloads
                // from scratch.
                mRefreshLayout.finishRefresh(1000);
                mPagerNUm = 1;
                mShareList.clear();
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps mShareList, so the response is appended and getData drops items
                // whose file ids are already listed.
                mRefreshLayout.finishLoadMore(1000);
                getData();
            }
        });
    }

    /**
     * Requests items for mShareType. Results are ignored while mRefreshLayout is null, or when
     * another category has been chosen since the request.
     */
    private void getData() {
        // The type is captured so the callback can compare it with mShareType at response time;
        // for example, a request for "3" answered after the user picked "5" is discarded.
        final String type = mShareType;
        HttpUtilXYPro.getInstance().searchByType(type, new HttpUtilXYPro.OnFileListener() {
            @Override
            public void result(boolean success, String msg, List<FileBean> bean) {
                if (mRefreshLayout != null && type.equals(mShareType)) {
                    // A null list is treated as empty, which disables load-more and redraws the
                    // current list unchanged.
                    if (bean == null) {
                        bean = new ArrayList<>();
                    }
                    // Ten or more items enable load-more and bump mPagerNUm, for example from 1 to
                    // 2; a response of 7 items disables load-more and leaves the counter alone.
                    if (bean.size() >= 10) {
                        mRefreshLayout.setEnableLoadMore(true);
                        mPagerNUm += 1;
                    } else {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    // Skip items already in the list
                    Set<Object> knownIds = new HashSet<>();
                    // The ids come from the list as it stood before this response, so if A and B
                    // are listed and A and C are returned, the list becomes A, B, C.
                    for (FileBean item : mShareList) {
                        knownIds.add(item.getFile_id());
                    }
                    for (FileBean item : bean) {
                        if (!knownIds.contains(item.getFile_id())) {
                            mShareList.add(item);
                        }
                    }
                    showListView();
                }
            }
        });
    }

    private void showListView() {
        try {
            // A new adapter over the same mShareList is attached on each response; any exception
            // while building or attaching it is printed and swallowed.
            mShareAdapter = new ShareAdapter(mContext, false, mShareList);
            mRecyclerView.setAdapter(mShareAdapter);
            mRecyclerView.setNestedScrollingEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        String editStr;
        switch (v.getId()) {
            case R.id.bt_search_clear:
                mBtSearchEdit.setText("");
                break;
            case R.id.bt_search:
                // The trimmed text is passed as "keyword" only when it is non-empty, so a blank
                // box opens the search screen with no extra.
                editStr = mBtSearchEdit.getText().toString().trim();
                mIntent = new Intent(mContext, SearchShareActivity.class);
                if (!TextUtils.isEmpty(editStr)) {
                    mIntent.putExtra("keyword", editStr);
                }
                mContext.startActivity(mIntent);
                break;
            case R.id.id_top:
                // Each category sets its type string, empties the list and requests again; a
                // response still pending for the previous type is then ignored by the type check
                // in getData.
                mShareType = "top";
                mShareList.clear();
                getData();
                break;
            case R.id.id_tool:
                mShareType = "0";
                mShareList.clear();
                getData();
                break;
            case R.id.id_life:
                mShareType = "1";
                mShareList.clear();
                getData();
                break;
            case R.id.id_work:
                mShareType = "2";
                mShareList.clear();
                getData();
                break;
            case R.id.id_game:
                mShareType = "3";
                mShareList.clear();
                getData();
                break;
            case R.id.id_read:
                mShareType = "4";
                mShareList.clear();
                getData();
                break;
            case R.id.id_video:
                mShareType = "5";
                mShareList.clear();
                getData();
                break;
            case R.id.id_buy:
                mShareType = "6";
                mShareList.clear();
                getData();
                break;
            case R.id.id_location:
                mShareType = "7";
                mShareList.clear();
                getData();
                break;
            case R.id.id_music:
                mShareType = "8";
                mShareList.clear();
                getData();
                break;
            case R.id.id_other:
                mShareType = "9";
                mShareList.clear();
                getData();
                break;

        }
    }
}

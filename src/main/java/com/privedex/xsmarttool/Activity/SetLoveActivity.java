/*
 * Lists actions from ActionData.ActionEnum and lets the user mark or unmark each one, storing the
 * choice through DataUtil under the constant's toString(). showListView builds the full list once,
 * and the search box's TextWatcher filters it by action name and hands the result plus the search
 * text to the adapter. The adapter's setData writes that text back into the activity's
 * mSearchName, which getView reads to choose between numbered names and highlighted matches.
 */
package com.privedex.xsmarttool.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.AutoUtils.ActionData;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DataUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class SetLoveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Full unfiltered list built in showListView; search results go into separate lists, so this
     * one stays intact and is restored when the search text is cleared.
     */
    private List<ActionData.ActionEnum> mActionEnumList;
    TitleBarView mIdTitleBar;
    EditText mIdSearchEdit;
    ImageView mIdClear;
    LinearLayout mIdSearchLayout;
    ListView mIdListview;
    /**
     * Shared between the TextWatcher and ActionAdapter: the watcher sets it, setData overwrites
     * it, and getView reads it.
     */
    private String mSearchName;
    private ActionAdapter mActionAdapter;
    private ActionData.ActionEnum[] mValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setlove);
        initView();
        setTitle();
        showListView();
        // Registered after showListView, so mActionAdapter already exists when the first text
        // change arrives.
        mIdSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every edit, including the clear icon setting the text to ""; empty text
                // hides the clear icon and restores the full list with a null search name, which
                // turns highlighting off.
                mSearchName = charSequence.toString();
                if (TextUtils.isEmpty(mSearchName)) {
                    mIdClear.setVisibility(View.GONE);
                    if (null != mActionAdapter) {
                        mActionAdapter.setData(mActionEnumList, null);
                    }
                } else {
                    mIdClear.setVisibility(View.VISIBLE);
                    // Matching is a case-sensitive substring test: the query "ab" keeps a name
                    // "xaby" but not "xAby".
                    List<ActionData.ActionEnum> list = new ArrayList<>();
                    // If the full list is empty, the adapter is not updated on a non-empty query.
                    if (null != mActionEnumList && mActionEnumList.size() > 0) {
                        for (ActionData.ActionEnum ae : mActionEnumList) {
                            if (ae.getActionName().contains(mSearchName)) {
                                list.add(ae);
                            }
                        }
                        if (null != mActionAdapter) {
                            mActionAdapter.setData(list, mSearchName);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onMenuClick(View view) {
            }
        });
    }

    /**
     * Keeps only actions whose isShow() is true and whose group is neither LOVE nor AUTO; onCreate
     * calls this once.
     */
    private void showListView() {
        mActionEnumList = new ArrayList<>();
        for (ActionData.ActionEnum ae : ActionData.ActionEnum.values()) {
            if (ae.isShow() && ae.getGroupType() != ActionData.GroupEnum.LOVE && ae.getGroupType() != ActionData.GroupEnum.AUTO) {
                mActionEnumList.add(ae);
            }
        }
        mActionAdapter = new ActionAdapter(mActionEnumList);
        mIdListview.setAdapter(mActionAdapter);
    }

    private void initView() {
        mIdTitleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        mIdSearchEdit = (EditText) findViewById(R.id.id_search_edit);
        mIdClear = (ImageView) findViewById(R.id.id_clear);
        mIdSearchLayout = (LinearLayout) findViewById(R.id.id_search_layout);
        mIdListview = (ListView) findViewById(R.id.id_listview);
        mIdClear.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clearing goes through setText so the TextWatcher does the reset of the icon and
            // list.
            case R.id.id_clear:
                mIdSearchEdit.setText("");
                break;
        }
    }

    /**
     * Holds a reference to whichever list it is given, full or filtered, and renders every row
     * from it directly.
     */
    private class ActionAdapter extends BaseAdapter {
        private List<ActionData.ActionEnum> mList;

        public ActionAdapter(List<ActionData.ActionEnum> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * getItem and getItemId return constants, so row data is only read through mList inside
         * getView.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call, so the click listeners set below are bound only
            // to this row's actionEnum.
            view = View.inflate(MyApp.getContext(), R.layout.item_love_action, null);
            TextView id_name = (TextView) view.findViewById(R.id.id_name);
            TextView id_detail = (TextView) view.findViewById(R.id.id_detail);
            ImageView img = (ImageView) view.findViewById(R.id.id_img);
            final ImageView unlove = (ImageView) view.findViewById(R.id.id_unlove);
            final ImageView love = (ImageView) view.findViewById(R.id.id_love);
            final ActionData.ActionEnum actionEnum = mList.get(position);

            // Cycles 16 background drawables by position: positions 0 to 14 map to cbg1 to cbg15,
            // position 15 falls to default (cbg16), and position 17 gives 17 % 16 = 1, which is
            // cbg2. Positions are indexes in the current, possibly filtered, list, so a row's
            // background can change while searching.
            switch (position % 16) {
                case 0:
                    img.setBackgroundResource(R.drawable.cbg1);
                    break;
                case 1:
                    img.setBackgroundResource(R.drawable.cbg2);
                    break;
                case 2:
                    img.setBackgroundResource(R.drawable.cbg3);
                    break;
                case 3:
                    img.setBackgroundResource(R.drawable.cbg4);
                    break;
                case 4:
                    img.setBackgroundResource(R.drawable.cbg5);
                    break;
                case 5:
                    img.setBackgroundResource(R.drawable.cbg6);
                    break;
                case 6:
                    img.setBackgroundResource(R.drawable.cbg7);
                    break;
                case 7:
                    img.setBackgroundResource(R.drawable.cbg8);
                    break;
                case 8:
                    img.setBackgroundResource(R.drawable.cbg9);
                    break;
                case 9:
                    img.setBackgroundResource(R.drawable.cbg10);
                    break;
                case 10:
                    img.setBackgroundResource(R.drawable.cbg11);
                    break;
                case 11:
                    img.setBackgroundResource(R.drawable.cbg12);
                    break;
                case 12:
                    img.setBackgroundResource(R.drawable.cbg13);
                    break;
                case 13:
                    img.setBackgroundResource(R.drawable.cbg14);
                    break;
                case 14:
                    img.setBackgroundResource(R.drawable.cbg15);
                    break;
                default:
                    img.setBackgroundResource(R.drawable.cbg16);
                    break;
            }
            // Glide loads the action image into the same ImageView, so the image is drawn over the
            // background set above.
            Glide.with(MyApp.getContext()).load(actionEnum.getActionImg()).into(img);
            String actionName = actionEnum.getActionName();
            // With no search text the name gets a 1-based index, so position 0 shows "1:" plus the
            // name. With search text the number is dropped, and every occurrence of the query is
            // wrapped in a colored font tag and parsed with Html.fromHtml.
            if (TextUtils.isEmpty(mSearchName)) {
                id_name.setText((position + 1) + ":" + actionName);
            } else {
                id_name.setText(Html.fromHtml(actionName.replace(mSearchName, "<font color='#FF0000'>" + mSearchName + "</font>")));
            }
            String actionRemark = actionEnum.getActionRemark();
            // A null or empty remark hides the detail line instead of leaving a blank one.
            if (TextUtils.isEmpty(actionRemark)) {
                id_detail.setVisibility(View.GONE);
            } else {
                id_detail.setVisibility(View.VISIBLE);
                id_detail.setText(actionRemark);
            }

            // The stored flag picks which of the two mirror icons is visible. A tap writes the new
            // flag and swaps the icons in place, with no notifyDataSetChanged call.
            if (DataUtil.getLoveAction(MyApp.getContext(), actionEnum.toString())) {
                    love.setVisibility(View.VISIBLE);
                    unlove.setVisibility(View.GONE);
                } else {
                    love.setVisibility(View.GONE);
                    unlove.setVisibility(View.VISIBLE);
                }
                unlove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataUtil.setLoveAction(MyApp.getContext(), actionEnum.toString(), true);
                        unlove.setVisibility(View.GONE);
                        love.setVisibility(View.VISIBLE);
                    }
                });
                love.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DataUtil.setLoveAction(MyApp.getContext(), actionEnum.toString(), false);
                        unlove.setVisibility(View.VISIBLE);
                        love.setVisibility(View.GONE);
                    }
                });
            return view;
        }

        /**
         * Replaces the list reference, sets the outer mSearchName that getView reads (null turns
         * numbering back on) and then triggers a redraw.
         */
        public void setData(List<ActionData.ActionEnum> list, String searchName) {
            this.mList = list;
            mSearchName = searchName;
            notifyDataSetChanged();
        }

    }


}

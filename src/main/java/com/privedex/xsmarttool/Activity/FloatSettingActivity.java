/*
 * Builds a row of eight swatches, each a tinted copy of the small icon, one per float-ball colour.
 * A tap stores that colour through YYFloatButton. The code is the array index plus one, so
 * COLORS[0] is code 1 and COLORS[7] is code 8. Once at start and after each tap, showChose reads
 * the stored code back and dims every swatch except the matching one.
 */
package com.privedex.xsmarttool.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lmiot.floatviewsdklibrary.SDK.YYFloatButton;
import com.privedex.xsmarttool.AD.MyApp;
import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.DpUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Float ball settings: its colour code 1-8 (fcolor1-7, 8 = the plain icon), the same codes that
 * FloatFragment tints its preview with.
 */
public class FloatSettingActivity extends BaseActivity {

    /**
     * Order matters: entry i is colour code i + 1, and the last entry tints with
     * R.color.translate.
     */
    private static final int[] COLORS = {R.color.fcolor1, R.color.fcolor2, R.color.fcolor3, R.color.fcolor4,
            R.color.fcolor5, R.color.fcolor6, R.color.fcolor7, R.color.translate};
    private LinearLayout mIdColorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_setting);
        ((TitleBarView) findViewById(R.id.id_title_bar)).setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        mIdColorLayout = (LinearLayout) findViewById(R.id.id_color_layout);
        // Swatches are 40 dp squares with an eighth of that as padding on each side; e.g. at 3x
        // density that is 120 px with 15 px padding.
        int size = DpUtil.dip2px(this, 40);
        for (int i = 0; i < COLORS.length; i++) {
            // Copied into a final local so each click listener keeps its own code.
            final int code = i + 1;
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
            imageView.setImageResource(R.drawable.icon_small);
            imageView.setColorFilter(getResources().getColor(COLORS[i]));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A float ball on screen is rebuilt in the new colour.
                    YYFloatButton.setFloatViewColor(MyApp.getContext(), code);
                    showChose();
                }
            });
            mIdColorLayout.addView(imageView);
        }
        showChose();
    }

    private void showChose() {
        int now = YYFloatButton.getFloatViewColor(this);
        for (int i = 0; i < mIdColorLayout.getChildCount(); i++) {
            // Children were added in COLORS order, so child i matches code i + 1; e.g. a stored
            // code 3 leaves the third swatch opaque and the rest at 0.3.
            mIdColorLayout.getChildAt(i).setAlpha(i + 1 == now ? 1f : 0.3f);
        }
    }
}

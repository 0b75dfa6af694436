/*
 * Turns off the shifting animation of a BottomNavigationView. It writes false into the private
 * mShiftingMode field of the view's first child, then clears each item's own shifting flag and
 * re-applies its checked state so each item redraws.
 */
package com.privedex.xsmarttool.Activity;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * {@link MainActivity}的帮助类,通过反射操作函数
 */
public class MainActivityHelper {

    /**
     * 禁用掉BottomNavigationView的动画
     */
    public static void disableShiftMode(BottomNavigationView v) {
        @SuppressLint("RestrictedApi") BottomNavigationMenuView menuView = (BottomNavigationMenuView) v.getChildAt(0);
        try {
            // The field is read by reflection. If it is missing or cannot be written, the
            // exception is swallowed before the loop, so no item is changed and the view keeps its
            // default behaviour.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // set once again checked value, so view will be updated
                //noinspection RestrictedApi
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
        }

    }
}

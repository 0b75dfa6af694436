/*
 * Static helpers that the Activity tests share for driving screens through their views. The dialog
 * helpers act on ShadowDialog's latest dialog, so the caller must open the right dialog first. The
 * finders fail the test, with the missing text as the message, when nothing matches. sure and tap
 * run the main looper to idle after their click, so work posted by the click has run before the
 * next assert.
 */
package com.privedex.xsmarttool.Activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.privedex.xsmarttool.R;
import com.privedex.xsmarttool.Util.LayoutDialogUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the screens as a user does: title-bar menu, the latest dialog's fields, menu entries and list rows. */
public final class UI {

    /**
     * Clicks child 2 of the screen's title bar, the place the menu view takes.
     */
    public static void menu(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.id_title_bar)).getChildAt(2).performClick();
    }

    /**
     * Form fields inside id_form are found by tag, for example "edit" or "name".
     */
    static void type(String tag, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.id_form).findViewWithTag(tag)).setText(text);
    }

    /**
     * Idling after the click lets work the sure button posts run, such as a dismissal or a list
     * refresh.
     */
    static void sure() {
        ShadowDialog.getLatestDialog().findViewById(R.id.id_sure).performClick();
        idle();
    }

    /** Taps the entry of the latest menu dialog with this name. */
    public static void tap(String name) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.id_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((LayoutDialogUtil.MenuBean) grid.getAdapter().getItem(i)).getName().equals(name)) {
                // A null view with id equal to the position is enough to reach the grid's item
                // listener as a tap would.
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        fail(name);
    }

    /** The row of a list whose id_name shows this text. */
    public static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asks the adapter for each position with no view to reuse and compares the text of
            // id_name.
            View v = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) v.findViewById(R.id.id_name)).getText().toString())) return v;
        }
        fail(text);
        // fail throws, so this return is never reached.
        return null;
    }

    static String toast() {
        // Idles first so a toast posted by the last click has been shown.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}

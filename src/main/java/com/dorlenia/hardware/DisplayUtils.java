/*
 * Static helpers that read the application's display metrics and input method service. They
 * convert density-independent units to pixels, report the screen size in pixels and hide the soft
 * keyboard.
 */
package com.dorlenia.hardware;

import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import com.dorlenia.DorleniaApp;

/**
 * Screen size, density conversion and the soft keyboard.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics getDisplayMetrics() {
        return DorleniaApp.getCurrentApplicationContext().getResources().getDisplayMetrics();
    }

    public static int convertDipToPixels(float dips) {
        // The result is rounded to the nearest whole pixel. For example, 10 dip at density 1.5
        // gives 15, and 3 dip at density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dips * getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static void hideSoftKeyboard(IBinder windowToken) {
        InputMethodManager inputMethodManager = (InputMethodManager) DorleniaApp.getCurrentApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The 0 passes no hide flags. The window token must belong to a window that currently has
        // the keyboard.
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }
}

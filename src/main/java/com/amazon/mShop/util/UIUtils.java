package com.amazon.mShop.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the app's screens.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Hides the soft keyboard shown for the window that holds the view.
     */
    public static void closeSoftKeyboard(final View view) {
        if (view == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

package com.amazon.retailsearch.android.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the search screens.
 */
public final class UIUtils {

    private UIUtils() {
    }

    /** Hides the soft keyboard of the view's window. */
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

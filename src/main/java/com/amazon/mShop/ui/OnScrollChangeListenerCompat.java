package com.amazon.mShop.ui;

import android.view.View;

/**
 * Told when a view scrolls, on every Android version (View.OnScrollChangeListener needs API 23).
 */
public interface OnScrollChangeListenerCompat {
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}

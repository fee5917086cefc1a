package com.amazon.mShop.searchentry.api.listeners;

import android.view.KeyEvent;

/**
 * Sees the keys that reach a search box before the input method does.
 */
public interface KeyPreImeListener {

    /**
     * @return true if the key was handled
     */
    boolean onKeyPreIme(int keyCode, KeyEvent event);
}

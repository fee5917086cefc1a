package com.amazon.retailsearch.android.api.display.input.listeners;

import android.view.KeyEvent;

/**
 * Sees a search entry's key events before the input method does.
 */
public interface KeyPreImeListener {

    /**
     * @return true when the key was handled (the input method and the entry then don't see it)
     */
    boolean onKeyPreIme(int keyCode, KeyEvent event);
}

package com.amazon.mShop.util;

import android.view.KeyEvent;

/**
 * Key event checks.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    /**
     * True when the event is the given key with the given action (KeyEvent.ACTION_DOWN, ...).
     */
    public static boolean isEventMatching(KeyEvent event, int keyCode, int action) {
        return event != null && event.getKeyCode() == keyCode && event.getAction() == action;
    }
}

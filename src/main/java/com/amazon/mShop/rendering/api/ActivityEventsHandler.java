package com.amazon.mShop.rendering.api;

import android.view.KeyEvent;

/**
 * Receives the events of the activity that hosts it. Each method returns true when it handled the
 * event, so that the activity's default handling is skipped.
 */
public interface ActivityEventsHandler {
    boolean dispatchKeyEvent(KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean onSearchRequested();

    boolean onSearchRequested(String initialQuery, boolean selectInitialQuery);

    boolean onUserInteraction();

    boolean onBackPressed();

    boolean onWindowFocusChanged(boolean hasFocus);
}

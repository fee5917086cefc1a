package com.amazon.shopapp.voice.module;

import android.app.Activity;

/**
 * Opens the app's typed search when the customer leaves the voice panel for the keyboard.
 */
public interface KeyboardModeListener {
    void search(Activity activity);
}

package com.amazon.mShop.chrome.extensions;

/**
 * Told by the {@link SoftKeyboardDetectorExtension} when the soft keyboard opens or closes.
 */
public interface SoftKeyboardStateListener {
    void onSoftKeyboardOpened();

    void onSoftKeyboardClosed();
}

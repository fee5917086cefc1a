package com.amazon.mShop.chrome.extensions;

/**
 * Told by the {@link SoftKeyboardDetectorExtension} when the soft keyboard opens; the returned
 * runnable is run when it closes again.
 */
public interface SoftKeyboardStateListenerV2 {
    Runnable onSoftKeyboardOpened();
}

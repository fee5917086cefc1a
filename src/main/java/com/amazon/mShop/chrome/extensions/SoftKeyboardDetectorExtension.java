package com.amazon.mShop.chrome.extensions;

import android.content.Context;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Extension to detect when the soft keyboard is up. Observers can register and callbacks will be invoked when soft keyboard is active or inactive.
 */
public class SoftKeyboardDetectorExtension implements ChromeExtensionManager.ChromeExtensionManagerAware, RootViewBindable {
    private ChromeExtensionManager mChromeExtensionManager;

    private boolean mKeyboardShown;

    /**
     * -1 means no inset has been measured yet. The first measured bottom inset becomes the
     * keyboard-closed baseline and is never updated.
     */
    private int mDefaultBottomSsytemWindowInset = -1;

    private Collection<Runnable> onSoftKeyboardClosedRunnables = new ArrayList<>();

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }

    @Override
    public int getRootViewId() {
        return R.id.root_container;
    }

    @Override
    public void attachToRoot(ViewGroup rootView, Context context) {
        // rootView fits system window
        rootView.setFitsSystemWindows(true);
        // register listener.
        rootView.setOnApplyWindowInsetsListener((view, insets) -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // Apply the system window insets as margins.
            layoutParams.topMargin = insets.getSystemWindowInsetTop();
            layoutParams.bottomMargin = insets.getSystemWindowInsetBottom();

            // The first inset seen is taken as the bottom inset without a keyboard.
            if (mDefaultBottomSsytemWindowInset == -1) {
                mDefaultBottomSsytemWindowInset = insets.getSystemWindowInsetBottom();
            }
            // Set keyboard state.
            if (mDefaultBottomSsytemWindowInset < insets.getSystemWindowInsetBottom()) {
                setKeyboardShown(true);
            } else {
                setKeyboardShown(false);
            }
            // consume insets.
            return insets.consumeSystemWindowInsets();
        });
    }

    public boolean isKeyboardShown() {
        return mKeyboardShown;
    }


    private void setKeyboardShown(boolean keyboardShown) {
        // Listeners are notified only on a change of state, not on every inset pass.
        if (keyboardShown != mKeyboardShown) {
            mKeyboardShown = keyboardShown;
            if (keyboardShown) {
                mChromeExtensionManager.execute(SoftKeyboardStateListener.class, SoftKeyboardStateListener::onSoftKeyboardOpened);
                // Adding the onKeyboardClosed handlers to execute when keyboard closes.
                mChromeExtensionManager.execute(SoftKeyboardStateListenerV2.class, (listener) -> onSoftKeyboardClosedRunnables.add(listener.onSoftKeyboardOpened()));
            } else {
                mChromeExtensionManager.execute(SoftKeyboardStateListener.class, SoftKeyboardStateListener::onSoftKeyboardClosed);

                // Executing On keyboard closed handlers.
                for (Runnable runnable : onSoftKeyboardClosedRunnables) {
                    runnable.run();
                }
                // Clear the runnable list.
                onSoftKeyboardClosedRunnables.clear();
            }
        }
    }
}

/*
 * Builds the activity's root view by inflating the root layout and then asking the extension
 * manager to run every registered RootViewBindable. Each bindable attaches itself to the view
 * group whose id it names. The extension manager must be injected through
 * setChromeExtensionManager before getContentView runs. getContentView must run before
 * isModalEnabled, which reads the context that getContentView saved.
 */
package com.amazon.mShop.chrome.layout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.mShop.chrome.R;
import com.amazon.mShop.chrome.actionBar.ChromeActionBarManager;
import com.amazon.mShop.chrome.actionbar.ChromeActionBarManagerImpl;
import com.amazon.mShop.chrome.extensions.ChromeExtensionActivityCallbacks;
import com.amazon.mShop.chrome.extensions.ChromeExtensionManager;
import com.amazon.mShop.chrome.extensions.RootViewBindable;
import com.amazon.mShop.chrome.extensions.StandardChromeExtension;

/**
 * A Chrome extension that is responsible for providing the host of the Chrome experience, via
 * {@link #getContentView(Context)}
 */
public class ChromeLayoutManager implements ChromeExtensionActivityCallbacks.GetContentView,
        ChromeExtensionManager.ChromeExtensionManagerAware {
    /**
     * Injected by the extension framework; getContentView dereferences it without a null check.
     */
    private ChromeExtensionManager mChromeExtensionManager;
    /**
     * Saved by getContentView; isModalEnabled casts it to Activity, so the context passed there
     * must be one.
     */
    private Context mContext;
    private ChromeActionBarManagerImpl mChromeActionBarManager = new ChromeActionBarManagerImpl();

    @Override
    public void setChromeExtensionManager(ChromeExtensionManager chromeExtensionManager) {
        mChromeExtensionManager = chromeExtensionManager;
    }

    /**
     * Return the root content view for this activity
     */
    @Override
    public View getContentView(final Context context) {
        mContext = context;
        final View rootLayout = LayoutInflater.from(context).inflate(R.layout.root_layout, null);
        mChromeExtensionManager.execute(RootViewBindable.class, bindable -> {
            ViewGroup mountPoint = (ViewGroup)rootLayout.findViewById(bindable.getRootViewId());
            // A bindable whose root view id is absent from the inflated layout is skipped rather
            // than failing.
            if (mountPoint != null) {
                bindable.attachToRoot(mountPoint, context);
            }
        });
        return rootLayout;
    }

    public boolean isModalEnabled() {
        // Compares the action bar manager's current mode for the saved activity against MODAL.
        if(mChromeActionBarManager.getCurrentActionBarMode((Activity)mContext).
                equals(ChromeActionBarManager.ChromeActionBarMode.MODAL)) {
            return true;
        }
        return false;
    }


    @Override
    public String toString() {
        return StandardChromeExtension.ROOT_LAYOUT.toString();
    }
}

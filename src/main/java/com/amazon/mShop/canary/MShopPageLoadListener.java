/*
 * Starts a canary run when a loaded page's context is a CanaryPage, passing that page to the
 * registered CanaryService. Pages with any other context, or with no context, are ignored.
 */
package com.amazon.mShop.canary;

import android.content.Context;

import com.amazon.mShop.canary.api.CanaryPage;
import com.amazon.mShop.canary.api.CanaryService;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.web.NoOpPageLoadListener;
import com.amazon.platform.extension.web.PageLoadEvent;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Listens to page load event of mShop and triggers canary if needed
 */
public class MShopPageLoadListener extends NoOpPageLoadListener {
    private static final String TAG = MShopPageLoadListener.class.getSimpleName();

    private final boolean mIsDebugEnabled;

    /**
     * Constructor for <code>MShopPageLoadListener</code>
     */
    public MShopPageLoadListener() {
        this(DebugSettings.DEBUG_ENABLED);
    }

    /**
     * Lets the debug flag be supplied directly instead of read from DebugSettings.
     */
    MShopPageLoadListener(final boolean isDebugEnabled) {
        mIsDebugEnabled = isDebugEnabled;
    }

    @Override
    public void onPageLoaded(final PageLoadEvent event) {
        try {
            Context context = event.getContext();
            // instanceof is false for a null context, so such events start no canary.
            if (context instanceof CanaryPage) {
                ShopKitProvider.getService(CanaryService.class).launchCanary((CanaryPage) context);
            }
        } catch (Throwable e) {
            DebugUtil.Log.e(TAG, "Failed to launch Canary " + e.getMessage());

            if (mIsDebugEnabled) {
                throw new RuntimeException(e);
            }
        }
    }
}

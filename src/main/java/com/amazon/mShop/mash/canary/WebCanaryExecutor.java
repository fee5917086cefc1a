/*
 * Starts a web canary run on request. executeCanary checks its arguments, then builds and pushes a
 * WebCanaryFragmentManager inside a runnable handed to runOnUiThread. getPlatformVersion reports
 * the WebView version.
 */
package com.amazon.mShop.mash.canary;

import com.amazon.mShop.canary.api.CanaryExecutor;
import com.amazon.mShop.canary.api.CanaryPageLoadListener;
import com.amazon.mShop.canary.api.CanaryRequest;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.mash.WebViewUtils;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.DebugUtil;
import com.google.common.base.Preconditions;

/**
 * Implements the CanaryExecutor interface
 */

public class WebCanaryExecutor implements CanaryExecutor {

    private static final String TAG = WebCanaryExecutor.class.getSimpleName();

    @Override
    public void executeCanary(final CanaryRequest canaryRequest, final CanaryPageLoadListener canaryPageLoadListener) {
        // Guava's checkArgument throws IllegalArgumentException on the calling thread, before any
        // UI work is scheduled.
        Preconditions.checkArgument(canaryRequest != null, "canaryRequest request can not be null");
        Preconditions.checkArgument(canaryPageLoadListener != null, "canaryPageLoadListener can not be null");
        DebugUtil.Log.d(TAG,
                "executeCanary " + canaryRequest.getSource() + "," + canaryRequest.getCanaryPage());

        // Building and pushing happen inside the runnable passed to runOnUiThread, not directly on
        // the caller's thread.
        AndroidPlatform.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new WebCanaryFragmentManager(
                        canaryRequest,
                        canaryPageLoadListener,
                        MetricsDcmWrapper.getInstance(),
                        DebugSettings.DEBUG_ENABLED).pushWebCanaryFragment();
            }
        });
    }

    @Override
    public String getPlatformVersion() {
        // This is the same WebView version string that the web view client logs as
        // "webViewVersion" for each finished page.
        return WebViewUtils.getWebViewVersion();
    }
}

package com.amazon.mShop.mash;

import android.webkit.WebSettings;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Util to get info for WebView, e.g., version.
 */
public final class WebViewUtils {
    private static final String TAG = WebViewUtils.class.getSimpleName();

    // Cache initial value for faster access after loading
    private static String sWebViewVersion;

    private WebViewUtils() {}

    /**
     * @return WebView's version.
     */
    public static String getWebViewVersion() {
        // Only a found version is cached; a null result means the user agent is parsed again on
        // the next call.
        if (sWebViewVersion != null) {
            return sWebViewVersion;
        }

        // Initialize from UserAgent
        String userAgent = WebSettings.getDefaultUserAgent(ShopKitProvider.getService(ContextService.class).getAppContext());
        if (userAgent != null) {
            try {
                int startIndex = userAgent.indexOf(" Chrome/");
                if (startIndex >= 0) {
                    // 8 is the length of " Chrome/".
                    startIndex += 8; // Skip " Chrome/"

                    // Read until the next space
                    sWebViewVersion = userAgent.substring(startIndex, userAgent.indexOf(' ', startIndex));
                }
            } catch (Exception e) {
                DebugUtil.Log.e(TAG, "Error while getting WebView version from UserAgent: " + e.getMessage());
            }
        }

        return sWebViewVersion;
    }
}

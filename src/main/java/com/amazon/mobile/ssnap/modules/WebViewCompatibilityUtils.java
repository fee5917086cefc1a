package com.amazon.mobile.ssnap.modules;

import com.amazon.mShop.net.CookieBridge;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native module to provide utilities required for WebView compatibility.
 */
public class WebViewCompatibilityUtils extends BaseSsnapNativeModule {

    /**
     * The JS name spells "Webview" with a lower-case v, unlike the class name, and callers must
     * use that spelling.
     */
    public static final String MODULE_NAME = "WebviewCompatibilityUtils";

    public WebViewCompatibilityUtils(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Deprecated: always rejects the promise.
     */
    @ReactMethod
    public void getWebviewUserAgentAsync(Promise promise) {
        promise.reject(null, "API getWebviewUserAgentAsync has been deprecated");
    }

    /**
     * Resolves with the current session id.
     */
    @ReactMethod
    public void getCurrentSessionIdAsync(Promise promise) {
        // The value comes straight from CookieBridge on each call and is not cached here.
        promise.resolve(CookieBridge.getCurrentSessionId());
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}

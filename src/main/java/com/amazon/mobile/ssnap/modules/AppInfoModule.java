/*
 * Exposes app and platform details to JavaScript through the React Native module named AppInfo.
 * getConstants builds a fresh map on each call from static fields, the injected SsnapPlatform and
 * the ShopKit application information service. The install ID is served separately through a
 * promise. The constructor injects mSsnapPlatform through the Dagger component, and getConstants
 * depends on that injection having happened.
 */
package com.amazon.mobile.ssnap.modules;

import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class AppInfoModule extends BaseSsnapNativeModule {

    /**
     * Read once when the class initializes, so the value stays fixed for the life of the process.
     */
    public static final String APP_VERSION = AndroidPlatform.getInstance().getApplicationVersion();
    public static final String OS_VERSION = Build.VERSION.RELEASE;

    @Inject
    public SsnapPlatform mSsnapPlatform;

    public AppInfoModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        // Fills mSsnapPlatform; without it getConstants would fail with a NullPointerException
        // when it reads the SSNAP and React Native versions.
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("OS", "android");
        constants.put("OS_VERSION", OS_VERSION);
        constants.put("APP_VERSION", APP_VERSION);
        constants.put("BRAZIL_REVISION_NUMBER", ShopKitProvider.getService(ApplicationInformation.class).getBrazilRevisionNumber());
        constants.put("SSNAP_VERSION", mSsnapPlatform.getSsnapVersion());
        constants.put("REACT_NATIVE_VERSION", mSsnapPlatform.getReactNativeVersion());
        // These three entries are fixed strings rather than values looked up at runtime.
        constants.put("SSNAP_DEEPLINK_HANDLER", "SSNAPDeepLinking");
        constants.put("SSNAP_URL_INTERCEPTION_HANDLER", "SSNAPUrlInterception");
        constants.put("SSNAP_URL_PROP", "url");
        return constants;
    }

    @ReactMethod
    public void getApplicationInstallIdAsync(final Promise promise) {
        // Looks up the NotificationsModule registered in the same React context and resolves the
        // promise with its install ID; this method never rejects the promise.
        promise.resolve(getReactApplicationContext().getNativeModule(NotificationsModule.class).getApplicationInstallID());
    }

    @Override
    public String getName() {
        return "AppInfo";
    }
}

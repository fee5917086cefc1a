package com.amazon.mobile.ssnap.components;

import com.amazon.mobile.ssnap.modules.LocalizationModule;
import com.amazon.mobile.ssnap.modules.PermissionsModule;
import com.amazon.mobile.ssnap.modules.fling.FlingModule;
import com.amazon.mobile.ssnap.modules.fling.FlingRegionManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The MShop components that every feature can use besides SSNAP's own modules: product fling, the
 * app's localization and its permission flow.
 */
public class MShopSsnapSharedComponentsReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new FlingModule(reactContext),
                new LocalizationModule(reactContext),
                new PermissionsModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new FlingRegionManager());
    }
}

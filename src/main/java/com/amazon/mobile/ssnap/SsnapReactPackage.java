/*
 * Registers the native modules and view managers that React Native exposes to SSNAP JavaScript
 * code. The constructor fills the injected debug settings through the ShopKit subcomponent, and
 * createNativeModules later reads them to decide whether to append the debug module. Injection
 * must therefore finish before React asks for modules. Each factory method builds new instances on
 * every call, and each native module gets the same React context.
 */
package com.amazon.mobile.ssnap;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.modules.AppInfoModule;
import com.amazon.mobile.ssnap.modules.AppNavigationModule;
import com.amazon.mobile.ssnap.modules.AuthModule;
import com.amazon.mobile.ssnap.modules.CartModule;
import com.amazon.mobile.ssnap.modules.DispatcherModule;
import com.amazon.mobile.ssnap.modules.EnvironmentModule;
import com.amazon.mobile.ssnap.modules.FeatureStoreModule;
import com.amazon.mobile.ssnap.modules.LocalizationModule;
import com.amazon.mobile.ssnap.modules.MetricModule;
import com.amazon.mobile.ssnap.modules.NotificationsModule;
import com.amazon.mobile.ssnap.modules.PermissionsModule;
import com.amazon.mobile.ssnap.modules.SsnapDebugModule;
import com.amazon.mobile.ssnap.modules.WebViewCompatibilityUtils;
import com.amazon.mobile.ssnap.modules.WeblabModule;
import com.amazon.mobile.ssnap.modules.fling.FlingModule;
import com.amazon.mobile.ssnap.modules.fling.FlingRegionManager;
import com.amazon.mobile.ssnap.modules.internal.AppInfoPrivateModule;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The primary package to register native SSNAP modules
 */
public class SsnapReactPackage implements ReactPackage {

    /**
     * Set by the constructor's injection and dereferenced without a null check in
     * createNativeModules, so it must be filled before that method runs.
     */
    @Inject DebugSettings mDebugSettings;

    public SsnapReactPackage() {
        // Inject with ShopKit
        SsnapShopKitModule.getSubcomponent().inject(this);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Fifteen modules, all bound to the same React context; the returned list keeps this
        // order.
        List<NativeModule> modules = Arrays.<NativeModule>asList(
                new AppInfoModule(reactContext),
                new AppInfoPrivateModule(reactContext),
                new AppNavigationModule(reactContext),
                new AuthModule(reactContext),
                new CartModule(reactContext),
                new DispatcherModule(reactContext),
                new EnvironmentModule(reactContext),
                new FeatureStoreModule(reactContext),
                new FlingModule(reactContext),
                new LocalizationModule(reactContext),
                new MetricModule(reactContext),
                new NotificationsModule(reactContext),
                new PermissionsModule(reactContext),
                new WeblabModule(reactContext),
                new WebViewCompatibilityUtils(reactContext)
        );

        // Add debug module to debug builds
        if (mDebugSettings.isDebugBuild()) {
            // Arrays.asList gives a fixed-size list whose add() throws
            // UnsupportedOperationException, so it is copied into a resizable ArrayList before the
            // debug module is appended.
            modules = new ArrayList<>(modules);
            // In debug builds the result holds sixteen modules, with the debug module last.
            modules.add(new SsnapDebugModule(reactContext));
        }

        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // No JavaScript modules are declared; the empty list returned here is immutable.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The single view manager; a new instance is created on every call.
        return Arrays.<ViewManager>asList(
            new FlingRegionManager()
        );
    }
}

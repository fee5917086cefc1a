/*
 * Supplies the native modules that each React instance receives: fourteen fixed modules, including
 * the exceptions manager built from the ReactInstanceManager. SsnapDebugModule and
 * PerformanceLoggerModule are added when Debuggability reports a debug build. It registers no view
 * managers. Debuggability is injected in the constructor, before createNativeModules can read it.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.modules.internal.AppInfoPrivateModule;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstancePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * React Native Package for SSNAP functionality
 */
public class SsnapReactPackage extends ReactInstancePackage {

    @Inject
    Debuggability mDebuggability;

    public SsnapReactPackage() {
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext, ReactInstanceManager reactInstanceManager) {
        // New module objects are created on every call, so no module instance is shared between
        // React instances.
        List<NativeModule> modules = Arrays.asList(
            new AppInfoModule(reactContext),
            new AppInfoPrivateModule(reactContext),
            new AppNavigationModule(reactContext),
            new AuthModule(reactContext),
            new CartModule(reactContext),
            new DispatcherModule(reactContext),
            new EnvironmentModule(reactContext),
            new FeatureStoreModule(reactContext),
            new MetricLoggerModule(reactContext),
            new MetricModule(reactContext),
            new NotificationsModule(reactContext),
            new SSNAPExceptionsManagerModule(reactInstanceManager),
            new WeblabModule(reactContext),
            new WebViewCompatibilityUtils(reactContext)
        );

        if (mDebuggability.isDebugBuild()) {
            // Arrays.asList returns a fixed-size list, and add on it would throw
            // UnsupportedOperationException, so it is copied into an ArrayList first.
            modules = new ArrayList<>(modules);
            modules.add(new SsnapDebugModule(reactContext));
            modules.add(new PerformanceLoggerModule(reactContext));
        }

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list: this package provides no native UI components.
        return Arrays.<ViewManager>asList();
    }
}

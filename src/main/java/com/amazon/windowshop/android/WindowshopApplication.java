/*
 * Initializes the app process on launch: starts a profiler metric, turns on StrictMode in
 * debuggable builds, then brings up webview, ShopKit, cookie and settings support. A WebView
 * render process stops there; the main process goes on to set up MAP, weblab, the platform,
 * locale, cookies, MASH and global navigation, records whether an SSO account exists, ends the
 * metric and may start the startup flow. The locale manager kept in the field is reused later by a
 * configuration callback.
 */
package com.amazon.windowshop.android;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;

import com.amazon.android.webkit.AmazonWebKitFactories;
import com.amazon.dcp.settings.SettingsCache;
import com.amazon.identity.auth.device.api.MAPInit;
import com.amazon.mShop.MShopApplication;
import com.amazon.mShop.android.AmazonActivity;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.android.net.LRUCache;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.android.web.AwvUtils;
import com.amazon.mShop.android.weblab.FeatureController;
import com.amazon.mShop.platform.AndroidDataStore;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.mobile.mash.MASHApplicationFactory;
import com.amazon.shopkit2.ServiceRegistryInitializer;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.implementationprovider.ImplementationFactory;
import com.amazon.windowshop.locale.LocaleManager;
import com.amazon.windowshop.mash.WindowshopMASHApplication;
import com.amazon.windowshop.metrics.Profiler;
import com.amazon.windowshop.sipflow.SipFlowIntegration;
import com.amazon.windowshop.util.Device;
import com.amazon.windowshop.util.LocaleUtils;
import com.amazon.windowshop.util.StartupUtils;
import com.amazon.windowshop.util.WSAppUtils;

import java.lang.reflect.Method;

/**
 * This class represents the base android application containing the platform and application components
 * of Windowshop.
 */
public class WindowshopApplication extends Application {
    /**
     * Set during onCreate and read by the ViewRoot configuration callback, so it has to be
     * assigned before that callback is registered.
     */
    LocaleManager mLocaleManager;

    @Override
    public void onCreate() {

        /**
         * Capture this event as early as possible then call super implementation. This must happen before anything
         * else in onCreate() so the metric covers the heavy loading work done here.
         */
        Profiler.getInstance(this).logStartMetric("APPLICATION_ONCREATE");

        super.onCreate();

        final Context applicationContext = getApplicationContext();

        // Debuggable builds only: slow custom calls and main-thread network access are logged and
        // shown as a dialog, and all VM violations are logged.
        if (AppUtils.isAppDebuggable(applicationContext)) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .penaltyLog()
                    .detectCustomSlowCalls()
                    .detectNetwork()
                    .penaltyLog()
                    .penaltyDialog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        AwvUtils.initFactory(applicationContext);

        // The shared code from here on reads ShopKit services: start the phone app's registry.
        ServiceRegistryInitializer.INSTANCE.initialize(this, StartupLatencyLogger.getInstance());
        MShopApplication.initializeShopKit(this);

        CookieBridge.init(applicationContext);

        SettingsCache.setContext(applicationContext);

        // The render process ends its metric here too, so the start event still gets a matching
        // end.
        if (AmazonWebKitFactories.getDefaultFactory().isRenderProcess(applicationContext)) {
            // Skip initializing SSO, FeatureController, etc in WebView's child process.
            Profiler.getInstance(applicationContext).logEndMetric("APPLICATION_ONCREATE");
            return;
        }

        MAPInit init = MAPInit.getInstance(applicationContext);
        // MAP is initialized only in the main process, after the render-process exit above.
        init.initialize();

        // Set up weblab
        FeatureController.init(this);

        // Set up AndroidPlatform
        AndroidPlatform.setUp(applicationContext, "Windowshop");

        // Set a default locale in the app only if no previous selection has been made.
        if (!Device.isKindle()) {
            LocaleUtils.helpUserSetLocale(this, false);
        }
        mLocaleManager =  ImplementationFactory.getFactory(this).getInstance(LocaleManager.class);
        LocaleManager.initCustomLocale(getApplicationContext());
        mLocaleManager.setLocaleOnFirstStart(getApplicationContext());

        CookieBridge.initializeWebViewCookies(this);

        // Set up MASHApplication
        MASHApplicationFactory.setInstance(new WindowshopMASHApplication(applicationContext));

        // Set up sipflow context
        SipFlowIntegration.mContext = applicationContext;

        try {
            // Reflection hooks the static addConfigCallback of android.view.ViewRoot, invoked with
            // a null target, so each configuration change re-applies the custom locale. If the
            // class or method is absent or the call fails, the exception is caught and startup
            // continues without the hook.
            final Class viewRootClass = Class.forName("android.view.ViewRoot");
            if (viewRootClass != null) {
                final Method m = viewRootClass.getMethod("addConfigCallback", ComponentCallbacks.class);
                m.invoke(null, new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(final Configuration newConfig) {
                        mLocaleManager.enforceCustomLocale(WindowshopApplication.this);
                    }

                    @Override
                    public void onLowMemory() {

                    }
                });
            }
        } catch (Exception e) {
            final String message = "Unable to execute setConfigCallbackForViewRoot on Android Platform" + Build.VERSION.RELEASE;
        }

        // This code only ever sets the flag to true, so a stored true is kept on later launches
        // even without an account.
        if (Device.isKindle() || SSO.hasAmazonAccount(applicationContext)) {
            AndroidDataStore.getInstance(applicationContext).putBoolean("ssoAccountRegistered", true);
        }
        // Set up Global nav
        if (AmazonActivity.getGlobalNavigationController() == null) {
            AmazonActivity.setGlobalNavigationController(new WindowshopBaseActivity.WindowshopApplicationContextDelegate());
        }

        WSAppUtils.setUpRefTag();

        // Ended before handleStartup, so the metric does not include the startup flow.
        Profiler.getInstance(applicationContext).logEndMetric("APPLICATION_ONCREATE");

        // When the internet prompt is due, startup handling is skipped here.
        if (!StartupUtils.shouldDisplayInternetPrompt(getApplicationContext())) {
            StartupUtils.handleStartup(applicationContext);
        }
    }

    @Override
    public void onLowMemory() {
        // Low-memory events are passed to the shared LRUCache.
        LRUCache.onLowMemory();
    }


}

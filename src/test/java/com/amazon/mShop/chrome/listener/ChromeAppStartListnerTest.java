/*
 * Declares the core plugin and a chrome.startup plugin whose one app-start listener is
 * ChromeAppStartListner, then initializes the registry with them. A recording listener is
 * registered on the lifecycle manager, and the first activity is destroyed while the activity
 * manager reports no running processes; the test expects exactly one background notice. The
 * registry and the lifecycle manager singleton both live in static fields, so both are reset by
 * reflection before and after each test.
 */
package com.amazon.mShop.chrome.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.amazon.mShop.menu.rdc.service.AppLifecycleManager;
import com.amazon.mShop.partner.ActivityLifecycleEventSupplier;
import com.amazon.mShop.startup.latency.StartupLatencyLogger;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.internal.ConfigurationElementImpl;
import com.amazon.platform.extension.internal.ExtensionImpl;
import com.amazon.platform.extension.internal.ExtensionPointImpl;
import com.amazon.platform.extension.internal.ExtensionRegistryImpl;
import com.amazon.platform.extension.internal.PluginImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * At app start the chrome.startup plugin's listener starts the app lifecycle tracking, so the
 * chrome hears the app leave the foreground from the first screen on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChromeAppStartListnerTest {

    /**
     * Adds one listener element naming className to the extension; the app-start point receives
     * its listeners as such elements.
     */
    private static void listener(final ExtensionImpl extension, final String className) {
        final ConfigurationElementImpl element = new ConfigurationElementImpl("listener", extension, extension);
        element.putAttribute("class", className);
        extension.addConfigurationElement(element);
    }

    /** The platform core (context service) and the chrome.startup plugin, as ExtensionInitializerImpl declares them. */
    private static void declare(final ExtensionRegistryImpl registry) {
        final PluginImpl core = new PluginImpl("com.amazon.platform.core", null);
        registry.onPlugin(core);
        final ExtensionPointImpl appStart = new ExtensionPointImpl("com.amazon.platform.core.app-start", null, core);
        registry.onExtensionPoint(appStart);
        appStart.allowAccess("com.amazon.platform.core");
        // Both the core id and the chrome.startup id get access, since each plugin contributes an
        // app-start extension below.
        appStart.allowAccess("com.amazon.mShop.chrome.startup");
        registry.onExtensionPoint(new ExtensionPointImpl("com.amazon.service.registration", null, core));
        final ExtensionImpl coreStart = new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", core);
        registry.onExtension(coreStart);
        listener(coreStart, "com.amazon.platform.context.ContextServiceImpl$AppStartHandler");
        listener(coreStart, "com.amazon.platform.service.ServiceRegistryImpl$AppStartHandler");
        final ExtensionImpl services = new ExtensionImpl(null, null, "com.amazon.service.registration", core);
        registry.onExtension(services);
        final ConfigurationElementImpl context = new ConfigurationElementImpl("service", services, services);
        context.putAttribute("impl", "com.amazon.platform.context.ContextServiceImpl");
        context.putAttribute("api", "com.amazon.core.services.context.ContextService");
        services.addConfigurationElement(context);

        // The chrome.startup plugin contributes only to the core's app-start point, with
        // ChromeAppStartListner as its listener.
        final PluginImpl chrome = new PluginImpl("com.amazon.mShop.chrome.startup", null);
        registry.onPlugin(chrome);
        final ExtensionImpl chromeStart = new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", chrome);
        registry.onExtension(chromeStart);
        listener(chromeStart, ChromeAppStartListner.class.getName());
        // completed comes after every plugin, point and extension has been declared.
        registry.completed();
    }

    /** The registry and the lifecycle manager are the process's: each test starts from new ones. */
    @Before
    @After
    public void forgetProcessState() throws ReflectiveOperationException {
        final Field registry = RegistryFactory.class.getDeclaredField("sRegistry");
        registry.setAccessible(true);
        registry.set(null, null);
        // Unhooks the current manager from the supplier before its field is cleared, so the
        // supplier no longer delivers activity events to the instance about to be dropped.
        ActivityLifecycleEventSupplier.INSTANCE.removeActivityContextListener(AppLifecycleManager.getInstance());
        final Field manager = AppLifecycleManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @Test
    public void chromeHearsTheAppLeaveTheForegroundFromTheFirstScreenOn() {
        final Application app = RuntimeEnvironment.getApplication();
        // This test passes the real startup latency logger. The lambda declares the plugins into
        // the registry the factory has just created.
        RegistryFactory.initialize(app, StartupLatencyLogger.getInstance(),
                () -> declare((ExtensionRegistryImpl) RegistryFactory.getRegistry()), "C");
        final List<String> heard = new ArrayList<>();
        // Stands in for the chrome: records each foreground and background notice in the order
        // they arrive.
        final AppLifecycleManager.AppEventListener chrome = new AppLifecycleManager.AppEventListener() {
            @Override
            public void onAppEnterForeground() {
                heard.add("foreground");
            }

            @Override
            public void onAppEnterBackground() {
                heard.add("background");
            }
        };
        // Added after initialize, where the app-start listeners run, and before the first activity
        // is created.
        AppLifecycleManager.getInstance().addListener(chrome);

        final Activity first = Robolectric.buildActivity(Activity.class).create().get();
        // With an empty process list, no process of the app is reported as running; this is the
        // condition under which the destroy below is expected to count as leaving the foreground.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.emptyList());
        // Fires the destroy through the supplier the manager listens on, not through the
        // activity's own lifecycle.
        ActivityLifecycleEventSupplier.INSTANCE.fireOnDestroy(first);

        // Exactly one notice, and it is background: creating the first activity produced no
        // foreground notice.
        assertEquals(List.of("background"), heard);
    }
}

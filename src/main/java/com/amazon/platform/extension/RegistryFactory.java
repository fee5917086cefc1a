package com.amazon.platform.extension;

import android.app.Application;
import android.util.Log;

import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.platform.extension.core.AppStartListener;
import com.amazon.platform.extension.internal.ExtensionRegistryImpl;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Holds the application's extension registry. initialize fills it, from the generated
 * ExtensionInitializer or from the plugin XML resources named in the application meta-data, then
 * runs the listeners of the app-start extension point.
 */
public final class RegistryFactory {
    private static final String TAG = RegistryFactory.class.getSimpleName();

    /** Prefix of the application meta-data keys that name plugin XML resources. */
    static final String PLUGIN_META_DATA_PREFIX = "com.amazon.platform.extension";

    static final String APP_START_EXTENSION_POINT = "com.amazon.platform.core.app-start";

    private static volatile ExtensionRegistryImpl sRegistry;

    private RegistryFactory() {
    }

    /**
     * @return the application's registry, created empty on first use
     */
    public static ExtensionRegistry getRegistry() {
        if (sRegistry == null) {
            synchronized (RegistryFactory.class) {
                if (sRegistry == null) {
                    sRegistry = new ExtensionRegistryImpl();
                }
            }
        }
        return sRegistry;
    }

    /**
     * Loads the plugin configuration and starts the app-start listeners.
     *
     * @param pluginsParserTreatment "C" takes the configuration from the initializer; any other
     *                               treatment parses the plugin XML resources
     */
    public static void initialize(final Application app, final StartupLatencyLogger startupLatencyLogger,
                                  final ExtensionInitializer extensionInitializer,
                                  final String pluginsParserTreatment) {
        final ExtensionRegistry registry = getRegistry();
        if (extensionInitializer != null && "C".equals(pluginsParserTreatment)) {
            registry.addContribution(extensionInitializer);
        } else {
            registry.addContribution(app, PLUGIN_META_DATA_PREFIX);
        }
        for (final ConfigurationElement element : registry.getConfigurationElementsFor(APP_START_EXTENSION_POINT)) {
            final String className = element.getAttribute("class");
            final AppStartListener listener;
            try {
                listener = (AppStartListener) element.createExecutableExtension("class");
            } catch (final ExtensionException e) {
                throw new ConfigurationException("Failed to load " + className, e);
            }
            final EventLogger.Event event = startupLatencyLogger.start("AppStartListener_" + className);
            listener.onAppStarting(app);
            event.end();
        }
        Log.d(TAG, "Extension registry ready: " + registry);
        new ShopKitProvider().seed(StartupLatencyLogger.class, () -> startupLatencyLogger);
    }
}

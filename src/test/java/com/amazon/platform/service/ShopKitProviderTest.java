/*
 * Declares the platform core plugin by hand in an ExtensionRegistryImpl: an app-start point with
 * two listeners and a registration of ContextService. One test runs that declaration through
 * RegistryFactory.initialize and checks that ShopKitProvider returns the same ContextService twice
 * and null for an unregistered API. Another checks that a ServiceRegistryImpl lets one service's
 * factory look up another service while it is being created. The last checks that completing a
 * registry rejects an extension from a plugin the app-start point does not allow.
 */
package com.amazon.platform.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.RegistryFactory;
import com.amazon.platform.extension.internal.ConfigurationElementImpl;
import com.amazon.platform.extension.internal.ExtensionImpl;
import com.amazon.platform.extension.internal.ExtensionPointImpl;
import com.amazon.platform.extension.internal.ExtensionRegistryImpl;
import com.amazon.platform.extension.internal.PluginImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Services registered with the extension registry are found through ShopKitProvider once the app
 * has started the registry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopKitProviderTest {

    /** Startup timing is not looked at here. */
    private static final StartupLatencyLogger NO_TIMING = new StartupLatencyLogger() {
        // Every timing call does nothing, and start hands back the shared no-op event so that
        // callers still get an event object.
        @Override
        public LatencyEvent start(final String operationName) {
            return LatencyEvent.NO_OP_EVENT;
        }

        @Override
        public void end(final String operationName) {
        }

        @Override
        public void mark(final String operationName) {
        }

        @Override
        public void mark(final String operationName, final boolean status) {
        }

        @Override
        public void markWithStartTime(final String eventId, final long start, final boolean readyForUserInteraction) {
        }

        @Override
        public void setWasTimeout() {
        }

        @Override
        public void setSignInPromptShown(final boolean signInPromptShown) {
        }
    };

    /** The platform core plugin as the generated initializer declares it. */
    private static void declarePlatformCore(final ExtensionRegistryImpl registry) {
        final PluginImpl plugin = new PluginImpl("com.amazon.platform.core", null);
        registry.onPlugin(plugin);
        final ExtensionPointImpl appStart = new ExtensionPointImpl("com.amazon.platform.core.app-start", null, plugin);
        registry.onExtensionPoint(appStart);
        // allowAccess names the only plugin whose extensions the app-start point admits; the last
        // test relies on this to make completed() reject another plugin.
        appStart.allowAccess("com.amazon.platform.core");
        registry.onExtensionPoint(new ExtensionPointImpl("com.amazon.service.registration", null, plugin));

        // An extension refers to its point by id string, so this must equal the app-start point's
        // id declared above.
        final ExtensionImpl listeners = new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", plugin);
        registry.onExtension(listeners);
        // The listeners are named by binary class name, with $ separating each nested
        // AppStartHandler from its outer class.
        for (final String listener : new String[] {
                "com.amazon.platform.context.ContextServiceImpl$AppStartHandler",
                "com.amazon.platform.service.ServiceRegistryImpl$AppStartHandler"}) {
            // Each listener is its own "listener" element with a "class" attribute, and the
            // extension is passed as both its second and third argument.
            final ConfigurationElementImpl element = new ConfigurationElementImpl("listener", listeners, listeners);
            element.putAttribute("class", listener);
            listeners.addConfigurationElement(element);
        }
        final ExtensionImpl services = new ExtensionImpl(null, null, "com.amazon.service.registration", plugin);
        registry.onExtension(services);
        final ConfigurationElementImpl service = new ConfigurationElementImpl("service", services, services);
        // impl names the implementation class; api names the interface, which is what the tests
        // pass to getService.
        service.putAttribute("impl", "com.amazon.platform.context.ContextServiceImpl");
        service.putAttribute("api", "com.amazon.core.services.context.ContextService");
        services.addConfigurationElement(service);
        // completed() comes after every plugin, point and extension has been declared; the last
        // test shows that this is where the access check throws ConfigurationException.
        registry.completed();
    }

    @Test
    public void registeredServiceIsFoundAfterAppStart() {
        final Application app = RuntimeEnvironment.getApplication();
        // The declaration runs as the callback passed to initialize, and it reaches the registry
        // through RegistryFactory.getRegistry(), so it fills the same registry the lookups below
        // use.
        RegistryFactory.initialize(app, NO_TIMING,
                () -> declarePlatformCore((ExtensionRegistryImpl) RegistryFactory.getRegistry()), "C");

        final ContextService contextService = ShopKitProvider.getService(ContextService.class);
        // The context service's app context resolves to this Application, so the app-start
        // listeners ran against the test's app.
        assertSame(app, contextService.getAppContext().getApplicationContext());
        assertSame(contextService, ShopKitProvider.getService(ContextService.class));
        // Runnable is never registered here, so getServiceOrNull gives null.
        assertNull(ShopKitProvider.getServiceOrNull(Runnable.class));
    }

    /** Runnable and Supplier fall in the same bin of the registry's small cache. */
    @Test
    public void aServiceMayLookUpAnotherWhileItIsCreated() {
        final ServiceRegistryImpl registry = new ServiceRegistryImpl();
        // The map is empty, so the only services are the two seeded below.
        registry.initServiceRegistry(new HashMap<String, String>());
        final List<Runnable> seen = new ArrayList<>();
        registry.seed(Runnable.class, () -> () -> { });
        registry.seed(Supplier.class, () -> {
            // The Supplier factory looks up Runnable during its own creation; by the comment
            // above, both types share one cache bin, so this is a nested lookup into the bin being
            // filled.
            seen.add(registry.getService(Runnable.class));
            return () -> "outer";
        });

        assertNotNull(registry.getService(Supplier.class));
        // The Runnable seen during creation must be the instance later lookups return, so the
        // nested lookup created and kept a single instance.
        assertSame(registry.getService(Runnable.class), seen.get(0));
    }

    @Test
    public void extensionPointRefusesPluginsItDoesNotAllow() {
        final ExtensionRegistryImpl registry = new ExtensionRegistryImpl();
        declarePlatformCore(registry);
        final PluginImpl other = new PluginImpl("com.example.other", null);
        registry.onPlugin(other);
        // This extension from another plugin targets the app-start point, which admits only the
        // core plugin; the registry accepts it here and rejects it only at completed().
        registry.onExtension(new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", other));
        try {
            registry.completed();
            fail("An extension from a plugin the point does not allow was accepted");
        } catch (final ConfigurationException expected) {
            // the app-start point admits only the plugins it lists
        }
    }
}

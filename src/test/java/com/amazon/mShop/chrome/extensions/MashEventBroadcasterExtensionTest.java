/*
 * Builds an extension registry by hand: the platform core's app-start listeners and context
 * service, plus a test chrome point that holds the broadcaster and a recording receiver. The test
 * then drives the broadcaster through attach, two local broadcasts, detach and one more broadcast.
 * The registry is built inside the callback passed to RegistryFactory.initialize, so declare runs
 * only once the factory has a registry for it to cast. Two pieces of static state outlive a single
 * test: the factory's registry field and the receiver's event list. The registry field is cleared
 * before and after each test, and the event list is emptied before anything is sent.
 */
package com.amazon.mShop.chrome.extensions;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.latency.StartupLatencyLogger;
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
import java.util.List;

/**
 * A screen's chrome hears the MASH events of its web pages: the broadcaster extension, attached to
 * the window, passes each event to the chrome's receiver extensions, unless the event names
 * another activity than the screen's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MashEventBroadcasterExtensionTest {

    /**
     * Extension point id used in three places: the point, its plugin (the id with ".plugin"
     * appended) and the chrome manager. The manager finds the two extensions only because all
     * three use this same string.
     */
    private static final String POINT = "test.chrome.mash";

    /**
     * The registry names this receiver only by class, and the test never holds its instance, so
     * the events it is handed are read back through the static list.
     */
    public static class Receiver implements MashEventBroadcastReceiverExtension {
        static final List<String> EVENTS = new ArrayList<>();

        @Override
        public void onReceiveMashEvent(final String eventType, final String eventDetail) {
            // For the event sent with detail 3 this adds "cartCountChanged=3", the exact string
            // the final assertion expects.
            EVENTS.add(eventType + "=" + eventDetail);
        }
    }

    /**
     * Latency logger handed to RegistryFactory.initialize that records nothing: start returns the
     * shared no-op event and every other method has an empty body, so the test needs no timing
     * setup.
     */
    private static final StartupLatencyLogger NO_TIMING = new StartupLatencyLogger() {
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

    /**
     * Creates one configuration element with a single attribute and adds it to the extension. It
     * returns the element so a caller can chain more putAttribute calls, as the service element
     * does to add its api.
     */
    private static ConfigurationElementImpl element(final ExtensionImpl extension, final String name,
                                                    final String attribute, final String value) {
        final ConfigurationElementImpl element = new ConfigurationElementImpl(name, extension, extension);
        element.putAttribute(attribute, value);
        extension.addConfigurationElement(element);
        return element;
    }

    /** The platform core (context service) and a chrome made of the broadcaster and a receiver. */
    private static void declare(final ExtensionRegistryImpl registry) {
        // Core plugin: its app-start point lists the context and service registry start handlers,
        // and its service registration point declares the context service implementation against
        // its api.
        final PluginImpl core = new PluginImpl("com.amazon.platform.core", null);
        registry.onPlugin(core);
        final ExtensionPointImpl appStart = new ExtensionPointImpl("com.amazon.platform.core.app-start", null, core);
        registry.onExtensionPoint(appStart);
        // Grants the core plugin's own id access to the app-start point that its listener
        // extension targets below.
        appStart.allowAccess("com.amazon.platform.core");
        registry.onExtensionPoint(new ExtensionPointImpl("com.amazon.service.registration", null, core));
        final ExtensionImpl listeners = new ExtensionImpl(null, null, "com.amazon.platform.core.app-start", core);
        registry.onExtension(listeners);
        element(listeners, "listener", "class", "com.amazon.platform.context.ContextServiceImpl$AppStartHandler");
        element(listeners, "listener", "class", "com.amazon.platform.service.ServiceRegistryImpl$AppStartHandler");
        final ExtensionImpl services = new ExtensionImpl(null, null, "com.amazon.service.registration", core);
        registry.onExtension(services);
        element(services, "service", "impl", "com.amazon.platform.context.ContextServiceImpl")
                .putAttribute("api", "com.amazon.core.services.context.ContextService");

        // Test chrome plugin: the point POINT and one extension under it with two extension
        // elements, the broadcaster first and the receiver second.
        final PluginImpl chrome = new PluginImpl(POINT + ".plugin", null);
        registry.onPlugin(chrome);
        registry.onExtensionPoint(new ExtensionPointImpl(POINT, null, chrome));
        final ExtensionImpl extensions = new ExtensionImpl(null, null, POINT, chrome);
        registry.onExtension(extensions);
        element(extensions, "extension", "class", MashEventBroadcasterExtension.class.getName());
        element(extensions, "extension", "class", Receiver.class.getName());
        // Called last, once every plugin, point and extension above has been registered.
        registry.completed();
    }

    /** The registry is the process's: this test and later ones start from an empty one. */
    @Before
    @After
    public void forgetRegistry() throws ReflectiveOperationException {
        // Clears RegistryFactory's private static registry by reflection so that the next
        // initialize builds a fresh one. Running this after the test as well leaves no registry
        // behind for later test classes in the same process.
        final Field registry = RegistryFactory.class.getDeclaredField("sRegistry");
        registry.setAccessible(true);
        registry.set(null, null);
    }

    /**
     * The ActivityClassName values used below are "Activity", the simple name of the plain
     * Activity class built in the test, and "OtherActivity", which names no activity shown here.
     */
    private static Intent mashEvent(final String type, final String detail, final String activityClassName) {
        return new Intent("com.amazon.mShop.mash.notification")
                .putExtra("type", type).putExtra("detail", detail).putExtra("ActivityClassName", activityClassName);
    }

    @Test
    public void mashEventsReachTheChromeOfTheirScreen() {
        final Application app = RuntimeEnvironment.getApplication();
        // The lambda runs declare against the registry the factory has just created, which is why
        // it fetches that registry through getRegistry instead of making its own.
        RegistryFactory.initialize(app, NO_TIMING, () -> declare((ExtensionRegistryImpl) RegistryFactory.getRegistry()), "C");
        final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The manager reads the extensions declared under POINT for this activity; attach and
        // detach are called below on the broadcaster it returns.
        final ChromeExtensionManagerImpl manager = new ChromeExtensionManagerImpl(POINT, activity);
        Receiver.EVENTS.clear();

        // Attaching registers the broadcaster. sendBroadcastSync delivers synchronously, so each
        // event is handled before the next line runs.
        manager.<MashEventBroadcasterExtension>getExtension(MashEventBroadcasterExtension.class).onAttachedToWindow();
        final LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        broadcasts.sendBroadcastSync(mashEvent("cartCountChanged", "3", "Activity"));
        // Same event type, but it names another activity than the screen's.
        broadcasts.sendBroadcastSync(mashEvent("cartCountChanged", "4", "OtherActivity"));
        // After this detach, the event with detail 5 is sent for the right activity but is no
        // longer heard.
        manager.<MashEventBroadcasterExtension>getExtension(MashEventBroadcasterExtension.class).onDetachedFromWindow();
        broadcasts.sendBroadcastSync(mashEvent("cartCountChanged", "5", "Activity"));

        // Of the three events only detail 3 arrives: detail 4 names the wrong activity and detail
        // 5 comes after detach.
        assertEquals(List.of("cartCountChanged=3"), Receiver.EVENTS);
    }
}

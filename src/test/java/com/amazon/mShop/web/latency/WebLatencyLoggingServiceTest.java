/*
 * Checks that the web latency logging service, resolved through ShopKit's registry, writes a
 * "Metrics" log line only for an experience enabled before the logging call. setUp uses reflection
 * to clear the static registry and platform singletons. It then builds a fresh platform and a
 * registry that maps the service interface name to its implementation, and seeds ContextService
 * and Localization with dynamic proxies. tearDown clears the platform again and puts back the
 * saved registry. Each test reads what was emitted through Robolectric's ShadowLog.
 */
package com.amazon.mShop.web.latency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The web latency logging service, looked up by its api as the service registration names it,
 * records a first paint only for experiences enabled beforehand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebLatencyLoggingServiceTest {
    /**
     * Reflective handle on ShopKitProvider's private static registry field, kept so tearDown can
     * write the saved value back.
     */
    private Field mRegistryField;
    /**
     * Registry present before this test; tearDown restores it so later tests in the same JVM see
     * it again.
     */
    private Object mSavedRegistry;
    /**
     * Reflective handle on AndroidPlatform's static instance, cleared before setup and again in
     * tearDown.
     */
    private Field mPlatformField;

    @Before
    public void setUp() throws Exception {
        mRegistryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
        mRegistryField.setAccessible(true);
        mSavedRegistry = mRegistryField.get(null);
        // With the field nulled, the registry built by initServiceRegistry below is the only one
        // ShopKitProvider holds during the test.
        mRegistryField.set(null, null);
        mPlatformField = AndroidPlatform.class.getDeclaredField("sInstance");
        mPlatformField.setAccessible(true);
        // Clearing the singleton lets AndroidPlatform.setUp install a platform bound to this
        // test's application.
        mPlatformField.set(null, null);
        final Application app = RuntimeEnvironment.getApplication();
        AndroidPlatform.setUp(app, "test");
        // Maps the interface's fully qualified name to the implementation's class name;
        // getService(WebLatencyLoggingService.class) resolves through this single entry.
        ShopKitProvider.initServiceRegistry(Collections.singletonMap(
                "com.amazon.mShop.web.latency.WebLatencyLoggingService",
                "com.amazon.mShop.web.latency.WebLatencyLoggingServiceImpl"));
        // Every ContextService method answers the application; a method whose declared return type
        // can't hold an Application would throw ClassCastException when called.
        final ContextService context = (ContextService) Proxy.newProxyInstance(ContextService.class.getClassLoader(),
                new Class<?>[] {ContextService.class}, (proxy, method, args) -> app);
        new ShopKitProvider().seed(ContextService.class, () -> context);
        // Every Localization method answers Locale.GERMANY, which is why the metric line is
        // expected to carry DV:locale=de_DE.
        final Localization localization = (Localization) Proxy.newProxyInstance(Localization.class.getClassLoader(),
                new Class<?>[] {Localization.class}, (proxy, method, args) -> Locale.GERMANY);
        new ShopKitProvider().seed(Localization.class, () -> localization);
    }

    @After
    public void tearDown() throws Exception {
        mPlatformField.set(null, null);
        mRegistryField.set(null, mSavedRegistry);
    }

    @Test
    public void recordsTheFirstPaintOfAnEnabledExperienceUnderItsId() {
        final WebLatencyLoggingService service = ShopKitProvider.getService(WebLatencyLoggingService.class);
        // Enables "gateway" under the id "gw1"; the asserted metric name carries "gw1", not the
        // experience name.
        service.enableExperienceForLatencyLogging("gateway", "gw1");

        service.logFirstPaintLatency("gateway", 500, 480, true, false);

        // Only lines logged under the "Metrics" tag are gathered, and exactly one is expected for
        // the single call above.
        final List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Metrics");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("TI:msp_msh_frstpnt_p_so_gw1=0.0"));
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("DV:locale=de_DE"));
    }

    @Test
    public void recordsNothingForAnExperienceNeverEnabled() {
        final WebLatencyLoggingService service = ShopKitProvider.getService(WebLatencyLoggingService.class);
        // The one-argument overload enables "gateway" without an explicit id.
        service.enableExperienceForLatencyLogging("gateway");

        // "search" was never enabled, so the Metrics tag must stay empty.
        service.logFirstPaintLatency("search", 100, 900, false, false);

        assertTrue(ShadowLog.getLogsForTag("Metrics").isEmpty());
    }
}

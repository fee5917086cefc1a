package com.amazon.mobile.ssnap.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amazon.mShop.sso.SigninPromptActivity;
import com.amazon.mShop.web.MShopWebActivity;
import com.amazon.mobile.mash.constants.WebConstants;
import com.amazon.mobile.ssnap.SsnapActivity;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.common.LifecycleState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * SSNAP's own native modules, as its React package hands them to a feature's React instance running
 * in an SSNAP screen: a weblab read answers the feature's default treatment (no weblab client here),
 * with nobody signed in the user is not recognized and a sign-in request opens the sign-in prompt,
 * a URL opens its web page, and an event that the feature emits reaches the app's native listeners
 * with its data. Starts the real app: runs in the surefire execution "real-app".
 */
@RunWith(RobolectricTestRunner.class)
public class SsnapReactPackageTest {

    @Test
    public void featureCallsReachTheApp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final SsnapActivity screen = Robolectric.buildActivity(SsnapActivity.class,
                SsnapActivity.createIntent(app, "ssnap-canary", "test", null, false, null, null)).setup().get();
        final ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(screen);
        final Map<String, NativeModule> modules = new HashMap<>();
        // Built as ReactInstanceManagerFactory builds a feature's instance (no JavaScript runs); its
        // native library loader reads the app's library folder, which Android sets and the host doesn't.
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getPath();
        final ReactInstanceManager instanceManager = ReactInstanceManager.builder().setApplication(app)
                .setUseDeveloperSupport(false).setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setJSBundleFile("ssnap-canary.bundle").build();
        for (final NativeModule module : new SsnapReactPackage().createNativeModules(context, instanceManager)) {
            modules.put(module.getName(), module);
        }
        final List<Object> resolved = new ArrayList<>();
        // A promise settles once: each call gets its own.
        final Supplier<PromiseImpl> promise = () -> new PromiseImpl(args -> resolved.add(args[0]), args -> resolved.add(args));

        ((WeblabModule) modules.get("Weblab")).getTreatmentAsyncWithDefaultTreatment("SSNAP_FEATURE_WEBLAB", "T1", promise.get());
        ((AuthModule) modules.get("Auth")).isRecognizedAsync(promise.get());
        assertEquals("[T1, false]", resolved.toString());

        final ShadowActivity shadow = shadowOf(screen);
        shadow.clearNextStartedActivities();
        ((AuthModule) modules.get("Auth")).promptSignInAsync(promise.get());
        assertEquals(SigninPromptActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        ((AppNavigationModule) modules.get("AppNavigation")).navigateToUrl("https://www.amazon.com/gp/help/customer/display.html");
        final Intent page = shadow.getNextStartedActivity();
        assertEquals(MShopWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.amazon.com/gp/help/customer/display.html", page.getStringExtra(WebConstants.getWebViewUrlKey()));

        final List<String> events = new ArrayList<>();
        ShopKitProvider.getService(SsnapService.class).getDispatcher().subscribeToEvent("cartChanged",
                event -> events.add(event.getName() + " " + event.getData()));
        final JavaOnlyMap data = new JavaOnlyMap();
        data.putInt("count", 2);
        ((DispatcherModule) modules.get("Dispatcher")).emitEvent("cartChanged", data);
        assertEquals("[cartChanged {\"count\":2}]", events.toString());

        // A Nexus event whose options don't name weblabs is still logged.
        ((MetricLoggerModule) modules.get("MetricLogger")).recordNexusMetricEvent(
                JavaOnlyMap.of("schemaId", "ssnap.test.1", "producerId", "ssnap"), new JavaOnlyMap());
        assertTrue(ShadowLog.getLogsForTag("MLS").stream().anyMatch(item -> item.msg.startsWith("ssnap.test.1 from ssnap: ")));
    }
}

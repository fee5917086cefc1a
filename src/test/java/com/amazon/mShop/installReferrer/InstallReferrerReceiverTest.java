/*
 * Runs InstallReferrerReceiver three times against a fake InstallReferrerClient whose setup
 * reports a chosen response code at once. It counts connection attempts and records each referrer
 * that reaches the broadcaster. The counter and the list are instance fields shared by every start
 * call in the one test, so the assertions see running totals. Because each start builds a new
 * receiver, the expected totals show that the receiver keeps its memory of a finished query
 * outside the receiver instance. Setup seeds a new static registry with proxy services that the
 * metrics wrapper reads.
 */
package com.amazon.mShop.installReferrer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * At the first screen the install referrer is asked of the store's client once: a delivered referrer goes to the
 * listeners and is not asked for again, nor is it when the store can't give one; while the store's service is
 * unavailable it is asked again at the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallReferrerReceiverTest {
    /**
     * Referrer strings delivered to the broadcasters, in order, across all starts.
     */
    private final List<String> delivered = new ArrayList<>();
    /**
     * startConnection calls summed over all receivers built in the test.
     */
    private int connections;
    private Field registryField;
    private Object savedRegistry;

    @Before
    public void setUp() throws Exception {
        registryField = ShopKitProvider.class.getDeclaredField("sAppScopeRegistry");
        registryField.setAccessible(true);
        savedRegistry = registryField.get(null);
        registryField.set(null, null);
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        final Application app = RuntimeEnvironment.getApplication();
        // Each of the four services gets its own reflective proxy, so the metrics code gets
        // answers without real implementations.
        for (Class<?> service : new Class<?>[] {ContextService.class, ApplicationInformation.class, Localization.class,
                DeviceInformation.class}) {
            seed(service, service(service, app));
        }
    }

    /**
     * Generic so the supplier returns the service type; the cast cannot fail because the proxy
     * implements that interface.
     */
    private static <T> void seed(Class<T> service, Object impl) {
        new ShopKitProvider().seed(service, () -> service.cast(impl));
    }

    /** The services that the metrics of the receiver read: the app context, "1" for strings, false, nested ones. */
    private static Object service(Class<?> type, Application app) {
        // Answers by return type: a method returning Context gets the app; String gets "1";
        // boolean gets false; another interface gets a nested proxy, built fresh on each call;
        // anything else gets null.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            final Class<?> r = method.getReturnType();
            // Checked first, so a return type of Application, Context or Object gets the app
            // rather than a nested proxy.
            if (r.isInstance(app)) {
                return app;
            }
            if (r == String.class) {
                return "1";
            }
            if (r == boolean.class) {
                return false;
            }
            return r.isInterface() ? service(r, app) : null;
        });
    }

    @After
    public void tearDown() throws Exception {
        // Restores the registry that was saved before this test.
        registryField.set(null, savedRegistry);
    }

    /**
     * A new client, broadcaster and receiver per call, standing for one app start that gets
     * responseCode.
     */
    private void start(final int responseCode) {
        final InstallReferrerClient client = new InstallReferrerClient() {
            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void startConnection(InstallReferrerStateListener listener) {
                // Counted before the callback, so an attempt counts even when the answer is
                // unavailable.
                connections++;
                // The answer arrives synchronously, inside startConnection.
                listener.onInstallReferrerSetupFinished(responseCode);
            }

            @Override
            public void endConnection() {
            }

            @Override
            public ReferrerDetails getInstallReferrer() {
                final Bundle bundle = new Bundle();
                // "install_referrer" is the bundle key that ReferrerDetails.getInstallReferrer
                // reads.
                bundle.putString("install_referrer", "utm_source=partner");
                return new ReferrerDetails(bundle);
            }
        };
        final InstallReferrerBroadcaster broadcaster = new InstallReferrerBroadcaster() {
            @Override
            void notifyInstallReferrerReceived(ReferrerDetails referrerDetails) {
                delivered.add(referrerDetails.getInstallReferrer());
            }
        };
        final InstallReferrerReceiver receiver = new InstallReferrerReceiver(client, MetricsDcmWrapper.getInstance(), broadcaster);
        receiver.onFirstActivityCreated();
        // Waits for the receiver's task, so the counts below are final.
        receiver.waitForRunnableTaskFinish();
    }

    @Test
    public void referrerIsAskedForUntilTheStoreAnswers() {
        // Unavailable: one attempt and nothing delivered, so the next start is expected to try
        // again.
        start(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE);
        assertEquals(1, connections);
        assertEquals(0, delivered.size());

        // OK on the second start: a second connection, and the fake's referrer is delivered.
        start(InstallReferrerClient.InstallReferrerResponse.OK);
        assertEquals(2, connections);
        assertEquals(Collections.singletonList("utm_source=partner"), delivered);

        // A third start leaves both totals unchanged: once a referrer has been delivered, no new
        // connection is made.
        start(InstallReferrerClient.InstallReferrerResponse.OK);
        assertEquals(2, connections);
        assertEquals(1, delivered.size());
    }
}

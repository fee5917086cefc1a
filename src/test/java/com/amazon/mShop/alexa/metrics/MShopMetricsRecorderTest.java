/*
 * Checks that the Alexa metrics recorder sends events and durations to the metrics wrapper service
 * only under the weblab treatments that route there, and that a schema event carries only the keys
 * its schema declares. Before each test, stub services made of dynamic proxies are seeded into the
 * service registry. The wrapper service's stub builds each metric event as a string of its
 * creation arguments and appended entries, then records that string when the event is handed back
 * to the service. The weblab stub reads the treatment field on every call, so a test can change
 * routing between two recordings on one recorder.
 */
package com.amazon.mShop.alexa.metrics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.weblab.WeblabService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.alexa.metrics.minerva.MetricValue;
import com.amazon.mShop.minerva.api.MinervaWrapperMetricEvent;
import com.amazon.mShop.minerva.api.MinervaWrapperPredefinedKeys;
import com.amazon.mShop.minerva.api.MinervaWrapperService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Alexa's metrics go to the schema-based metrics service only in the treatments of the migration
 * weblab that route there (T1, T2); an event fills exactly the keys its schema declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MShopMetricsRecorderTest {
    /**
     * Read by the weblab stub when it is called, not when it is seeded, so setting it just before
     * record decides the routing of that recording.
     */
    private String mTreatment;
    /**
     * Text of each event passed back to the wrapper service, in call order; it stays empty when
     * nothing is routed there.
     */
    private final List<String> mRecorded = new ArrayList<>();

    /**
     * Builds a JDK dynamic proxy for one interface that sends every call to the handler; a null
     * answer suits object return types, but for a primitive return type the proxy throws a
     * NullPointerException.
     */
    private static <T> T proxy(final Class<T> type, final InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Before
    public void registerServices() {
        final Application app = RuntimeEnvironment.getApplication();
        // Only the marketplace's id getter answers, with a fixed id; every other method returns
        // null.
        final Marketplace us = proxy(Marketplace.class,
                (p, m, a) -> "getObfuscatedId".equals(m.getName()) ? "ATVPDKIKX0DER" : null);
        // Initializes the static registry with an empty configuration map; the seeds below then
        // supply each service the recorder looks up.
        ShopKitProvider.initServiceRegistry(Collections.<String, String>emptyMap());
        final ShopKitProvider services = new ShopKitProvider();
        // Each seed registers a supplier for one interface, so the proxy is built when the service
        // is first asked for.
        services.seed(ContextService.class, () -> proxy(ContextService.class,
                (p, m, a) -> "getAppContext".equals(m.getName()) ? app : null));
        // Answers the treatment lookup with the current mTreatment; other weblab methods return
        // null.
        services.seed(WeblabService.class, () -> proxy(WeblabService.class,
                (p, m, a) -> "getTreatmentWithTrigger".equals(m.getName()) ? mTreatment : null));
        services.seed(ApplicationInformation.class, () -> proxy(ApplicationInformation.class,
                (p, m, a) -> "getVersionName".equals(m.getName()) ? "25.1.0" : null));
        // Reports the stub marketplace and the en-US locale as current.
        services.seed(Localization.class, () -> proxy(Localization.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getCurrentMarketplace": return us;
                case "getCurrentApplicationLocale": return Locale.US;
                default: return null;
            }
        }));
        // createMetricEvent returns an event whose text starts with its first two arguments joined
        // by "/"; any other call on the service records the text of its first argument, which is
        // how a finished event lands in mRecorded.
        services.seed(MinervaWrapperService.class, () -> proxy(MinervaWrapperService.class, (p, m, a) -> {
            if ("createMetricEvent".equals(m.getName())) {
                final StringBuilder event = new StringBuilder(a[0] + "/" + a[1]);
                // toString gives the text built so far; every other call on the event appends to
                // it and returns null.
                return proxy(MinervaWrapperMetricEvent.class, (p2, m2, a2) -> {
                    if ("toString".equals(m2.getName())) {
                        return event.toString();
                    }
                    // Adds a space and the first argument, plus "=" and the second when there are
                    // two or more: ("refTag", "hm_alx") appends " refTag=hm_alx", and a
                    // one-argument call appends only the key, as the trailing marketplace key
                    // shows.
                    event.append(' ').append(a2[0]).append(a2.length > 1 ? "=" + a2[1] : "");
                    return null;
                });
            }
            mRecorded.add(a[0].toString());
            return null;
        }));
    }

    @After
    public void forgetTheServices() {
        // Clears the static app-scope registry so this test's seeds, whose proxies capture this
        // instance's fields, don't carry into the next test.
        ReflectionHelpers.setStaticField(ShopKitProvider.class, "sAppScopeRegistry", null);
    }

    @Test
    public void schemaEventFillsTheDeclaredKeysInTheMinervaTreatments() {
        mTreatment = "T2";
        // The event is built against the tap-to-launch schema; refTag is one of its keys,
        // unknownKey is not.
        new MShopMetricsRecorder("Launch").record(
                new EventMetric("InvokeAlexaSkillTask_Started")
                        .addMetric("refTag", new MetricValue.String("hm_alx"))
                        .addMetric("unknownKey", new MetricValue.String("dropped")),
                InvokeAlexaSkillTaskMetricNames.Metrics.TAP_TO_LAUNCH_METRICS_SCHEMA);
        // Expected text: the schema's two creation arguments, the event name with value 1, refTag,
        // then the marketplace key with no value; unknownKey is missing because the schema doesn't
        // declare it.
        assertEquals(Collections.singletonList("vgbvirab/91au/2/02330410 InvokeAlexaSkillTask_Started=1 "
                + "refTag=hm_alx " + MinervaWrapperPredefinedKeys.MARKETPLACE_ID), mRecorded);
    }

    @Test
    public void controlTreatmentKeepsMinervaOutAndDurationsFollowTheSameRule() {
        // Under control C neither the event nor the duration reaches the wrapper service.
        mTreatment = "C";
        final MShopMetricsRecorder recorder = new MShopMetricsRecorder("Launch");
        recorder.record(new EventMetric("AlexaLaunched"));
        recorder.record(new DurationMetric("AlexaLatency", 120));
        assertEquals(Collections.emptyList(), mRecorded);

        // Same recorder, new treatment: the next duration is routed and recorded as a fixed group
        // name with the metric name, then duration=120.
        mTreatment = "T1";
        recorder.record(new DurationMetric("AlexaLatency", 120));
        assertEquals(Collections.singletonList("AmazonAppAndroid/AlexaLatency duration=120"), mRecorded);
    }
}

/*
 * Performs SSNAP's one-time setup when initializeSsnap is called. The constructor fills the four
 * injected fields from the SSNAP component first, so they are set before initializeSsnap reads
 * them. initializeSsnap then gets the application context and makes a fixed series of
 * registrations with it: a lifecycle listener, weblabs, startup tasks, the performance logger and
 * an event translator. For one build flavor it also sets a fallback typeface.
 */
package com.amazon.mobile.ssnap.startup;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.eventcenter.EventCenter;
import com.amazon.mobile.ssnap.api.SsnapInitializer;
import com.amazon.mobile.ssnap.clientstore.abs.AbsPing;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.event.SSNAPEventTranslator;
import com.amazon.mobile.ssnap.performance.PerformanceLoggerProvider;
import com.amazon.mobile.ssnap.util.Availability;
import com.amazon.mobile.ssnap.util.FontAdjustUtil;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration;
import com.amazon.platform.service.ShopKitProvider;

import javax.inject.Inject;

public class SsnapInitializerImpl implements SsnapInitializer {

    @Inject
    Availability mAvailability;

    @Inject
    StartupTasksRegistration mStartupTasksRegistration;

    @Inject
    WeblabRegistration mWeblabRegistration;

    @Inject
    Debuggability mDebugabbility;

    public SsnapInitializerImpl() {
        // Injection runs in the constructor, so every field used by initializeSsnap is already
        // assigned by the time it can be called.
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public void initializeSsnap() {
        // The same application context serves both the lifecycle callback registration and the
        // performance logger set up below.
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();

        // listen for application lifecycle events on behalf of the ABS ping
        context.registerComponentCallbacks(new AbsPing.LifecycleListener());
        mWeblabRegistration.registerWeblabs();
        // This only adds lifecycle callbacks to the startup task service; the task descriptors are
        // handed to the service later, when those callbacks fire.
        mStartupTasksRegistration.registerStartupTasks();
        PerformanceLoggerProvider.init(context, mDebugabbility);
        //register Event Translator with Event Center
        ShopKitProvider.getService(EventCenter.class).register(new SSNAPEventTranslator());

        // The Ember fallback typeface is only set for this flavor
        if (mAvailability.getCurrentFlavor().equals("blendersPride")) {
            FontAdjustUtil.setEmberFallbackTypeface();
        }
    }
}

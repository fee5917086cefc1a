/*
 * Registers a startup task that eagerly initialises the routing rule engine when the previous app
 * start fetched treatment T1. For any other treatment apply does nothing, and apply never signals
 * its resolver in any branch.
 */
package com.amazon.mShop.startup.task;

import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.StartupTask;
import com.amazon.mShop.android.startupTask.api.StartupTaskDescriptor;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.mShop.startup.latency.AppStartWeblab;
import com.amazon.mShop.startup.sequence.service.impl.R;
import com.amazon.platform.navigation.routing.RoutingRuleEngine;

import java.util.Collections;

class RoutingRuleEngineTaskDescriptor extends StartupTaskDescriptor {

    public RoutingRuleEngineTaskDescriptor(final StartupTaskService.Priority priority) {
        super("taskRoutingRuleEngine", new StartupTask() {
            @Override
            public void apply(final TaskStateResolver helper, final ContextHolder contextHolder) {
                // Uses the treatment stored from the last app start, with "C" as the default,
                // instead of triggering a fresh one now.
                String treatment = AppStartWeblab.getInstance().getTreatmentFetchedFromLastAppStart(R.id.MSHOP_ANDROID_ROUTING_SERVICE_INITIALIZATION, "C");

                // The local variable is never used; the read of INSTANCE is what matters.
                if ("T1".equals(treatment)) {
                    // accessing INSTANCE initializes the engine
                    RoutingRuleEngine engine = RoutingRuleEngine.INSTANCE;
                }
            }
        }, priority, Collections.<String>emptySet(), Collections.<String>emptySet());
    }
}

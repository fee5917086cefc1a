/*
 * Takes a JSON startup configuration and parses it into a localization startup action. The action
 * either runs at once, or its raw JSON is saved so that a later call to
 * executeSavedStartupActionAndDelete runs it at the next startup. The ID of each action that
 * reaches execution is recorded in the store, and an action whose ID is already recorded is
 * skipped. Missing, unparsable, duplicate and failed configurations each add their own counter to
 * one shared failure metric event, and each successful run adds a counter named after its action.
 */
package com.amazon.shopkit.service.localization.impl.util;

import android.util.Log;

import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.impl.util.startupaction.ActivityUtilsAdapter;
import com.amazon.shopkit.service.localization.impl.util.startupaction.LocalizationStartupAction;
import com.amazon.shopkit.service.localization.impl.util.startupaction.LocalizationStartupActionExecutor;
import com.amazon.shopkit.service.localization.impl.util.startupaction.LocalizationStartupActionStore;
import com.amazon.shopkit.service.localization.util.LocalizationStartupService;
import com.google.common.base.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalizationStartupServiceImpl implements LocalizationStartupService {
    /**
     * These are the counter names that logException records under the shared failure event, one
     * per failure path, each with value 1.0.
     */
    private static final String EXECUTION_FAILED = "execution";
    private static final String NO_DATA = "nodata";
    private static final String DUPLICATE_ACTION = "duplicate";
    private static final String WRONG_DATA = "invalid";
    private static final String TAG = LocalizationStartupServiceImpl.class.getSimpleName();

    private final LocalizationStartupAction.Builder startupActionBuilder;
    private final LocalizationStartupActionExecutor startupActionExecutor;
    private final LocalizationStartupActionStore startupActionStore;
    private final MetricsFactory metricsFactory;

    /**
     * Looks up ContextService through ShopKitProvider twice to get the app context for both the
     * data store and the metrics factory, so that service must be registered before this
     * constructor runs.
     */
    public LocalizationStartupServiceImpl() {
        this(new LocalizationStartupAction.Builder(),
             new LocalizationStartupActionExecutor(new ActivityUtilsAdapter()),
             new LocalizationStartupActionStore(LocalizationDataStore.getInstance(
                     ShopKitProvider.getService(ContextService.class).getAppContext())),
                     AndroidMetricsFactoryImpl.getInstance(ShopKitProvider.getService(ContextService.class).getAppContext()));
    }


    /**
     * Takes every collaborator directly; the no-argument constructor builds the defaults and
     * delegates here.
     */
    LocalizationStartupServiceImpl(final LocalizationStartupAction.Builder startupActionBuilder,
                                   final LocalizationStartupActionExecutor startupActionExecutor,
                                   final LocalizationStartupActionStore startupActionStore,
                                   final MetricsFactory metricsFactory) {
        this.startupActionBuilder = startupActionBuilder;
        this.startupActionExecutor = startupActionExecutor;
        this.startupActionStore = startupActionStore;
        this.metricsFactory = metricsFactory;
    }

    @Override
    public void configureStartupAction(final JSONObject jsonObject) {
        if (jsonObject == null) {
            logException(NO_DATA, "Null startup configuration");
            return;
        }

        final LocalizationStartupAction startupAction;
        // A parse error ends the call after a WRONG_DATA counter, so malformed input is neither
        // run nor stored.
        try {
            startupAction = startupActionBuilder.buildFromJSON(jsonObject);
        } catch (final JSONException |IllegalArgumentException ex) {
            logException(WRONG_DATA, "Wrong startup configuration");
            return;
        }

        if (shouldPerformActionImmediately(startupAction)) {
            executeAndMarkAsExecuted(startupAction);
        } else {
            // The raw JSON is stored, not the built action; getSavedStartupAction rebuilds it with
            // the same builder at startup.
            startupActionStore.put(jsonObject);
        }
    }

    private boolean shouldPerformActionImmediately(final LocalizationStartupAction startupAction) {
        // Marketplace switches always run right away; other actions only when flagged as immediate,
        // otherwise they are stored and run on the next startup.
        return startupAction.shouldExecuteImmediately() ||
               startupAction.getAction().equals(LocalizationStartupAction.Action.SWITCH_MARKETPLACE);
    }


    @Override
    public void executeSavedStartupActionAndDelete() {
        final Optional<LocalizationStartupAction> startupActionOptional = getSavedStartupAction();
        if (startupActionOptional.isPresent()) {
            executeAndMarkAsExecuted(startupActionOptional.get());
        }
        // Deletion runs even when the saved data is missing or fails to parse, so a bad stored
        // configuration is dropped rather than tried again on every startup.
        startupActionStore.delete();
    }

    private void executeAndMarkAsExecuted(final LocalizationStartupAction state) {
        if (isDuplicate(state)) {
            logException(DUPLICATE_ACTION, "Already executed");
            return;
        }

        // The success counter is recorded only when execute returns normally; a JSONException or
        // IllegalArgumentException records an EXECUTION_FAILED counter instead.
        try {
            startupActionExecutor.execute(state);
            logSuccess(state.getAction().toString());
        } catch (final JSONException | IllegalArgumentException ex) {
            logException(EXECUTION_FAILED, "Execution failed");
        }

        // The ID is marked as executed after a failed run too, so isDuplicate skips a later action
        // with the same ID whether or not this one succeeded.
        startupActionStore.addExecuted(state);
    }

    private boolean isDuplicate(final LocalizationStartupAction state) {
        return startupActionStore.getExecuted().contains(state.getId());
    }

    /**
     * A parse failure here becomes Optional.absent() and records no metric, unlike the parse
     * failure in configureStartupAction.
     */
    private Optional<LocalizationStartupAction> getSavedStartupAction() {
        final LocalizationStartupAction state;
        try {
            state = startupActionBuilder.buildFromJSON(startupActionStore.get());
        } catch (final JSONException |IllegalArgumentException ex) {
            return Optional.absent();
        }
        return Optional.of(state);
    }

    /**
     * Every failure creates an event with the same two names, and only the counter tells the
     * causes apart. For example, a duplicate records counter duplicate = 1.0 on the
     * MICP:Android:Failure / FetchingConfiguration event.
     */
    private void logException(final String counter, final String logMessage) {
        Log.d(TAG, logMessage);
        final MetricEvent metricEvent = metricsFactory.createMetricEvent(
                "MICP:Android:Failure", "FetchingConfiguration");
        metricEvent.addCounter(counter, 1.0);
        metricsFactory.record(metricEvent);
    }

    private void logSuccess(final String action) {
        Log.d(TAG, action + " executed successfully");

        // The counter name is the action's string form passed in from executeAndMarkAsExecuted, so
        // each action type keeps its own success count.
        MetricEvent metricEvent = metricsFactory.createMetricEvent("MICP:Android", "NotificationAction");
        metricEvent.addCounter(action, 1.0);
        metricsFactory.record(metricEvent);
    }
}

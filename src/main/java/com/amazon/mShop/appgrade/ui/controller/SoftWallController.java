/*
 * Decides whether to start a soft-wall interstitial and records when it was dismissed. startView
 * starts the view only if the command's cool-down since its last dismissal has passed. For
 * display-after-gateway commands it also requires the gateway lever to be open and the gateway
 * latch to open within the wait limit; otherwise nothing is started. onPause stores the current
 * time in seconds as the dismissal time, which the next cool-down check reads. An aborted gateway
 * wait runs onPause too, so an abort also starts the cool-down. Unlike the base class, onPause
 * here neither records COMMAND_FINISHED nor clears visibility.
 */
package com.amazon.mShop.appgrade.ui.controller;

import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.appgrade.infrastructure.CompositionRoot;
import com.amazon.mShop.appgrade.metrics.MetricName;
import com.amazon.mShop.appgrade.metrics.MetricsRecorder;
import com.amazon.mShop.appgrade.storage.AppgradeStorage;
import com.amazon.mShop.platform.Platform;
import com.amazon.mShop.sso.SSOUtil;

import java.util.concurrent.TimeUnit;

/**
 * A simple controller for displaying a WebView or SSnap fragment.
 */
public class SoftWallController extends Controller {

    /**
     * Upper bound, in seconds, on how long startView blocks its calling thread waiting for the
     * gateway latch.
     */
    private static final long DISPLAY_AFTER_GATEWAY_MAX_WAIT_TIME_SEC = 10L;

    private final AppgradeStorage appgradeStorage;
    /**
     * Compared directly against a difference of epoch seconds, so the value is taken as a number
     * of seconds.
     */
    private final long coolDownPeriod;
    private final boolean displayAfterGateway;

    public SoftWallController(final Context context, final Platform platform, final MetricsRecorder metricsRecorder,
                              final String commandId, final AppgradeStorage appgradeStorage,
                              final long coolDownPeriod, final boolean displayAfterGateway) {
        super(context, platform, metricsRecorder, commandId);
        this.appgradeStorage = appgradeStorage;
        this.coolDownPeriod = coolDownPeriod;
        this.displayAfterGateway = displayAfterGateway;
    }

    @Override
    public void startView(final Intent intent) {
        // The cool-down check runs first, and && short-circuits. While the cool-down is running,
        // there is no gateway wait, no gateway counter and no sign-in skip.
        if (shouldShowInterstitial() && isReadyToDisplayAfterGateway()) {
            // Unlike the hard wall, no CLEAR_TASK flag is set. REORDER_TO_FRONT brings an existing
            // instance forward instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            super.startView(intent);
        }
    }

    private boolean isReadyToDisplayAfterGateway() {
        try {
            // Commands without the display-after-gateway flag skip every check here and return
            // true.
            if (displayAfterGateway) {
                final CompositionRoot compositionRoot = CompositionRoot.getInstance();

                metricsRecorder.recordCounter(MetricName.DISPLAY_AFTER_GW_COMMAND_STARTED.name() + "-" + commandId);

                // If the lever is not open then abort here: it is too late to display after the gateway.
                if (!compositionRoot.isDisplayAfterGatewayCommandLeverOpen()) {
                    abortDisplayAfterGatewayCommand(MetricName.DISPLAY_AFTER_GW_COMMAND_LATE.name());
                    return false;
                }

                SSOUtil.skipSignin(this.context);

                // Wait for the gateway for a limited time only.
                if (!compositionRoot.getDisplayAfterGatewayCommandLatch().await(DISPLAY_AFTER_GATEWAY_MAX_WAIT_TIME_SEC, TimeUnit.SECONDS)) {
                    abortDisplayAfterGatewayCommand(MetricName.DISPLAY_AFTER_GW_COMMAND_TIMEOUT.name());
                    return false;
                }
            }
        } catch (final InterruptedException e) {
            abortDisplayAfterGatewayCommand(MetricName.DISPLAY_AFTER_GW_COMMAND_INTERRUPTED.name());
            return false;
        }

        return true;
    }

    private boolean shouldShowInterstitial() {
        // A stored value of 0, or no stored value at all, means the interstitial has never been
        // dismissed.
        final long timeLastDismissed = appgradeStorage.getLastDismissedTimeOrDefault(commandId, 0);

        // If interstitial has not been dismissed before, return true
        if (timeLastDismissed == 0) {
            return true;
        }

        final long timeNow = System.currentTimeMillis() / 1000;
        // Example: dismissed at 1000 with a cool-down of 3600. At 4600, timePassed is 3600, which
        // is not greater, so nothing shows. At 4601 it shows.
        final long timePassed = timeNow - timeLastDismissed;

        // Show again only once the cool-down period has passed
        return timePassed > coolDownPeriod;
    }

    @Override
    public void onBackPressed() {
        // Only a dismissal counter is recorded here. The base class's back handling does nothing
        // either way.
        metricsRecorder.recordCounter(MetricName.DISMISS_SOFTWALL.stringWithId(commandId));
    }

    @Override
    public void onPause() {
        // Overrides the base hook without calling super. Every pause, including a normal exit,
        // restarts the cool-down.
        final long timeNow = System.currentTimeMillis() / 1000;
        appgradeStorage.setLastDismissedTime(commandId, timeNow);
    }

    private void abortDisplayAfterGatewayCommand(final String reason) {
        // Two counters are recorded: a general abort counter and one for the reason, each suffixed
        // with "-" and the id. For example, the timeout reason with id abc gives
        // DISPLAY_AFTER_GW_COMMAND_TIMEOUT-abc.
        metricsRecorder.recordCounter(MetricName.DISPLAY_AFTER_GW_COMMAND_ABORTED.name() + "-" + commandId);
        metricsRecorder.recordCounter(reason + "-" + commandId);
        onPause(); // Run through the usual on-pause logic, which will set the time dismissed.
    }

    public interface Factory {
        /**
         * Builds a controller from a command id, a cool-down in seconds and the
         * display-after-gateway flag.
         */
        SoftWallController createController(String commandId, long coolDownPeriod, boolean displayAfterGateway);
    }
}

/*
 * Records the user's sign-out and each sign-in lifecycle callback as an event through the shop
 * event logger, tagged with a fixed producer ID, and counts each outcome as a metric. A successful
 * sign-in also looks up the cached directed customer ID from the app context. That ID is attached
 * to the event when present; when it is absent, a separate missing-ID counter is recorded instead.
 * Exceptions thrown while logging are caught, written to the debug log and counted under an
 * "Error:" name, so the logging step itself does not propagate them.
 */
package com.amazon.mShop.sso;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.core.services.context.ContextService;
import com.amazon.mShop.metrics.MetricsDcmWrapper;
import com.amazon.mShop.metrics.api.MShopEventLogger;
import com.amazon.mShop.metrics.api.event.MShopNexusEvent;
import com.amazon.mShop.metrics.events.NexusProducerID;
import com.amazon.mShop.metrics.events.core.SignInCancelledEvent;
import com.amazon.mShop.metrics.events.core.SignInCompletedEvent;
import com.amazon.mShop.metrics.events.core.SignInFailedEvent;
import com.amazon.mShop.metrics.events.core.SignInInitiatedEvent;
import com.amazon.mShop.metrics.events.core.SignInSkippedEvent;
import com.amazon.mShop.metrics.events.core.SignOutEvent;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;

public class SignInEventLogger implements UserListener, SignInEventListener {

    private static final String TAG = SignInEventLogger.class.getSimpleName();
    private static final String MISSING_CUSTOMER_ID_METRIC_NAME = "Missing_DirectedCustomerId";

    /**
     * Sign-in and profile updates produce no event here; of the user listener callbacks, only
     * sign-out is recorded.
     */
    @Override
    public void userSignedIn(User user) {

    }

    @Override
    public void userUpdated(User user) {

    }

    @Override
    public void userSignedOut() {
        logEvent(new SignOutEvent());
    }

    @Override
    public void onSignInSkipped() {
        SignInSkippedEvent signInSkippedEvent = new SignInSkippedEvent();
        logEvent(signInSkippedEvent);
    }

    @Override
    public void onSignInCancelled(final SSOSource source) {
        final SignInCancelledEvent signInCancelledEvent = new SignInCancelledEvent(source.toString());
        logEvent(signInCancelledEvent);
    }

    @Override
    public void onSignInInitiated(final SSOSource source) {
        final SignInInitiatedEvent signInInitiatedEvent = new SignInInitiatedEvent(source.toString());
        logEvent(signInInitiatedEvent);
    }

    @Override
    public void onSignInFailed(final String reason, final SSOSource source) {
        final SignInFailedEvent signInFailedEvent = new SignInFailedEvent(reason, source.toString());
        logEvent(signInFailedEvent);
    }

    @Override
    public void onSignInSuccessfullyCompleted(final SSOSource source) {
        // The directed ID comes from a cache keyed by the application context, not from the source
        // argument.
        Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();
        String directedCustomerId = DirectedIdProvider.getCachedDirectedId(appContext);
        final SignInCompletedEvent signInCompletedEvent = new SignInCompletedEvent(source.toString());
        // A null or empty ID records a counter such as
        // "SignInCompletedEventMissing_DirectedCustomerId", and the completed event is still
        // logged, just without the ID.
        if (TextUtils.isEmpty(directedCustomerId)) {
            logDCMMetric(signInCompletedEvent.getClass().getSimpleName() + MISSING_CUSTOMER_ID_METRIC_NAME);
        }else{
            signInCompletedEvent.setDirectedCustomerId(directedCustomerId);
        }
        logEvent(signInCompletedEvent);
    }

    private void logEvent(MShopNexusEvent event){
        try {
            // The success counter is named after the event class, e.g. "SignOutEvent", and is only
            // reached if the log call returns without throwing.
            ShopKitProvider.getService(MShopEventLogger.class).log(event, NexusProducerID.MOBILE_GROWTH_FOUNDATIONS.toString());
            logDCMMetric(event.getClass().getSimpleName());
        } catch (Exception e) {
            DebugUtil.Log.e(TAG, "Could not log SignIn related event due to exception.", e);
            // On failure the counter becomes e.g. "Error:SignInFailedEvent", so successes and
            // failures are counted separately per event type.
            logDCMMetric("Error:" + event.getClass().getSimpleName());
        }
    }

    /**
     * Each call builds a fresh metric event under this class's tag holding a single counter of 1.
     */
    private void logDCMMetric(String eventName) {
        MetricEvent metricEvent = MetricsDcmWrapper.getInstance().createMetricEvent(TAG);
        metricEvent.addCounter(eventName, 1.0);
        MetricsDcmWrapper.getInstance().logMetricEvent(metricEvent);
    }
}

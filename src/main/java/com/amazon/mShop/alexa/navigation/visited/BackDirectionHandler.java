/*
 * Handles the BACK direction by popping the current navigation stack through the platform
 * NavigationService and recording metrics about it. handle starts the pop with a shared result
 * callback, then immediately records a handle event and a click-stream ref marker. The callback
 * later records whether the pop succeeded or failed.
 */
package com.amazon.mShop.alexa.navigation.visited;

import android.os.Bundle;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.Direction;
import com.amazon.alexa.sdk.utils.Logger;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.metrics.primitives.ClickStreamMetric;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.navigation.api.state.NavigationStackInfo;
import com.amazon.platform.navigation.api.state.NavigationStateChangeResultHandler;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Executed when a BACK App Navigation MV Command is received
 **/
@Singleton
public class BackDirectionHandler implements VisitedPageHandler {
    private static final String TAG = BackDirectionHandler.class.getName();
    private MShopMetricsRecorder mMetricsRecorder;
    private AlexaUserService mAlexaUserService;
    /**
     * A single callback instance is reused for every pop. onSuccess and onError record different
     * event metrics, so the outcome is only known asynchronously here.
     */
    final NavigationStateChangeResultHandler mNavigationStateChangeResultHandler = new NavigationStateChangeResultHandler() {
        @Override
        public void onSuccess(Bundle bundle) {
            recordEventMetric("AppNavigationBackDestinationWentBack", TAG);
        }

        @Override
        public void onError(Exception e) {
            recordEventMetric("AppNavigationBackDestinationDidNotGoBack", TAG);
        }
    };

    @Inject
    public BackDirectionHandler(MShopMetricsRecorder metricsRecorder, AlexaUserService alexaUserService) {
        // Null collaborators throw NullPointerException at construction instead of on the first
        // handle call.
        this.mMetricsRecorder = Preconditions.checkNotNull(metricsRecorder);
        this.mAlexaUserService = Preconditions.checkNotNull(alexaUserService);
    }

    @Override
    public void handle() {
        // The service is looked up from ShopKitProvider on every call instead of being injected.
        NavigationService navigationService = ShopKitProvider.getService(NavigationService.class);
        navigationService.pop(NavigationStackInfo.CURRENT, mNavigationStateChangeResultHandler);
        // Recorded right after the pop is requested, independent of its outcome, which arrives
        // through mNavigationStateChangeResultHandler.
        recordEventMetric("AppNavigationHandleBackDestination", TAG);
        recordClickStreamMetric("rsp_lap_ap_back");
    }

    @Override
    public boolean isAppropriateHandler(Direction direction) {
        // equals is called on the constant, so a null direction returns false.
        return Direction.BACK.equals(direction);
    }

    /**
     * Package-private so the callback and this class share it. Null arguments or a failing record
     * are caught and logged rather than thrown.
     */
    void recordEventMetric(String eventMetric, String TAG) {
        try {
            eventMetric = Preconditions.checkNotNull(eventMetric);
            TAG = Preconditions.checkNotNull(TAG);

            EventMetric metric = new EventMetric(eventMetric);
            mMetricsRecorder.record(metric);
        } catch (Exception e) {
            Logger.e(TAG, "Unable to record metric for invalid navigation action");
        }
    }

    /**
     * Unlike ScrollHandler's version, this does no null checks before building the metric.
     */
    private void recordClickStreamMetric(String refMarker) {
        ClickStreamMetric metric = new ClickStreamMetric.Builder(mAlexaUserService, refMarker)
                .build();

        mMetricsRecorder.record(metric);
    }
}

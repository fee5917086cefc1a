/*
 * Scrolls the web page up by one viewport height when the destination is UP. It does this by
 * giving ScrollHandler its own script, tag and metric names.
 */
package com.amazon.mShop.alexa.navigation.scroll;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.appview.Destination;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.ui.AlexaUILoader;
import com.amazon.mShop.alexa.user.AlexaUserService;
import com.google.common.base.Preconditions;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Executed when a UP App Navigation MV Command is received
 * **/
@Singleton
public class UpDestinationHandler extends ScrollHandler {
    private static final String TAG = UpDestinationHandler.class.getName();
    /**
     * A negative top scrolls upward by window.innerHeight, which is one screen of content;
     * 'smooth' animates the move.
     */
    private static final String JS_TO_EXECUTE = "window.scrollBy({ top: -window.innerHeight, behavior: 'smooth' });";

    @Inject
    public UpDestinationHandler(MShopMetricsRecorder metricsRecorder, AlexaUserService alexaUserService, AlexaUILoader alexaUILoader) {
        // Arguments follow ScrollHandler's order: tag, script, handle-destination metric,
        // click-stream ref marker, then the null-web-view metric.
        super(TAG, JS_TO_EXECUTE, "AppNavigationHandleUpDestination", "rsp_lap_ap_up", "AppNavigationUpDestinationNullWebview", Preconditions.checkNotNull(metricsRecorder), Preconditions.checkNotNull(alexaUserService), Preconditions.checkNotNull(alexaUILoader));
    }

    @Override
    public boolean isAppropriateHandler(Destination destination) {
        // equals is called on the constant, so a null destination returns false instead of
        // throwing.
        return Destination.UP.equals(destination);
    }
}

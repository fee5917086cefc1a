/*
 * Scroll handler for Destination.BEGINNING. It gives ScrollHandler a script that smoothly scrolls
 * the web page to its top, together with its tag and three fixed identifier strings. It accepts
 * only the BEGINNING destination.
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
 * Used for handling Destination.BEGINNING during navigation actions.
 */
@Singleton
public class BeginningDestinationHandler extends ScrollHandler {
    private static final String TAG = BeginningDestinationHandler.class.getName();
    /**
     * Scrolls the window to an absolute vertical offset of 0 with smooth behaviour, so the result
     * is the same from any current position.
     */
    private static final String JS_TO_EXECUTE = "window.scrollTo({ top: 0, behavior: 'smooth' });";

    @Inject
    public BeginningDestinationHandler(
            final MShopMetricsRecorder metricsRecorder,
            final AlexaUserService userService,
            final AlexaUILoader uiLoader) {

        // The five strings are positional and must keep the order the ScrollHandler constructor
        // expects. A null dependency fails here with a NullPointerException.
        super(
                TAG,
                JS_TO_EXECUTE,
                "AppNavigationHandleBeginningDestination",
                "rsp_lap_ap_beginning",
                "AppNavigationBeginningDestinationNullWebview",
                Preconditions.checkNotNull(metricsRecorder),
                Preconditions.checkNotNull(userService),
                Preconditions.checkNotNull(uiLoader));
    }

    @Override
    public boolean isAppropriateHandler(Destination destination) {
        // Calling equals on the constant keeps this null-safe, so a null destination returns
        // false.
        return Destination.BEGINNING.equals(destination);
    }
}

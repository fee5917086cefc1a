/*
 * Scroll handler for Destination.DOWN. It gives ScrollHandler a script that scrolls the page down
 * by one viewport height, together with its tag and three fixed identifier strings. It accepts
 * only the DOWN destination.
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
 * Used for handling Destination.DOWN during navigation actions.
 */
@Singleton
public class DownDestinationHandler extends ScrollHandler {
    private static final String TAG = DownDestinationHandler.class.getName();
    /**
     * A relative scroll by window.innerHeight. With an 800-pixel viewport at offset 1200, the page
     * moves to 2000. Near the bottom, the browser stops at the last scrollable offset.
     */
    private static final String JS_TO_EXECUTE = "window.scrollBy({ top: window.innerHeight, behavior: 'smooth' });";

    @Inject
    public DownDestinationHandler(
            final MShopMetricsRecorder metricsRecorder,
            final AlexaUserService userService,
            final AlexaUILoader uiLoader) {

        // The five strings are positional and must match the order of the ScrollHandler
        // constructor. A null dependency throws a NullPointerException before the handler exists.
        super(
                TAG,
                JS_TO_EXECUTE,
                "AppNavigationHandleDownDestination",
                "rsp_lap_ap_down",
                "AppNavigationDownDestinationNullWebview",
                Preconditions.checkNotNull(metricsRecorder),
                Preconditions.checkNotNull(userService),
                Preconditions.checkNotNull(uiLoader));
    }

    @Override
    public boolean isAppropriateHandler(Destination destination) {
        // A null destination returns false, because equals is called on the constant.
        return Destination.DOWN.equals(destination);
    }
}

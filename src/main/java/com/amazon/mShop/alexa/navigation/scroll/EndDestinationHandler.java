/*
 * Scroll handler for Destination.END. It gives ScrollHandler a script that smoothly scrolls the
 * page to its bottom, together with its tag and three fixed identifier strings. It accepts only
 * the END destination.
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
 * Used for handling Destination.END during navigation actions.
 */
@Singleton
public class EndDestinationHandler extends ScrollHandler {
    private static final String TAG = EndDestinationHandler.class.getName();
    /**
     * Targets document.body.scrollHeight, which lies past the last scrollable offset, so the
     * browser stops at the bottom. For example, a 5000-pixel body in an 800-pixel viewport ends at
     * offset 4200.
     */
    private static final String JS_TO_EXECUTE = "window.scrollTo({ top: document.body.scrollHeight, behavior: 'smooth' });";

    @Inject
    public EndDestinationHandler(
            final MShopMetricsRecorder metricsRecorder,
            final AlexaUserService userService,
            final AlexaUILoader uiLoader) {

        // The strings are positional and must keep the ScrollHandler constructor's order. A null
        // dependency throws a NullPointerException here.
        super(
                TAG,
                JS_TO_EXECUTE,
                "AppNavigationHandleEndDestination",
                "rsp_lap_ap_end",
                "AppNavigationEndDestinationNullWebview",
                Preconditions.checkNotNull(metricsRecorder),
                Preconditions.checkNotNull(userService),
                Preconditions.checkNotNull(uiLoader));
    }

    @Override
    public boolean isAppropriateHandler(Destination destination) {
        // Null-safe: a null destination returns false.
        return Destination.END.equals(destination);
    }
}

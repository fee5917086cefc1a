/*
 * Extends UIProvider with one callback, recordResponse, which takes a directive, its type and a
 * request-success flag.
 */
package com.amazon.mShop.alexa.metrics.interactionstate;

import com.amazon.alexa.sdk.ui.provider.UIProvider;

public interface AlexaInteractionMetricsUIProvider extends UIProvider {
    void recordResponse(AlexaInteractionDirective directive, AlexaInteractionDirectiveType type, boolean isSuccessfulRequest);
}

package com.amazon.alexa.sdk.ui.provider;

import com.amazon.alexa.sdk.primitives.alexaclient.directives.DynamicDirective;

/**
 * A UI provider which listens for callbacks regarding when Alexa receives a Dynamic Directive
 */
public interface DirectiveUIProvider extends UIProvider {
    /**
     * Called when a Dynamic Directive is passed to the UI layer
     * @param directive the received Dynamic Directive
     */
    void directiveReceived(DynamicDirective directive);
}

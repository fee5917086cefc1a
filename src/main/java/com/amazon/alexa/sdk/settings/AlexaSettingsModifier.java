package com.amazon.alexa.sdk.settings;

/**
 * Lets the SDK change state that the app keeps for Alexa.
 */
public interface AlexaSettingsModifier {

    /**
     * Forgets what the customer was looking at in the shopping UI, so it is not sent as visual
     * focus with the next request.
     */
    void clearShoppingVisualFocus();
}

package com.amazon.alexa.sdk.ui.provider;

/**
 * A UI provider which listens for callbacks regarding alerts
 */
public interface AlertsUIProvider extends UIProvider {
    /** Alexa wants a UI element to signify that an Alert should be firing*/
    void alertDidFire();

    /** An alert was set*/
    void alexaSetAlert();

    /** An alert was deleted*/
    void alexaDeletedAlert();
}

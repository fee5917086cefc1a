package com.amazon.alexa.sdk.ui;

import com.amazon.alexa.sdk.metrics.UplPublisher;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.ui.provider.UIProvider;

import java.util.List;

/**
 * This service maintains a repository of UIProviders used to
 * find the proper UI Providers for a given input action.
 */
public interface UIProviderRegistryService {
    /**
     * Add a UIProvider into the internal repository
     *
     * @param actionType  the aspect of Alexa client that signaled the input
     * @param uiProvider the consumer of the alexa input source
     */
    void registerUIProvider(ActionType actionType, UIProvider uiProvider);

    /**
     * Remove a UIProvider from the internal repository
     *
     * @param actionType  the aspect of Alexa client that signaled the input
     * @param uiProvider the consumer of the alexa input source
     *
     * @return true, if the uiProvider was found and removed for the actionType
     */
    boolean unregisterUIProvider(ActionType actionType,  UIProvider uiProvider);

    /**
     * Gets the list of UIProviders registered for the given actionType
     *
     * @param actionType  the aspect of Alexa client that signaled the input
     * @return
     *   unmodifiable list of UIProviders registered for the given actionType; may be empty
     */
    List<UIProvider> getUIProvider(ActionType actionType);

    /**
     * Set the global singleton metric publisher object
     */
    void registerUplPublisher(UplPublisher uplPublisher);

    /**
     * Returns the singleton uplPublisher object that will be used for emitting metrics
     * @return the singleton uplPublisher object that will be used for emitting metrics
     */
    UplPublisher getUplPublisher();
}

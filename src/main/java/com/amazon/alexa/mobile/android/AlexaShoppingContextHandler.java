package com.amazon.alexa.mobile.android;

import com.amazon.alexa.mobile.android.react.ShoppingReactNativeContainer;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.alexa.sdk.settings.primitives.ClientInformation;
import com.amazon.mShop.alexa.sdk.common.context.ClientContext;
import com.amazon.mShop.alexa.sdk.common.context.ContextProvider;
import com.amazon.mShop.alexa.sdk.common.context.ContextProviderRegistryService;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shopping Context Handler provides Shopping Context so Alexa can understand the current state.
 */
public class AlexaShoppingContextHandler implements ContextProvider {

    /**
     * Same value as {@link AlexaShoppingHandler#SHOPPING_NAMESPACE}
     */
    private static final String ALEXA_SHOPPING_NAMESPACE = "AvaPhysicalShopping";

    /**
     * Same value as {@link AlexaShoppingContext#SHOPPING_NAME}
     */
    private static final String ALEXA_SHOPPING_HANDLER_NAME = "ShoppingClientAttributes";

    private final ContextProviderRegistryService mContextProviderRegistryService;
    private final AlexaSettingsService mAlexaSettingsService;
    private final ShoppingReactNativeContainer mShoppingUIProvider;
    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    private HashMap<String, ClientContext> mTransientContexts = new HashMap<>();

    /**
     * Creates a new Shopping Context Handler.
     *
     * @param contextProviderRegistry    contextProviderRegistry to register the Shopping Context Handler
     * @param alexaSettingsService       Alexa Settings Service to obtain client information
     * @param shoppingUIProvider         ReactNative Container uses to check visual view availability
     * @param metricsRecorderRegistry    metricsRecorderRegistry uses to record metrics when needed
     *
     */
    public AlexaShoppingContextHandler(
            ContextProviderRegistryService contextProviderRegistry,
            AlexaSettingsService alexaSettingsService,
            ShoppingReactNativeContainer shoppingUIProvider,
            MetricsRecorderRegistry metricsRecorderRegistry) {
        mContextProviderRegistryService = Preconditions.checkNotNull(contextProviderRegistry);
        mAlexaSettingsService = Preconditions.checkNotNull(alexaSettingsService);
        mShoppingUIProvider = Preconditions.checkNotNull(shoppingUIProvider);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        // Registration comes last so that every field is assigned before the registry can call
        // back into this provider.
        contextProviderRegistry.registerContextProvider(this);
    }

    @Override
    public ClientContext getContext() {
        ClientInformation clientInformation = mAlexaSettingsService.getClientInformation();
        // A fresh context is built on every call, always with full attributes. Visual-output
        // support is read from the UI container at that moment.
        return new AlexaShoppingContext(clientInformation, false, mShoppingUIProvider.isAvailable());
    }

    @Override
    public synchronized Collection<ClientContext> getTransientContexts() {
        // Returns a copy of the current map's values, taken under the lock. Later updates or
        // clearing do not change a copy taken earlier.
        return new ArrayList<>(mTransientContexts.values());
    }

    public synchronized void deviceContextUpdated(JSONObject content) {
        try {
            // Entries are collected into a new map, which replaces the current one only after the
            // whole array has been parsed. If a JSONException occurs partway through, the previous
            // transient contexts are kept.
            HashMap<String, ClientContext> updatedContexts = new HashMap<>();
            // org.json throws here when the key is missing or is not an array, so that case also
            // ends in the metric branch.
            JSONArray deviceContext = content.getJSONArray("deviceContext");
            if (deviceContext != null) {
                for (int i = 0; i < deviceContext.length(); i++) {
                    JSONObject clientContextJson = deviceContext.getJSONObject(i);
                    String eventName = getEventName(clientContextJson);
                    // Entries without a header name are skipped. If two entries share a name, the
                    // later one replaces the earlier.
                    if (eventName != null && eventName.length() != 0) {
                        updatedContexts.put(eventName, new AlexaShoppingUpdateContext(clientContextJson));
                    }
                }
            }
            mTransientContexts = updatedContexts;
        } catch (JSONException ex) {
            mMetricsRecorderRegistry.record(new EventMetric("deviceContextUpdated"));
        }
    }

    /**
     * get event name from deviceContext
     *
     * @param clientContext clientContext Json
     * @return event name
     */
    public String getEventName(JSONObject clientContext) {
        String eventName = null;

        try {
            JSONObject header = clientContext.getJSONObject("header");
            eventName = header.getString("name");
        } catch (Exception ex) {
            mMetricsRecorderRegistry.record(new EventMetric("getEventName"));
        }

        return eventName;
    }

    /**
     * Clear the transient context within the handler.
     */
    public synchronized void clearTransientContexts() {
        mTransientContexts.clear();
    }

    /**
     * @return name indicates what type of context this is.
     */
    @Override
    public String getHandlerName() {
        return ALEXA_SHOPPING_HANDLER_NAME;
    }

    /**
     * @return namespace of Shopping Context.
     */
    @Override
    public String getNamespace() {
        return ALEXA_SHOPPING_NAMESPACE;
    }
}

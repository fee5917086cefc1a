/*
 * Builds a JSON event for either an Alexa invocation or a UX ingress, wraps it in a JsonEvent with
 * a fixed schema id and producer id, and hands it to the Logger service fetched from
 * ShopKitProvider. Both public send methods share the private getJSONEvent builder. That builder
 * pulls the screen type from the conversation metadata store, the directed id from the provider,
 * the UX session id from the component's session preference, and marketplace and locale from
 * ShopKit utils. Each send records a success or exception counter under its own prefix and
 * swallows failures after logging them. Only the invocation path is gated by ConfigService.
 */
package com.amazon.mShop.alexa.metrics.nexus;

import android.util.Log;

import com.amazon.alexa.sdk.metrics.ConversationMetadataStore;
import com.amazon.alexa.sdk.metrics.ConversationMetricMetadata;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.mShop.alexa.AlexaComponentProvider;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.nexus.UXSessionPreference;
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.platform.service.ShopKitProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Metrics reporter responsible for sending event analytics to Nexus.
 */
public class MShopAlexaCustomerInteractionEventReporter {

    private static final String TAG = MShopAlexaCustomerInteractionEventReporter.class.getSimpleName();

    /**
     * Consulted only by sendAlexaInvocationDataToNexus, as an on/off gate; the UX path never reads
     * it.
     */
    private final ConfigService mConfigService;
    private final MShopMetricsRecorder mMetricsRecorder;
    private final CustomerDirectedIdProvider mCustomerDirectedIdProvider;
    /**
     * Read on the invocation path for invokedFrom, and again inside getJSONEvent for the screen
     * type, so one invocation send performs two get() calls.
     */
    private final ConversationMetadataStore mConversationMetadataStore;

    /**
     * Prefixes are joined with the suffixes below, e.g. "CustomerInteractionEvent_" +
     * "SendLogsSuccess" gives "CustomerInteractionEvent_SendLogsSuccess", so the two send paths
     * count separately.
     */
    static final String CUSTOMER_INTERACTION_METRICS_PREFIX = "CustomerInteractionEvent_";
    static final String UX_INTERACTION_METRICS_PREFIX = "UXInteractionEvent_";
    static final String SEND_LOGS_SUCCESS_METRICS = "SendLogsSuccess";
    static final String EXCEPTION_METRICS = "Exception";
    /**
     * Recorded without any prefix, so a missing directed id on either send path adds to the same
     * counter.
     */
    static final String DIRECTED_ID_FETCH_FAILURE_METRIC = "DirectedIdFetchFailure";

    /**
     * The schema id value is written twice: as the JsonEvent schema argument and as the schemaId
     * field inside the payload, so both must change together.
     */
    interface SchemaValues {
        String NEXUS_CUSTOMER_ACTIONS_SCHEMA_ID_VALUE = "mshop.alexa.CustomerContextEvent.2";
        String NEXUS_CUSTOMER_ACTIONS_PRODUCER_ID_VALUE = "mshop.alexa";
        String NEXUS_EVENT_VALUE = "ALEXA_INVOCATION";
        String NEXUS_INITIATOR_VALUE = "CUSTOMER";
        String NEXUS_DEVICE_TYPE_ID = "A1MPSLFC7L5AFK";
    }

    interface SchemaKeys {
        /**
         * SimpleDateFormat pattern with milliseconds and a numeric zone offset, e.g. 2-digit
         * fields ending in ".123-0800" or ".123+0000".
         */
        String NEXUS_SIMPLE_DATE_DATA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
        String NEXUS_CUSTOMER_ACTIONS_SCHEMA_ID_KEY = "schemaId";
        String NEXUS_TIMESTAMP_KEY = "timestamp";
        String NEXUS_PRODUCER_ID_KEY = "producerId";
        String NEXUS_MESSAGE_ID_KEY = "messageId";
        String NEXUS_EVENT_KEY = "event";
        String NEXUS_EVENT_TYPE_KEY = "eventType";
        String NEXUS_ACTION_INITIATOR_KEY = "initiatedBy";
        String NEXUS_META_DATA_KEY = "metadata";
        String NEXUS_DIRECTED_ID_KEY = "directedId";
        String NEXUS_CUSTOMER_CONTEXT_KEY = "customerContext";
        String NEXUS_UX_SESSION_ID_KEY = "uxSessionId";
        String NEXUS_SESSION_ID_KEY = "sessionId";
        String NEXUS_DEVICE_TYPE_ID_KEY = "deviceTypeId";
        String NEXUS_SCREEN_TYPE_KEY = "screenType";
        String NEXUS_MARKETPLACE_ID_KEY = "marketplaceId";
        String NEXUS_LOCALE_KEY = "locale";
    }

    /**
     * Stores the collaborators as given, without null checks, so a null argument only fails later
     * inside a send, where the catch block turns it into an exception metric.
     */
    public MShopAlexaCustomerInteractionEventReporter(ConfigService configService,
                                                      MShopMetricsRecorder metricsRecorder,
                                                      CustomerDirectedIdProvider customerDirectedIdProvider,
                                                      ConversationMetadataStore conversationMetadataStore) {
        this.mConfigService = configService;
        this.mMetricsRecorder = metricsRecorder;
        this.mCustomerDirectedIdProvider = customerDirectedIdProvider;
        this.mConversationMetadataStore = conversationMetadataStore;
    }

    /**
     * Sends Alexa Invocation Data to Nexus, if invocation reporting is allowed.
     */
    public void sendAlexaInvocationDataToNexus() {
        // Returns before any metric is recorded, so a disabled config leaves neither the success
        // counter nor the exception counter touched.
        if (!mConfigService.isAlexaInvocationReportingAllowed()) {
            return;
        }

        try {
            final ConversationMetricMetadata conversationMetricMetadata = mConversationMetadataStore.get();
            // Passed through unchanged, even when empty; the SmartNudge reporter substitutes "-"
            // instead.
            String sessionID = CookieBridge.getCurrentSessionId();
            // Maps its arguments onto the event fields: event gets ALEXA_INVOCATION, eventType
            // gets the invokedFrom value, and initiatedBy gets CUSTOMER.
            JSONObject jsonEvent = getJSONEvent(sessionID, SchemaValues.NEXUS_EVENT_VALUE,
                    conversationMetricMetadata.getInvokedFrom(), SchemaValues.NEXUS_INITIATOR_VALUE);
            JsonEvent event = new JsonEvent(SchemaValues.NEXUS_CUSTOMER_ACTIONS_SCHEMA_ID_VALUE,
                    SchemaValues.NEXUS_CUSTOMER_ACTIONS_PRODUCER_ID_VALUE, jsonEvent);

            final Logger logger = ShopKitProvider.getService(Logger.class);
            logger.log(event);
            // Reached only after logger.log returns normally, so the success counter never counts
            // a send that threw.
            mMetricsRecorder.record(new EventMetric(CUSTOMER_INTERACTION_METRICS_PREFIX + SEND_LOGS_SUCCESS_METRICS));
        } catch (Exception e) {
            // Catches any exception from building the JSON (including JSONException) or from
            // logging, records it and logs it, so callers never see a failure.
            mMetricsRecorder.record(new EventMetric(CUSTOMER_INTERACTION_METRICS_PREFIX + EXCEPTION_METRICS));
            Log.e(TAG, "Exception while reporting metrics to Nexus", e);
        }
    }

    /**
     * Sends UX Interactions data to Nexus i.e. WW, Mic tap, FAB tap
     *
     * @param platformInteractionsType  event name, e.g. UX_INGRESS
     * @param metadata          event type, e.g. mic_tap_listen, fab_tap_listen, ww
     */
    public void sendUXInteractionDataToNexus(String platformInteractionsType, String metadata) {
        try {
            final String currentSessionId = CookieBridge.getCurrentSessionId();
            // The metadata argument lands in the eventType field, not in the metadata field, and
            // initiatedBy is wrapped from null because UX events carry no initiator.
            final JSONObject jsonEvent = getJSONEvent(currentSessionId, platformInteractionsType,
                    metadata, null);

            JsonEvent event = new JsonEvent(SchemaValues.NEXUS_CUSTOMER_ACTIONS_SCHEMA_ID_VALUE,
                    SchemaValues.NEXUS_CUSTOMER_ACTIONS_PRODUCER_ID_VALUE, jsonEvent);

            final Logger logger = ShopKitProvider.getService(Logger.class);
            logger.log(event);
            mMetricsRecorder.record(new EventMetric(UX_INTERACTION_METRICS_PREFIX + SEND_LOGS_SUCCESS_METRICS));
        } catch (Exception e) {
            mMetricsRecorder.record(new EventMetric(UX_INTERACTION_METRICS_PREFIX + EXCEPTION_METRICS));
            Log.e(TAG, "Exception while reporting metrics to Nexus", e);
        }
    }


    /**
     * Builds a flat JSONObject in which schemaId, timestamp, producerId and messageId are raw
     * strings, while every other field goes through the NexusUtilsKt wrappers. It throws
     * JSONException to the calling send method, which catches it.
     */
    private JSONObject getJSONEvent(String sessionId, String platformInteractionsType, String metadata,
                                    String initiator) throws JSONException {
        final ConversationMetricMetadata conversationMetricMetadata = mConversationMetadataStore.get();
        String screenType = conversationMetricMetadata.getScreenType();

        String directedId = mCustomerDirectedIdProvider.getDirectedId();
        // A missing directed id only bumps a counter; the event is still built, with the wrapped
        // null written under directedId.
        if (directedId == null) {
            mMetricsRecorder.record(new EventMetric(DIRECTED_ID_FETCH_FAILURE_METRIC));
        }

        JSONObject eventObject = new JSONObject();
        eventObject.put(SchemaKeys.NEXUS_CUSTOMER_ACTIONS_SCHEMA_ID_KEY,
                SchemaValues.NEXUS_CUSTOMER_ACTIONS_SCHEMA_ID_VALUE);
        // A new formatter per call, with no shared SimpleDateFormat instance. Locale.ROOT keeps
        // the digits ASCII whatever the device locale, and no time zone is set, so the device
        // default zone decides the offset.
        eventObject.put(SchemaKeys.NEXUS_TIMESTAMP_KEY,
                new SimpleDateFormat(SchemaKeys.NEXUS_SIMPLE_DATE_DATA_FORMAT, Locale.ROOT).format(new Date()));
        eventObject.put(SchemaKeys.NEXUS_PRODUCER_ID_KEY, SchemaValues.NEXUS_CUSTOMER_ACTIONS_PRODUCER_ID_VALUE);
        // A fresh random UUID per call gives each event its own message id, even for repeated
        // sends within the same session.
        eventObject.put(SchemaKeys.NEXUS_MESSAGE_ID_KEY, UUID.randomUUID().toString());
        eventObject.put(SchemaKeys.NEXUS_EVENT_KEY, NexusUtilsKt.getAvroJsonStringObject(platformInteractionsType));
        eventObject.put(SchemaKeys.NEXUS_ACTION_INITIATOR_KEY, NexusUtilsKt.getAvroJsonStringObject(initiator));
        eventObject.put(SchemaKeys.NEXUS_EVENT_TYPE_KEY, NexusUtilsKt.getAvroJsonStringObject(metadata));
        // customerContext is always built from a null list here, whatever the interaction.
        eventObject.put(SchemaKeys.NEXUS_CUSTOMER_CONTEXT_KEY, NexusUtilsKt.getAvroJsonArrayObject(null));
        eventObject.put(SchemaKeys.NEXUS_DIRECTED_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(directedId));
        // The UX session id is looked up through the component provider on every call rather than
        // cached in this class.
        eventObject.put(SchemaKeys.NEXUS_UX_SESSION_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(
                getSessionPreference().getCurrentUXSessionID()));
        eventObject.put(SchemaKeys.NEXUS_SESSION_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(sessionId));
        eventObject.put(SchemaKeys.NEXUS_DEVICE_TYPE_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(SchemaValues.NEXUS_DEVICE_TYPE_ID));
        eventObject.put(SchemaKeys.NEXUS_SCREEN_TYPE_KEY, NexusUtilsKt.getAvroJsonStringObject(screenType));
        eventObject.put(SchemaKeys.NEXUS_MARKETPLACE_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(ShopKitUtilsKt.marketplaceId()));
        eventObject.put(SchemaKeys.NEXUS_LOCALE_KEY, NexusUtilsKt.getAvroJsonStringObject(ShopKitUtilsKt.languageLocale()));
        // JSONObject.NULL keeps the metadata key present with a JSON null value, which plain null
        // passed to put would not do.
        eventObject.put(SchemaKeys.NEXUS_META_DATA_KEY, JSONObject.NULL);

        return eventObject;
    }

    /**
     * Resolved from AlexaComponentProvider each time instead of being injected through the
     * constructor like the other collaborators.
     */
    private UXSessionPreference getSessionPreference() {
        return AlexaComponentProvider.getComponent().getUxSessionPreference();
    }
}

/*
 * Sends a SmartNudge attribution event. sendDataToNexus first normalises the session id and then
 * asks getJSONEvent for a payload holding the hint ids, channel, web page type, request id,
 * directed id, marketplace and locale. The payload is wrapped in a JsonEvent with a fixed schema
 * and producer id and logged through the ShopKitProvider Logger. Success and failure are counted
 * under the "SmartNudgeAttribution_" prefix, and every exception is caught, recorded and logged.
 * Unlike the customer interaction reporter, no config gate is checked.
 */
package com.amazon.mShop.alexa.metrics.nexus;

import android.util.Log;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.primitives.masnsclient.MASNSChannelId;
import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;
import com.amazon.mShop.alexa.common.ShopKitUtilsKt;
import com.amazon.mShop.alexa.metrics.MShopMetricsRecorder;
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.Util;
import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mls.api.loggers.Logger;
import com.amazon.platform.service.ShopKitProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports SmartNudge attribution data to Nexus.
 */
public class MShopAlexaSmartNudgeNexusReporter {

    private static final String TAG = MShopAlexaSmartNudgeNexusReporter.class.getSimpleName();

    private final MShopMetricsRecorder mMetricsRecorder;
    private final CustomerDirectedIdProvider mCustomerDirectedIdProvider;

    /**
     * Joined as "SmartNudgeAttribution_SendLogsSuccess" or "SmartNudgeAttribution_Exception".
     */
    static final String METRICS_PREFIX = "SmartNudgeAttribution_";
    static final String SEND_LOGS_SUCCESS_METRICS = "SendLogsSuccess";
    static final String EXCEPTION_METRICS = "Exception";

    /**
     * Used both as the JsonEvent schema argument and as the payload's schemaId value, so the two
     * stay in step.
     */
    private static final String NEXUS_SCHEMA_ID_VALUE = "mshop.alexa.SmartNudgeAttribution.5";
    private static final String NEXUS_SCHEMA_ID_KEY = "schemaId";
    private static final String NEXUS_TIMESTAMP_KEY = "timestamp";
    private static final String NEXUS_PRODUCER_ID_KEY = "producerId";
    private static final String NEXUS_PRODUCER_ID_VALUE = "mshop.alexa";
    /**
     * Same timestamp pattern as the customer interaction reporter, e.g. a value ending
     * ".123+0000".
     */
    private static final String NEXUS_SIMPLE_DATE_DATA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String NEXUS_MESSAGE_ID_KEY = "messageId";
    private static final String NEXUS_DIRECTED_ID_KEY = "directedId";
    private static final String NEXUS_MARKETPLACE_ID_KEY = "marketplaceId";
    private static final String NEXUS_LOCALE_KEY = "locale";
    private static final String NEXUS_SESSION_ID_KEY = "sessionId";
    private static final String NEXUS_REQUEST_ID_KEY = "requestId";
    private static final String NEXUS_HINT_IDS_KEY = "hintIds";
    private static final String NEXUS_CLIENT_ID_KEY = "clientId";
    private static final String NEXUS_CLIENT_ID_VALUE = "MSHOP_ANDROID";
    private static final String NEXUS_CHANNEL_ID_KEY = "channelId";
    private static final String NEXUS_WEB_PAGE_TYPE_KEY = "currentWebPageType";
    private static final String NEXUS_META_DATA_KEY = "metadata";

    /**
     * Stores both collaborators without checks; the remaining inputs come in as sendDataToNexus
     * arguments or from static ShopKit lookups.
     */
    public MShopAlexaSmartNudgeNexusReporter(MShopMetricsRecorder metricsRecorder,
                                             CustomerDirectedIdProvider customerDirectedIdProvider) {
        mMetricsRecorder = metricsRecorder;
        mCustomerDirectedIdProvider = customerDirectedIdProvider;
    }

    /**
     * Sends Attribution Data to Nexus.
     *
     * @param hintIds                      Hint Ids list
     * @param channelId                    hint id channel
     * @param currentWebPageTypeDuringUnsubscribe Current webpage type which verifies the attribution of hintId
     * @param requestId request id sent with the event.
     */
    public void sendDataToNexus(final List<String> hintIds,
                                final MASNSChannelId channelId,
                                final MASNSSupportedWebPage currentWebPageTypeDuringUnsubscribe,
                                final String requestId) {

        try {
            // Fetched inside the try, so a failure to obtain the Logger is also counted as an
            // exception metric.
            final Logger logger = ShopKitProvider.getService(Logger.class);

            // The current shop kit session id, "-" when there is none.
            final String sessionId = CookieBridge.getCurrentSessionId();
            // For example, an empty cookie session gives "-", while "abc" is sent as "abc".
            final String sentSessionId = Util.isEmpty(sessionId) ? "-" : sessionId;

            JSONObject jsonEvent = getJSONEvent(hintIds, channelId, currentWebPageTypeDuringUnsubscribe, sentSessionId, requestId);
            final JsonEvent event = new JsonEvent(NEXUS_SCHEMA_ID_VALUE,
                    NEXUS_PRODUCER_ID_VALUE, jsonEvent);
            logger.log(event);

            // Counted only when logger.log returns without throwing.
            mMetricsRecorder.record(new EventMetric(METRICS_PREFIX + SEND_LOGS_SUCCESS_METRICS));
        } catch (Exception e) {
            // Any exception, including a JSONException from getJSONEvent or an NPE from a null
            // channel or page, ends here with no rethrow.
            mMetricsRecorder.record(new EventMetric(METRICS_PREFIX + EXCEPTION_METRICS));
            Log.e(TAG, "Exception while reporting metrics to Nexus", e);
        }
    }

    /**
     * Fills one flat JSONObject: schemaId, timestamp, producerId and messageId are raw strings,
     * the other fields use the NexusUtilsKt wrappers, and hintIds is wrapped as an array.
     */
    private JSONObject getJSONEvent(List<String> hintIds, MASNSChannelId channelId,
                                    MASNSSupportedWebPage currentWebPageTypeDuringUnsubscribe, String sessionId,
                                    String requestId) throws JSONException {

        final String directedId = mCustomerDirectedIdProvider.getDirectedId();
        if (directedId == null) {
            // Uses the same unprefixed counter name as the customer interaction reporter; the
            // event is still sent with a wrapped null directed id.
            mMetricsRecorder.record(new EventMetric("DirectedIdFetchFailure"));
        }

        final JSONObject eventObject = new JSONObject();
        eventObject.put(NEXUS_SCHEMA_ID_KEY, NEXUS_SCHEMA_ID_VALUE);
        // A per-call formatter with Locale.ROOT keeps the digits ASCII; the device default time
        // zone sets the offset.
        eventObject.put(NEXUS_TIMESTAMP_KEY,
                new SimpleDateFormat(NEXUS_SIMPLE_DATE_DATA_FORMAT, Locale.ROOT).format(new Date()));
        eventObject.put(NEXUS_PRODUCER_ID_KEY, NEXUS_PRODUCER_ID_VALUE);
        // A random UUID per call gives each attribution event its own message id.
        eventObject.put(NEXUS_MESSAGE_ID_KEY, UUID.randomUUID().toString());
        eventObject.put(NEXUS_REQUEST_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(requestId));
        eventObject.put(NEXUS_MARKETPLACE_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(ShopKitUtilsKt.marketplaceId()));
        eventObject.put(NEXUS_SESSION_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(sessionId));
        eventObject.put(NEXUS_LOCALE_KEY, NexusUtilsKt.getAvroJsonStringObject(ShopKitUtilsKt.languageLocale()));
        eventObject.put(NEXUS_HINT_IDS_KEY, NexusUtilsKt.getAvroJsonArrayObject(hintIds));
        eventObject.put(NEXUS_CLIENT_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(NEXUS_CLIENT_ID_VALUE));
        // channelId.toString() throws NullPointerException on a null channel, so the event is
        // dropped and counted as an exception.
        eventObject.put(NEXUS_CHANNEL_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(channelId.toString()));
        // Likewise a null web page type aborts the event through the outer catch.
        eventObject.put(NEXUS_WEB_PAGE_TYPE_KEY, NexusUtilsKt.getAvroJsonStringObject(currentWebPageTypeDuringUnsubscribe.toString()));
        // JSONObject.NULL keeps the metadata key present with a JSON null rather than omitting it.
        eventObject.put(NEXUS_META_DATA_KEY, JSONObject.NULL);
        eventObject.put(NEXUS_DIRECTED_ID_KEY, NexusUtilsKt.getAvroJsonStringObject(directedId));

        return eventObject;
    }
}

package com.amazon.mobile.notifications.spear;

import android.content.Intent;
import android.util.Log;

import com.amazon.mShop.pushnotification.LoggingUtils;
import com.amazon.mobile.notifications.spear.event.PushNotificationClickedEvent;
import com.amazon.mobile.notifications.spear.event.PushNotificationDismissedEvent;
import com.amazon.mobile.notifications.spear.event.PushNotificationEvent;
import com.amazon.mobile.notifications.spear.event.PushNotificationReceivedEvent;
import com.amazon.mobile.notifications.spear.policy.PFEPolicyExtractor;
import com.amazon.mobile.notifications.spear.policy.PFEReportingPolicy;
import com.amazon.mobile.notifications.spear.reportingservice.OAuthLifeCycleManager;
import com.amazon.mobile.notifications.spear.reportingservice.PFEReportingService;
import com.google.common.base.Supplier;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * Service to report events related to push notifications.
 */
public class ReportNotificationEventService {

    private static final String TAG = ReportNotificationEventService.class.getSimpleName();

    private static final Gson GSON = new Gson();

    /**
     * The anonymous subclass captures the generic type, so Gson builds a Map of String to
     * JsonElement instead of a raw map.
     */
    private static final Type METADATA_JSON_TYPE = new TypeToken<Map<String, JsonElement>>() { }.getType();

    private final Supplier<String> aiidSupplier;

    private final PFEPolicyExtractor pfePolicyExtractor;

    private final PFEReportingService pfeReportingService;

    /**
     * Instances are built only through Builder.
     */
    private ReportNotificationEventService(
            final Supplier<String> aiidSupplier,
            final PFEPolicyExtractor pfePolicyExtractor,
            final PFEReportingService pfeReportingService) {

        this.aiidSupplier = aiidSupplier;
        this.pfePolicyExtractor = pfePolicyExtractor;
        this.pfeReportingService = pfeReportingService;
    }

    /**
     * Report notification click event to PFE.
     *
     * @param intent containing PushNotification event type and data encoded into {@link Intent}
     *     object.
     */
    public void reportClickedEvent(final Intent intent) {
        // The same steps apply to every event type: parse the metadata, extract the policy from
        // it, build the event, then let reportEvent filter it by policy. Exceptions thrown while
        // building the event, such as from a malformed campaignId, are not caught here.
        final Map<String, JsonElement> metadata = getMetadata(intent);

        final PFEReportingPolicy pfeReportingPolicy = pfePolicyExtractor.extractPolicy(metadata);

        final PushNotificationClickedEvent pushNotificationClickedEvent =
                new PushNotificationClickedEvent(
                        getNotificationId(metadata), getEventId(), getTimestamp(),
                        getCampaignId(metadata), getPushTopic(metadata),
                        getDestinationProtocol(intent));

        reportEvent(pushNotificationClickedEvent, intent, pfeReportingPolicy);
    }

    /**
     * Report notification dismissal event to PFE.
     *
     * @param intent containing PushNotification event type and data encoded into {@link Intent}
     *     object.
     */
    public void reportDismissedEvent(final Intent intent) {
        final Map<String, JsonElement> metadata = getMetadata(intent);

        final PFEReportingPolicy pfeReportingPolicy = pfePolicyExtractor.extractPolicy(metadata);

        final PushNotificationDismissedEvent pushNotificationDismissedEvent =
                new PushNotificationDismissedEvent(
                        getNotificationId(metadata), getEventId(), getTimestamp(),
                        getCampaignId(metadata), getPushTopic(metadata),
                        getDestinationProtocol(intent));

        reportEvent(pushNotificationDismissedEvent, intent, pfeReportingPolicy);
    }

    /**
     * Report notification receipt event to PFE.
     *
     * @param intent containing PushNotification event type and data encoded into {@link Intent}
     *     object.
     */
    public void reportReceivedEvent(final Intent intent) {
        final Map<String, JsonElement> metaData = getMetadata(intent);

        final PFEReportingPolicy pfeReportingPolicy = pfePolicyExtractor.extractPolicy(metaData);

        final PushNotificationReceivedEvent pushNotificationReceivedEvent =
                new PushNotificationReceivedEvent(
                        getNotificationId(metaData), getEventId(), getTimestamp(),
                        getCampaignId(metaData), getPushTopic(metaData),
                        getDestinationProtocol(intent));

        reportEvent(pushNotificationReceivedEvent, intent, pfeReportingPolicy);
    }

    /**
     * For accessibility in test.
     *
     * @param intent from which to get the meta data.
     * @return {@link Map} of meta data.
     */
    Map<String, JsonElement> getMetadata(final Intent intent) {
        final String metadata = intent.getStringExtra("meta");

        // An absent extra returns an empty map without logging. Malformed JSON is logged as an
        // error and also returns an empty map.
        if (metadata == null) { // No metadata field != malformed metadata field.
            return Collections.emptyMap();
        }

        try {
            final Map<String, JsonElement> parsedMetadata = GSON.fromJson(metadata, METADATA_JSON_TYPE);
            if (parsedMetadata != null) {
                return parsedMetadata;
            }
        } catch (final JsonParseException exception) {
            Log.e(TAG, "Caught exception while deserializing JSON into meta data", exception);
        }

        return Collections.emptyMap();
    }

    private void reportEvent(
            final PushNotificationEvent pushNotificationEvent,
            final Intent intent,
            final PFEReportingPolicy pfeReportingPolicy) {

        // The exact runtime class is the lookup key, for example PushNotificationClickedEvent maps
        // to "C". A class missing from the map yields a null identifier.
        final Class pushNotificationEventClass = pushNotificationEvent.getClass();
        final String pushNotificationEventId =
                Constants.PUSH_NOTIFICATION_EVENT_IDENTIFIER_MAP.get(pushNotificationEventClass);

        // Events the policy does not list are dropped without sending anything and without
        // recording a metric.
        if (!pfeReportingPolicy.isEventPresentInPolicy(pushNotificationEventId)) {
            return;
        }

        // Only a NullPointerException from building or sending the request is caught. It is logged
        // and counted under the ".error" metric, and any other exception propagates.
        try {
            final String marketplaceId = getMarketplaceId(intent, pushNotificationEventClass);

            final ReportEventRequest reportEventRequest = new ReportEventRequest(
                    pushNotificationEvent, aiidSupplier.get(), marketplaceId);

            pfeReportingService.reportEvent(reportEventRequest, pfeReportingPolicy);

            // This gives, for example, "GCM.reportEvent.PushNotificationClickedEvent".
            final String pmetData =
                    String.format("GCM.reportEvent.%s", pushNotificationEventClass.getSimpleName());
            LoggingUtils.getInstance().logPmetEvent("Push", pmetData);
        } catch (final NullPointerException exception) {
            Log.e(TAG, "Caught exception while creating ReportEventRequest: " + exception
                    .getMessage(), exception);

            // This gives, for example, "GCM.reportEvent.PushNotificationClickedEvent.error".
            final String pmetData = String.format("GCM.reportEvent.%s.error",
                    pushNotificationEventClass.getSimpleName());
            LoggingUtils.getInstance().logPmetEvent("Push", pmetData);
        }
    }

    /**
     * For accessibility in test.
     *
     * @param metadata from which to get the notification ID.
     * @return {@link String} notification ID.
     */
    String getNotificationId(final Map<String, JsonElement> metadata) {
        // If the key is present but holds a JSON object or array, getAsString throws instead of
        // returning null.
        if (isNotificationIdPresent(metadata)) {
            return metadata.get("id.e").getAsString();
        }

        return null;
    }

    /**
     * For accessibility in test.
     *
     * @param metadata from which to get the campaign ID.
     * @return {@link Long} campaign ID.
     */
    Long getCampaignId(final Map<String, JsonElement> metadata) {
        if (metadata.containsKey("campaignId")) {
            // A numeric string such as "123" is parsed to 123. A non-numeric value throws instead
            // of returning null.
            return metadata.get("campaignId").getAsLong();
        }

        return null;
    }

    /**
     * For accessibility in test.
     *
     * @param metadata from which to get the push topic.
     * @return {@link String} campaign push topic.
     */
    String getPushTopic(final Map<String, JsonElement> metadata) {
        if (metadata.containsKey("pushTopic")) {
            return metadata.get("pushTopic").getAsString();
        }

        return null;
    }

    /**
     * For accessibility in test.
     *
     * @param intent from which to get the destination protocol.
     * @return {@link String} destination protocol.
     */
    String getDestinationProtocol(final Intent intent) {
        return intent.getStringExtra("destinationProtocol");
    }

    /**
     * Checks whether the notification ID is present.
     *
     * @param metaData from which to get the notification ID.
     * @return whether notification ID is present in provided map.
     */
    private boolean isNotificationIdPresent(final Map<String, JsonElement> metaData) {
        return metaData.containsKey("id.e");
    }

    /**
     * Creates a random event ID.
     *
     * @return {@link UUID} for current event.
     */
    private UUID getEventId() {
        // Each report gets a fresh ID, so two reports of the same notification never share an
        // event ID.
        return UUID.randomUUID();
    }

    /**
     * For accessibility in test.
     *
     * @return {@link Date} instance for current event.
     */
    Date getTimestamp() {
        // This is the time the event is reported, not the time the notification was sent.
        return new Date();
    }

    /**
     * For accessibility in test.
     *
     * @param intent containing the marketplace ID extra.
     * @param eventClass of the push notification event.
     * @return {@link String} marketplace for the user's Amazon account when PN event occurred.
     */
    String getMarketplaceId(final Intent intent, final Class eventClass) {
        // Clicked and dismissed events read the "NotificationMarketPlace" extra, and received
        // events read "marketplace".
        final String intentMarketplaceKey = Constants.PUSH_NOTIFICATION_EVENT_INTENT_MARKETPLACE_KEY_MAP
                .get(eventClass);

        // An event class missing from the map gets a null marketplace instead of an extra looked
        // up under a null key.
        if (intentMarketplaceKey == null) {
            return null;
        }

        return intent.getStringExtra(intentMarketplaceKey);
    }

    /**
     * Builder for {@link ReportNotificationEventService}.
     */
    public static class Builder {

        private Supplier<String> aiidSupplier;

        private Supplier<String> accessTokenNonBlockingSupplier;

        private Supplier<String> accessTokenBlockingSupplier;

        private Supplier<Boolean> accessTokenValiditySupplier;

        private Supplier<String> accountIdSupplier;

        private Supplier<String> mshopServiceBaseUrlSupplier;

        /**
         * The default extractor shares the class-wide Gson instance.
         */
        private PFEPolicyExtractor pfePolicyExtractor = new PFEPolicyExtractor(GSON);

        private PFEReportingService pfeReportingService = null;

        private OAuthLifeCycleManager oAuthLifeCycleManager = null;

        public Builder setAiidSupplier(final Supplier<String> aiidSupplier) {
            this.aiidSupplier = aiidSupplier;
            return this;
        }

        public Builder setAccessTokenNonBlockingSupplier(
                final Supplier<String> accessTokenNonBlockingSupplier) {

            this.accessTokenNonBlockingSupplier = accessTokenNonBlockingSupplier;
            return this;
        }

        public Builder setAccessTokenBlockingSupplier(
                final Supplier<String> accessTokenBlockingSupplier) {

            this.accessTokenBlockingSupplier = accessTokenBlockingSupplier;
            return this;
        }

        public Builder setAccessTokenValiditySupplier(
                final Supplier<Boolean> accessTokenValiditySupplier) {

            this.accessTokenValiditySupplier = accessTokenValiditySupplier;
            return this;
        }

        public Builder setAccountIdSupplier(final Supplier<String> accountIdSupplier) {
            this.accountIdSupplier = accountIdSupplier;
            return this;
        }

        public Builder setMshopServiceBaseUrlSupplier(
                final Supplier<String> mshopServiceBaseUrlSupplier) {

            this.mshopServiceBaseUrlSupplier = mshopServiceBaseUrlSupplier;
            return this;
        }

        public ReportNotificationEventService build() {
            // The OAuth manager is built first because the reporting service below takes it.
            // Suppliers that were never set are passed on as null.
            if (oAuthLifeCycleManager == null) {
                oAuthLifeCycleManager = new OAuthLifeCycleManager.Builder()
                        .setAccessTokenBlockingSupplier(accessTokenBlockingSupplier)
                        .setAccessTokenNonBlockingSupplier(accessTokenNonBlockingSupplier)
                        .setAccessTokenValiditySupplier(accessTokenValiditySupplier)
                        .setAccountIdSupplier(accountIdSupplier)
                        .build();
            }

            // mshopServiceBaseUrlSupplier is only used here, so it has no effect when a reporting
            // service already exists.
            if (pfeReportingService == null) {
                pfeReportingService = new PFEReportingService.Builder()
                        .setMshopServiceBaseUrlSupplier(mshopServiceBaseUrlSupplier)
                        .setOAuthLifeCycleManager(oAuthLifeCycleManager)
                        .build();
            }

            return new ReportNotificationEventService(aiidSupplier, pfePolicyExtractor,
                    pfeReportingService);
        }
    }
}

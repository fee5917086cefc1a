/*
 * Reports a set of adaptive hints that were shown. The hint ids, channel, web page and request id
 * go to the Nexus reporter first. An impression record is then built and handed to
 * RecordHintImpressionsService, but only if ids and messages pair up one-to-one and the feature is
 * enabled in config. Each hint id is paired with the message at the same index. The record also
 * carries a session id from the cookie bridge, a fresh timestamp, and the page URL together with
 * the customer's directed id.
 */
package com.amazon.mShop.alexa.metrics;

import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.primitives.masnsclient.MASNSChannelId;
import com.amazon.alexa.sdk.primitives.masnsclient.request.record.HintPayload;
import com.amazon.alexa.sdk.primitives.masnsclient.request.record.ImpressionMetadata;
import com.amazon.alexa.sdk.primitives.masnsclient.response.MASNSSupportedWebPage;
import com.amazon.mShop.alexa.adaptivehints.AdaptiveHintsResponse;
import com.amazon.mShop.alexa.adaptivehints.recordHintImpressions.AdaptiveHintRecordImpressionInput;
import com.amazon.mShop.alexa.adaptivehints.recordHintImpressions.RecordHintImpressionsService;
import com.amazon.mShop.alexa.config.ConfigService;
import com.amazon.mShop.alexa.metrics.nexus.MShopAlexaSmartNudgeNexusReporter;
import com.amazon.mShop.alexa.util.CustomerDirectedIdProvider;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdaptiveHintImpressionsReporter {
    private static final String TAG = AdaptiveHintImpressionsReporter.class.getSimpleName();
    /**
     * Package-visible, so other code in this package can refer to the event name; it is recorded
     * when no directed id is available.
     */
    final static String DIRECTED_ID_FETCH_FAILURE_METRIC = "DirectedIdFetchFailure";
    private final ConfigService mConfigService;
    private final MShopMetricsRecorder mMetricsRecorder;
    private final RecordHintImpressionsService mRecordHintImpressions;
    private final MShopAlexaSmartNudgeNexusReporter mNexusReporter;
    private final CustomerDirectedIdProvider mCustomerDirectedIdProvider;

    public AdaptiveHintImpressionsReporter(final MShopAlexaSmartNudgeNexusReporter nexusReporter,
                                           final RecordHintImpressionsService recordHintImpressions,
                                           final ConfigService configService,
                                           final MShopMetricsRecorder metricsRecorder,
                                           final CustomerDirectedIdProvider customerDirectedIdProvider) {
        mNexusReporter = nexusReporter;
        mRecordHintImpressions = recordHintImpressions;
        mConfigService = configService;
        mMetricsRecorder = metricsRecorder;
        mCustomerDirectedIdProvider = customerDirectedIdProvider;
    }

    public void record(final AdaptiveHintsResponse response,
                       final MASNSChannelId channelId) {
        List<String> hintIds = response.getHintIds();
        List<String> hintMessages = response.getHintMessages();
        MASNSSupportedWebPage webPage = response.getWebPage();
        String requestId = response.getRequestId();
        String pageUrl = response.getPageUrl();
        // Nexus reporting happens before any validation, so it runs even when the impression
        // record is later skipped.
        mNexusReporter.sendDataToNexus(hintIds, channelId, webPage, requestId);

        // A size mismatch would pair ids with the wrong messages, so it is counted as an event and
        // nothing more is recorded. For example, two ids with one message still send the Nexus
        // data but no impressions.
        if (hintIds.size() != hintMessages.size()) {
            mMetricsRecorder.record(new EventMetric("UnequalHintIdAndHintMessageListSize"));
            return;
        }

        List<HintPayload> hints = new ArrayList<>();

        // Pairs by index: ids [a, b] with messages [m1, m2] give hints (a, m1) and (b, m2).
        for (int i = 0; i < hintIds.size(); i++) {
            HintPayload hint = new HintPayload(hintIds.get(i), hintMessages.get(i));
            hints.add(hint);
        }

        String directedId = mCustomerDirectedIdProvider.getDirectedId();
        // A missing directed id is only counted; processing continues and the impression metadata
        // is built with a null id.
        if (directedId ==  null) {
            mMetricsRecorder.record(new EventMetric(DIRECTED_ID_FETCH_FAILURE_METRIC));
        }

        // The hint list is built even when this flag is off, so the flag gates only the call to
        // the impression service.
        if(mConfigService.isRecordHintImpressionsEnabled()) {
            ImpressionMetadata impressionMetadata = new ImpressionMetadata(pageUrl, directedId);
            mRecordHintImpressions.record(new AdaptiveHintRecordImpressionInput.Builder()
                    .withRequestId(requestId)
                    .withHints(hints)
                    .withChannelId(channelId)
                    .withCurrentWebPageType(webPage)
                    .withSessionId(createSessionId())
                    .withTimestamp(fetchTimestamp())
                    .withImpressionMetadata(impressionMetadata)
                    .build());
        }
    }

    /**
     * Falls back to a single dash whenever Util.isEmpty reports the cookie session id empty, so
     * the record gets a non-empty placeholder instead.
     */
    private String createSessionId() {
        String sessionId = CookieBridge.getCurrentSessionId();
        return Util.isEmpty(sessionId) ? "-" : sessionId;
    }

    /**
     * Formats the current time in the device's default time zone, with milliseconds and a numeric
     * offset such as +0000. Locale.ROOT keeps the output independent of the device locale. A new
     * formatter per call means no SimpleDateFormat, which is not thread-safe, is shared.
     */
    private String fetchTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT)
                .format(new Date());
    }
}

/*
 * Exposes a React Native module named MetricLogger that lets JavaScript record three kinds of
 * metric events. getConstants publishes enum ordinals and key names for the JavaScript side to use
 * when it builds payloads for the injected parsers. Plain and clickstream events are parsed from
 * ReadableMaps and sent through one shared helper. That helper picks an anonymous or non-anonymous
 * channel and records at normal priority, and clickstream calls also resolve a promise with the
 * event's request ID. Nexus events become JSON events for the logging API, and a JSON failure is
 * counted as an internal metric instead of reaching JavaScript.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.ClickStreamMetricsEvent;
import com.amazon.client.metrics.thirdparty.DataPointType;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.client.metrics.thirdparty.clickstream.EventBasedUsageInfo;
import com.amazon.mls.api.LoggingApi;
import com.amazon.mls.api.events.json.JsonEvent;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.ClickStreamMetricEventParser;
import com.amazon.mobile.ssnap.metrics.MetricEventParser;
import com.amazon.mobile.ssnap.metrics.NexusMetricEventParser;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

public class MetricLoggerModule extends BaseSsnapNativeModule {

    /**
     * Package-private and used twice: once as the constant value published under
     * ClickstreamEvent.REQUEST_ID, and once as the key of the clickstream promise result, so both
     * sides always agree.
     */
    static final String CLICKSTREAM_EVENT_REQUEST_ID = "requestId";
    private static final String MODULE_NAME = "MetricLogger";

    @Inject MetricsFactory mMetricsFactory;
    @Inject MetricEventParser mMetricsEventParser;
    @Inject ClickStreamMetricEventParser mClickStreamMetricEventParser;
    @Inject NexusMetricEventParser mNexusMetricEventParser;
    @Inject Debuggability mDebuggability;
    @Inject SsnapMetricsHelper mSsnapMetricsHelper;

    public MetricLoggerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Fills every @Inject field below from the component during construction, before any
        // bridge method can use them.
        SsnapComponentProvider.create().getComponent().inject(this);
    }

    @Override
    public Map<String, Object> getConstants() {
        // Values are enum ordinals, so they depend on declaration order in DataPointType and
        // EventBasedUsageInfo.ACTION; reordering either enum changes the numbers JavaScript
        // receives.
        Map<String, Integer> dataPointTypeMap = ImmutableMap.of(
                "CK", DataPointType.CK.ordinal(),
                "CT", DataPointType.CT.ordinal(),
                "DV", DataPointType.DV.ordinal(),
                "TI", DataPointType.TI.ordinal());

        Map<String, Integer> usageInfoMap = ImmutableMap.of(
                "INTENTION", EventBasedUsageInfo.ACTION.INTENTION.ordinal(),
                "DISCOVERY", EventBasedUsageInfo.ACTION.DISCOVERY.ordinal(),
                "TRANSACTION", EventBasedUsageInfo.ACTION.TRANSACTION.ordinal(),
                "CONSUMPTION", EventBasedUsageInfo.ACTION.CONSUMPTION.ordinal());

        Map<String, String> clickStreamEventMap = ImmutableMap.of(
                "REQUEST_ID", CLICKSTREAM_EVENT_REQUEST_ID);

        Map<String, String> nexusEventMap = ImmutableMap.of(
                "PRODUCER_ID_KEY", "producerId",
                "SCHEMA_ID_KEY", "schemaId");

        Map<String, String> nexusEventOptionsMap = ImmutableMap.of(
                "ACCESSED_WEBLABS_OPTION", "weblabs");

        // The five outer keys become properties of the module's constants on the JavaScript side,
        // e.g. DataPointType.CK or NexusEventOptions.ACCESSED_WEBLABS_OPTION.
        Map<String, Object> constants = ImmutableMap.of(
                "DataPointType", dataPointTypeMap,
                "ClickstreamEventAction", usageInfoMap,
                "ClickstreamEvent", clickStreamEventMap,
                "NexusEvent", nexusEventMap,
                "NexusEventOptions", nexusEventOptionsMap);
        return constants;
    }

    @ReactMethod
    public void recordMetricEvent(ReadableMap metricEventJson) {
        // No promise is taken, so JavaScript gets no confirmation that the event was parsed or
        // recorded.
        MetricEvent metricEvent = mMetricsEventParser.toMetricEvent(metricEventJson);
        recordWithPriorityAndChannel(metricEvent);
    }

    @ReactMethod
    public void recordClickstreamMetricEvent(ReadableMap clickStreamMetricEventJson, Promise promise) {
        ClickStreamMetricsEvent metricEvent = mClickStreamMetricEventParser
                .toMetricEvent(clickStreamMetricEventJson);
        recordWithPriorityAndChannel(metricEvent);

        // Resolve promise with requestId from the clickstream metric event.
        WritableMap response = Arguments.createMap();
        // The request ID comes from the same event object the parser built and that was just
        // recorded, so JavaScript receives an object like {requestId: <that id>}.
        response.putString(CLICKSTREAM_EVENT_REQUEST_ID, metricEvent.getRequestId());
        promise.resolve(response);
    }

    @ReactMethod
    public void recordNexusMetricEvent(ReadableMap nexusJsonPayload,
                                                 ReadableMap nexusOptions) {
        try {
            JsonEvent jsonEvent = mNexusMetricEventParser
                    .toJsonEvent(nexusJsonPayload, nexusOptions);
            // LoggingApi.getLogger() is a static lookup, so this path goes around the injected
            // MetricsFactory that the other two record methods use.
            LoggingApi.getLogger().log(jsonEvent);
        } catch (JSONException exception) {
            // A serialization failure becomes a counter under LATENCY_NEXUS_SERIALIZATION_FAILED
            // with the exception attached; JavaScript is not told, since this method has no
            // promise.
            mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(
                    SsnapMetricName.LATENCY_NEXUS_SERIALIZATION_FAILED)
                    .exception(exception)
                    .build());
        }
    }

    /**
     * Shared by the plain and clickstream paths; a ClickStreamMetricsEvent arrives here typed as
     * its MetricEvent supertype.
     */
    private void recordWithPriorityAndChannel(MetricEvent metricEvent) {
        if (!Strings.isNullOrEmpty(metricEvent.getSource())) {
            // The lowercased source is not used.
            metricEvent.getSource().toLowerCase();
        }

        // The event's own anonymous flag picks the channel, e.g. getAnonymous() true gives
        // Channel.ANONYMOUS; priority is fixed at NORMAL for every event.
        Channel channel = metricEvent.getAnonymous() ? Channel.ANONYMOUS : Channel.NON_ANONYMOUS;
        mMetricsFactory.record(metricEvent, Priority.NORMAL, channel);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name, so changing it breaks every caller on
        // that side.
        return MODULE_NAME;
    }
}

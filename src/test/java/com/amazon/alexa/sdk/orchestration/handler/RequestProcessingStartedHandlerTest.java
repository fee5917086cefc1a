/*
 * Feeds RequestProcessingStarted directives to a handler whose metrics registry is an anonymous
 * stub. The stub appends every event metric to a list and drops duration metrics. With the
 * max-speech-timeout flag set, the first directive records the overall and per-intent counts
 * followed by one timeout metadata metric. The second directive records only the two counts, so
 * one directive consumes the flag. A second case sends a directive with no payload and expects the
 * metadata metric to be recorded and the flag cleared.
 */
package com.amazon.alexa.sdk.orchestration.handler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.alexa.sdk.metrics.MetricsRecorder;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.primitives.DurationMetric;
import com.amazon.alexa.sdk.metrics.primitives.EventMetric;
import com.amazon.alexa.sdk.orchestration.ActionType;
import com.amazon.alexa.sdk.orchestration.action.ActionFactory;
import com.amazon.alexa.sdk.primitives.alexaclient.directives.DirectiveFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RequestProcessingStarted is counted overall and per intent, and after a speech timeout the next
 * one alone carries the utterance and end-of-speech offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestProcessingStartedHandlerTest {

    /**
     * Both event-metric record overloads append here in call order, and the tests read metrics
     * back by index, which relies on that order.
     */
    private final List<EventMetric> mRecorded = new ArrayList<>();

    /**
     * Registration calls do nothing and the service argument is discarded, so only the metric
     * objects themselves are kept.
     */
    private final MetricsRecorderRegistry mRegistry = new MetricsRecorderRegistry() {
        @Override public void register(MetricsRecorder recorder) { }
        @Override public void unregister(MetricsRecorder recorder) { }
        @Override public void record(EventMetric metric) { mRecorded.add(metric); }
        @Override public void record(EventMetric metric, String service) { mRecorded.add(metric); }
        @Override public void record(DurationMetric metric) { }
        @Override public void record(DurationMetric metric, String service) { }
    };

    @Test
    public void timeoutMetadataGoesWithTheNextDirectiveOnly() throws Exception {
        RequestProcessingStartedHandler handler = new RequestProcessingStartedHandler(mRegistry);
        JSONObject message = new JSONObject("{\"directive\":{\"header\":{\"namespace\":\"SpeechRecognizer\","
                + "\"name\":\"RequestProcessingStarted\",\"messageId\":\"m1\",\"dialogRequestId\":\"d1\"},"
                + "\"payload\":{\"intentName\":\"GetWeather\",\"utteranceId\":\"u1\","
                + "\"requestMetrics\":{\"endOfSpeechOffsetMillis\":\"1200\"}}}}");

        // The flag is set once, before the first directive only. The expected names show metadata
        // after the first pair of counts and none after the second pair, so handling clears it.
        handler.setMaxSpeechTimeoutReached(true);
        handler.handleRequest(ActionFactory.create(ActionType.REQUEST_PROCESSING_STARTED, DirectiveFactory.getDirective(message)));
        handler.handleRequest(ActionFactory.create(ActionType.REQUEST_PROCESSING_STARTED, DirectiveFactory.getDirective(message)));

        List<String> names = new ArrayList<>();
        for (EventMetric metric : mRecorded) {
            names.add(metric.getMetricName());
        }
        // The per-intent name is the payload's intentName in lower case joined to the directive
        // name: GetWeather gives getweather_RequestProcessingStarted.
        assertEquals(Arrays.asList("SpeechRecognizer_RequestProcessingStarted", "getweather_RequestProcessingStarted",
                "SpeechRecognizer_SpeechTimeout_Metadata", "SpeechRecognizer_RequestProcessingStarted",
                "getweather_RequestProcessingStarted"), names);
        // Index 2 is the metadata metric. Its utterance value comes from the payload's
        // utteranceId, and its offset comes from requestMetrics.endOfSpeechOffsetMillis, kept as
        // the string 1200.
        assertEquals("u1", mRecorded.get(2).getMetricMetadata().get(RequestProcessingStartedHandler.SPEECH_TIMEOUT_UTTERANCE_ID_NAME));
        assertEquals("1200", mRecorded.get(2).getMetricMetadata().get(RequestProcessingStartedHandler.SPEECH_TIMEOUT_END_OF_SPEECH_OFFSET));
    }

    @Test
    public void timeoutMetadataWithoutPayloadDoesNotFail() throws Exception {
        RequestProcessingStartedHandler handler = new RequestProcessingStartedHandler(mRegistry);
        JSONObject message = new JSONObject("{\"directive\":{\"header\":{\"namespace\":\"SpeechRecognizer\","
                + "\"name\":\"RequestProcessingStarted\",\"messageId\":\"m1\",\"dialogRequestId\":\"d1\"}}}");

        handler.setMaxSpeechTimeoutReached(true);
        handler.handleRequest(ActionFactory.create(ActionType.REQUEST_PROCESSING_STARTED, DirectiveFactory.getDirective(message)));

        // With no payload there is no intent metric, so index 0 is the overall count and index 1
        // is already the metadata metric. Missing utterance and offset values must not stop the
        // handler.
        assertEquals("SpeechRecognizer_SpeechTimeout_Metadata", mRecorded.get(1).getMetricName());
        // The flag is cleared even though the metadata had no utterance or offset to carry.
        assertEquals(false, handler.getMaxSpeechTimeoutReached());
    }
}

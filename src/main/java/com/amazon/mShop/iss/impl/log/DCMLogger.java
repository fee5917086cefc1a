package com.amazon.mShop.iss.impl.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.iss.impl.log.api.Logger;
import com.amazon.search.resources.debug.DebugMode;
import com.amazon.retailsearch.debug.RetailSearchDebug;
import com.amazon.search.resources.log.BaseAbstractDCMLogger;
import com.amazon.search.resources.log.DCMLogEventHandler;
import com.amazon.search.resources.log.LogEventHandler;
import com.amazon.search.resources.log.LogSettings;
import com.amazon.searchapp.retailsearch.client.PersonalizedSuggestionsServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2ServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.delete.DeleteSearchSuggestionServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.get.GetRecentSearchSuggestionsServiceCall;

import java.util.Map;

/**
 * All of the metrics are defined in this class and their meaning are documented
 */
public class DCMLogger extends BaseAbstractDCMLogger implements Logger<MetricEvent> {

    /**
     * Every event is recorded under this program name; the SourceName value is what tells events
     * apart.
     */
    private static String PROGRAM_NAME = "TorriFenISS";
    private static String WIDGET_TEMPLATE_KEY = "template";
    private static String WIDGET_ID_KEY = "widgetId";
    /**
     * Stored instead of a null or empty template name or widget ID, so both keys are always
     * present on widget events.
     */
    private static String WIDGET_NULL_VALUE = "null";

    /*
     * A member to help with time to first suggestion metric. This is necessary since
     * the first keystroke and the metric that must be recorded are sent to different calls.
     */
    private MetricEvent currentISSEvent = null;

    public DCMLogger(Context context, LogSettings settings) {
        super(context, settings);
    }

    /**
     * Gets a metric event for logging
     * @param sourceName, Source name of event to log.
     */
    private MetricEvent getMetricEvent(SourceName sourceName) {
        String sourceNameValue = sourceName.name();
        return getMetricEvent(PROGRAM_NAME, sourceNameValue);
    }

    /**
     * Gets a metric event for logging that can be shared across threads.
     * @param sourceName, Source name of event to log.
     */
    private MetricEvent getConcurrentMetricEvent(SourceName sourceName) {
        String sourceNameValue = sourceName.name();
        return getConcurrentMetricEvent(PROGRAM_NAME, sourceNameValue);
    }

    /**
     * Gets a metric event for ISS widget logging
     * @param templateName, template name of widget
     * @param widgetId, Id of widget
     */
    private MetricEvent getISSWidgetMetricEvent(String templateName, String widgetId) {
        // All template counters share the ISSWidgetTemplate source and the same two strings; only
        // the counter name differs.
        MetricEvent metricEvent = getMetricEvent(SourceName.ISSWidgetTemplate);
        metricEvent.addString(WIDGET_TEMPLATE_KEY, TextUtils.isEmpty(templateName) ? WIDGET_NULL_VALUE : templateName);
        metricEvent.addString(WIDGET_ID_KEY, TextUtils.isEmpty(widgetId) ? WIDGET_NULL_VALUE : widgetId);
        return metricEvent;
    }

    /**
     * Called upon the first keystroke on a search prefix for the purposes of taking
     * the time till the first suggestion metric.
     */
    @Override
    public void searchSuggestionsFirstKeyStroke() {
        // The concurrent variant is used because the timer is stopped in a different call. Another
        // first keystroke before a suggestion shows replaces the pending event, which is then
        // never recorded.
        currentISSEvent = getConcurrentMetricEvent(SourceName.ISS);
        currentISSEvent.startTimer(MetricName.TimeToFirstSuggestion.name());
    }

    /**
     * Called at a point in which the first suggestion is reported to the clients.
     */
    @Override
    public void searchSuggestionsFirstEntryShown() {
        // A suggestion shown without a preceding first keystroke, or after the event was already
        // recorded, logs nothing, so each first keystroke is recorded at most once.
        if (currentISSEvent == null) {
            log.warn("An attempt was made to log ISS latency without a valid metric event");
            return;
        }
        currentISSEvent.stopTimer(MetricName.TimeToFirstSuggestion.name());
        RetailSearchDebug.logMetricEvent(currentISSEvent);
        metricsFactory.record(currentISSEvent);
        // Setting the event to null since it is not needed after its been used.
        currentISSEvent = null;
    }

    /**
     * Creates and starts a metric for keyword change event
     */
    @Override
    public LogEventHandler<MetricEvent> keywordsChanged() {
        // Each keyword change gets its own event inside the returned handler, so overlapping
        // requests are timed independently.
        MetricEvent event = getConcurrentMetricEvent(SourceName.ISS);
        event.startTimer(MetricName.ISSLatency.name());
        return new DCMLogEventHandler<>(event);
    }

    /**
     * Captures ISS latency
     * @param logEventHandler handler containing the metric created in {@link #keywordsChanged()} method.
     */
    @Override
    public void searchSuggestionShown(LogEventHandler<MetricEvent> logEventHandler) {
        // A missing handler or event means no timer was started through keywordsChanged, so
        // nothing is recorded.
        if (logEventHandler == null) {
            return;
        }
        MetricEvent event = logEventHandler.popEvent();
        if (event == null) {
            return;
        }
        event.stopTimer(MetricName.ISSLatency.name());
        // The event is printed for debugging before it is handed to the metrics factory.
        RetailSearchDebug.logMetricEvent(event);
        metricsFactory.record(event);
    }

    /**
     * Logs the SRDS call errors.
     * @param errorMessage
     * @param throwable
     * @param suggestionsServiceCall
     */
    @Override
    public void suggestionsV2SRDSError(String errorMessage, Throwable throwable, SearchSuggestionsV2ServiceCall suggestionsServiceCall) {
        MetricEvent event = getMetricEvent(SourceName.ISSSRDSRequest);
        addEventInfo(event, errorMessage, throwable);
        // The counter name comes from getErrorMetric on the throwable, so errors are counted per
        // that name; the service call argument is not used.
        recordCounter(event, getErrorMetric(throwable), 1);
    }

    /**
     * Logs errors in fetching recent queries
     * @param errorMessage
     * @param throwable
     * @param recentSearchSuggestionsServiceCall
     */
    @Override
    public void recentSearchSuggestionsError(String errorMessage, Throwable throwable, GetRecentSearchSuggestionsServiceCall recentSearchSuggestionsServiceCall) {
        MetricEvent event = getMetricEvent(SourceName.ISSRecentSearchRequest);
        addEventInfo(event, errorMessage, throwable);
        recordCounter(event, getErrorMetric(throwable), 1);
    }

    /**
     * logs errors in deleting resent queries
     *
     * @param errorMessage
     * @param throwable
     * @param deleteSearchSuggestionServiceCall
     */
    @Override
    public void deleteRecentSearchSuggestionsError(String errorMessage, Throwable throwable, DeleteSearchSuggestionServiceCall deleteSearchSuggestionServiceCall) {
        MetricEvent event = getMetricEvent(SourceName.ISSRecentSearchDeleteRequest);
        addEventInfo(event, errorMessage, throwable);
        recordCounter(event, getErrorMetric(throwable), 1);
    }

    /**
     * Logs errors in fetching personalized queries.
     * @param exceptionMessage
     * @param cause
     * @param serviceCall
     */
    @Override
    public void personalizedSuggestionsSRDSError(String exceptionMessage, Throwable cause, PersonalizedSuggestionsServiceCall serviceCall) {
        MetricEvent event = getMetricEvent(SourceName.PersonalizedISSSRDSRequest);
        addEventInfo(event, exceptionMessage, cause);
        // Only this error path adds service call details, and only when a call is given.
        if (serviceCall != null) {
            addServiceCallInfo(event, serviceCall);
        }
        recordCounter(event, getErrorMetric(cause), 1);
    }

    /**
     * Logs engagement events, skipping empty values.
     * @param heartbeatEvent
     */
    @Override
    public void searchSuggestionsEngagment(Map<String, String> heartbeatEvent) {
        if (heartbeatEvent == null) {
            return;
        }
        MetricEvent event = getConcurrentMetricEvent(SourceName.Engagement);
        // Keys with null or empty values are left out of the event; an empty map still records an
        // event with no strings.
        for (String keyName : heartbeatEvent.keySet()) {
            String keyValue = heartbeatEvent.get(keyName);
            if (!TextUtils.isEmpty(keyValue)) {
                event.addString(keyName, keyValue);
            }
        }
        RetailSearchDebug.logMetricEvent(event);
        metricsFactory.record(event);
    }

    @Override
    public void recordEntryVoiceInvoked() {
        // Each engagement action records its own event with a count of 1 under the Engagement
        // source.
        MetricEvent event = getMetricEvent(SourceName.Engagement);
        recordCounter(event, MetricName.EntryVoiceInvoked.name(), 1);
    }

    @Override
    public void recordScanItInvoked() {
        MetricEvent event = getMetricEvent(SourceName.Engagement);
        recordCounter(event, MetricName.BarcodeInvoked.name(), 1);
    }

    @Override
    public void recordSnapItInvoked() {
        MetricEvent event = getMetricEvent(SourceName.Engagement);
        recordCounter(event, MetricName.ImageInvoked.name(), 1);
    }

    @Override
    public void recordFlowInvoked() {
        MetricEvent event = getMetricEvent(SourceName.Engagement);
        recordCounter(event, MetricName.FlowInvoked.name(), 1);
    }

    @Override
    public void recordRecentSearchCleared() {
        MetricEvent event = getMetricEvent(SourceName.Engagement);
        recordCounter(event, MetricName.RecentSearchesClear.name(), 1);
    }

    @Override
    public void recordQueryBuilderUsage() {
        MetricEvent event = getMetricEvent(SourceName.Engagement);
        recordCounter(event, MetricName.QueryBuilder.name(), 1);
    }

    @Override
    public void recordSuggestionSelected() {
        MetricEvent event = getMetricEvent(SourceName.Engagement);
        recordCounter(event, MetricName.SuggestionSelected.name(), 1);
    }

    /**
     * Records the template used for ISS widget logging
     * @param templateName, template name of widget
     * @param widgetId, Id of widget
     */
    @Override
    public void recordTemplate(String templateName, String widgetId) {
        MetricEvent event = getISSWidgetMetricEvent(templateName, widgetId);
        recordCounter(event, MetricName.Template.name(), 1);
    }

    /**
     * Records the unknown template for ISS widget logging
     * @param templateName, template name of widget
     * @param widgetId, Id of widget
     */
    @Override
    public void recordUnknownTemplate(String templateName, String widgetId) {
        MetricEvent event = getISSWidgetMetricEvent(templateName, widgetId);
        recordCounter(event, MetricName.TemplateUnknown.name(), 1);
    }

    /**
     * Records the not enable template for ISS widget logging
     * @param templateName, template name of widget
     * @param widgetId, Id of widget
     */
    @Override
    public void recordTemplateNotEnabled(String templateName, String widgetId) {
        MetricEvent event = getISSWidgetMetricEvent(templateName, widgetId);
        recordCounter(event, MetricName.TemplateNotEnabled.name(), 1);
    }

    /**
     * Records the missing data for ISS widget logging
     * @param templateName, template name of widget
     * @param widgetId, Id of widget
     */
    @Override
    public void recordTemplateMissingData(String templateName, String widgetId) {
        MetricEvent event = getISSWidgetMetricEvent(templateName, widgetId);
        recordCounter(event, MetricName.TemplateMissingData.name(), 1);
    }

    /**
     * Captures errors for event publishing.
     * @param errorMessage
     * @param throwable
     */
    @Override
    public void error(String errorMessage, Throwable throwable) {
        // Error logging never throws back to the caller. Any failure while building or recording
        // the event is caught, and it is only printed when debug mode is on.
        try {
            // Create a metric specifically for recording the errors
            MetricEvent event = getMetricEvent(SourceName.ISS);
            addEventInfo(event, errorMessage, throwable);
            // Record counter for errors
            recordCounter(event, getErrorMetric(throwable), 1);
        } catch (Throwable keepSafe) {
            if (DebugMode.enabled()) {
                Log.e(TAG, "Error", keepSafe);
            }
        }
    }

    /**
     * The purpose of the sources is to separate requests based on where the event took place.
     */
    public enum SourceName {
        /**
         * Constants are recorded as strings via name(), so renaming one changes the source name
         * that is reported.
         */
        ISS,
        ISSWidgetTemplate,
        ISSSRDSRequest,
        ISSRecentSearchRequest,
        ISSRecentSearchDeleteRequest,
        PersonalizedISSSRDSRequest,
        Engagement
    }

    /**
     * The purpose of these metric names is to describe the metric that will be recorded.
     */
    enum MetricName {
        /**
         * Generic counter for recording an error
         */
        Error,
        /**
         * The amount of time from the first keystroke until the first suggestion is shown
         */
        TimeToFirstSuggestion,
        /**
         * Generic counter field for recording info
         */
        Info,
        /**
         * End to end latency of ISS response.
         */
        ISSLatency,
        /**
         * Recent search cleared
         */
        RecentSearchesClear,
        /**
         * Query Builder launched.
         */
        QueryBuilder,
        /**
         * A suggestion was selected
         */
        SuggestionSelected,
        /**
         * Entry Voice invoked.
         */
        EntryVoiceInvoked,
        /**
         * Barcode scanner invoked. ScanIt.
         */
        BarcodeInvoked,
        /**
         * Snap It invoked.
         */
        ImageInvoked,
        /**
         * Flow invoked.
         */
        FlowInvoked,
        /**
         * Templates used.
         */
        Template,
        /**
         * Unknown Templates used.
         */
        TemplateUnknown,
        /**
         * Not Enabled Template used.
         */
        TemplateNotEnabled,
        /**
         * Missing Data for Template
         */
        TemplateMissingData
    }
}

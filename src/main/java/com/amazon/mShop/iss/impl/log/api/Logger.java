/*
 * Declares the client-side logging hooks for search suggestions, generic over the event type
 * LogEvent. Most methods take no arguments and record a user action or a suggestion timing point.
 * The template methods take an analytics tag and the recorded action. The error methods pair a
 * message and throwable with the service call involved, so an implementation can report request
 * details alongside the error.
 */
package com.amazon.mShop.iss.impl.log.api;

import com.amazon.search.resources.log.LogEventHandler;
import com.amazon.searchapp.retailsearch.client.PersonalizedSuggestionsServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.SearchSuggestionsV2ServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.delete.DeleteSearchSuggestionServiceCall;
import com.amazon.searchapp.retailsearch.client.suggestions.recent.get.GetRecentSearchSuggestionsServiceCall;

import java.util.Map;

/**
 * This class provides the granular interface for logging to be reported on device (client side).
 */
public interface Logger<LogEvent> {
    /**
     * Takes a handler typed by LogEvent, while keywordsChanged returns one, so both tie the logger
     * to the same event type.
     */
    void searchSuggestionShown(final LogEventHandler<LogEvent> eventHandler);

    LogEventHandler<LogEvent> keywordsChanged();

    void recordSnapItInvoked();

    void recordScanItInvoked();

    void recordEntryVoiceInvoked();

    void recordSuggestionSelected();

    void recordRecentSearchCleared();

    void recordQueryBuilderUsage();

    void searchSuggestionsFirstKeyStroke();

    void searchSuggestionsFirstEntryShown();

    void recordFlowInvoked();

    /**
     * The four template methods share one signature and differ only in which outcome their names
     * record: used, not enabled, missing data or unknown.
     */
    public void recordTemplate(final String analyticsTag, final String recordedAction);

    public void recordTemplateNotEnabled(final String analyticsTag, final String recordedAction);

    public void recordTemplateMissingData(final String analyticsTag, final String recordedAction);

    public void recordUnknownTemplate(final String analyticsTag, final String recordedAction);

    public void error(final String message, final Throwable exception);

    void recentSearchSuggestionsError(final String message, final Throwable e,
                                      final GetRecentSearchSuggestionsServiceCall serviceCall);

    void suggestionsV2SRDSError(final String message, final Throwable e,
                                final SearchSuggestionsV2ServiceCall serviceCall);

    void personalizedSuggestionsSRDSError(final String message, final Throwable e,
                                          final PersonalizedSuggestionsServiceCall serviceCall);

    void deleteRecentSearchSuggestionsError(final String message, final Throwable e,
                                            final DeleteSearchSuggestionServiceCall serviceCall);

    /**
     * Receives the request properties as string key-value pairs rather than as a service call.
     */
    void searchSuggestionsEngagment(final Map<String, String> clientRequestProperties);
}

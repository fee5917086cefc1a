/*
 * Holds the voice error screen's content as the service sends it. Jackson maps JSON fields to
 * these bean properties and drops unknown ones. Fields missing from the JSON leave the strings and
 * the list null and the flags false.
 */
package com.amazon.shopapp.voice.actions.v1;

import com.amazon.shopapp.voice.actions.Action;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Shows the voice error screen: a message, optional suggestions, and the text-search and voice-retry buttons.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpenError extends Action {
    private String message;
    private String suggestionHeader;
    /**
     * The list is independent of showSuggestions: the service sends the list and the flag
     * separately.
     */
    private List<String> suggestions;
    private boolean showTextSearchButton;
    private boolean showVoiceRetryButton;
    private boolean showSuggestions;

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getSuggestionHeader() {
        return suggestionHeader;
    }

    public void setSuggestionHeader(final String suggestionHeader) {
        this.suggestionHeader = suggestionHeader;
    }

    public List<String> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(final List<String> suggestions) {
        this.suggestions = suggestions;
    }

    /**
     * Jackson drops the is prefix, so the JSON field is showTextSearchButton; the same holds for
     * the other two flags.
     */
    public boolean isShowTextSearchButton() {
        return showTextSearchButton;
    }

    public void setShowTextSearchButton(final boolean showTextSearchButton) {
        this.showTextSearchButton = showTextSearchButton;
    }

    public boolean isShowVoiceRetryButton() {
        return showVoiceRetryButton;
    }

    public void setShowVoiceRetryButton(final boolean showVoiceRetryButton) {
        this.showVoiceRetryButton = showVoiceRetryButton;
    }

    public boolean isShowSuggestions() {
        return showSuggestions;
    }

    public void setShowSuggestions(final boolean showSuggestions) {
        this.showSuggestions = showSuggestions;
    }
}

package com.amazon.searchapp.retailsearch.client.suggestions;

/**
 * What made the app ask for suggestions; sent as the request's "event" parameter.
 */
public enum Event {
    ON_KEY_PRESS("onKeyPress"),
    ON_FOCUS("onFocus"),
    ON_FOCUS_WITH_SEARCH_TERM("onFocusWithSearchTerm");

    private final String value;

    Event(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

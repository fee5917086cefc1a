package com.amazon.searchapp.retailsearch.client;

/**
 * How a search was asked for. The value travels in the search intent's data ("paramMethod") and
 * comes back through {@link #find(String)}.
 */
public enum SearchMethod {
    TEXT("text"),
    VOICE("voice"),
    FLOW_ASIN("flow-asin"),
    FLOW_TEXT_NODE("flow-text-node");

    private final String value;

    SearchMethod(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the method with that value (or that name), or null for null or an unknown value
     */
    public static SearchMethod find(final String value) {
        if (value == null) {
            return null;
        }
        for (SearchMethod method : values()) {
            if (method.value.equalsIgnoreCase(value) || method.name().equalsIgnoreCase(value)) {
                return method;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return value;
    }
}

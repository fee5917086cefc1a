/*
 * Lists the Airstream filter values; each keeps a one-letter code in its value field.
 */
package com.amazon.searchapp.retailsearch.client.airstream;

/**
 * Values for filter
 *
 */
public enum AirstreamFilter {
    HOME("H"),
    MENS("M"),
    WOMENS("W");

    private final String value;

    AirstreamFilter(final String value) {
        this.value = value;
    }
}

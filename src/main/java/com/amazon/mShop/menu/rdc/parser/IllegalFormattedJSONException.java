package com.amazon.mShop.menu.rdc.parser;

/**
 * Thrown (or reported) when menu JSON does not have the expected form.
 */
public class IllegalFormattedJSONException extends Exception {
    public IllegalFormattedJSONException(String message) {
        super(message);
    }
}

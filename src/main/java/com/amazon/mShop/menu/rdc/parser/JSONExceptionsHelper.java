/*
 * Builds the exceptions the menu parser hands to its listener, each one adding a fixed message
 * prefix to the detail it is given.
 */
package com.amazon.mShop.menu.rdc.parser;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Builds the exceptions that the parser reports to its listener.
 */
final class JSONExceptionsHelper {

    /**
     * Private so the static factories are used without ever creating an instance.
     */
    private JSONExceptionsHelper() {
    }

    static Exception generateFileNotFoundError(String file) {
        return new FileNotFoundException("Menu data not found: " + file);
    }

    static Exception generateReadingDataError(String message) {
        return new IOException("Failed to read menu data: " + message);
    }

    static Exception generateIllegalFormattedJSONError(String message) {
        return new IllegalFormattedJSONException("Illegal formatted JSON: " + message);
    }
}

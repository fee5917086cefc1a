/*
 * Stand-in for the device's app manager library (com.amazon.appmanager.lib), which no package
 * registry serves.
 */
package com.amazon.appmanager.lib;

/**
 * The marketplace that the caller named is not one that the app manager knows.
 */
public class UnrecognizedMarketplaceException extends Exception {

    public UnrecognizedMarketplaceException(String message) {
        super(message);
    }
}

package com.amazon.mobile.mash.nav;

/**
 * Thrown when a navigation operation of the legacy bridge can't run.
 */
public class MASHNavException extends Exception {
    public MASHNavException(String message) {
        super(message);
    }
}

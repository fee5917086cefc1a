package com.amazon.alexa.sdk.primitives.alexaclient.directives;

/**
 * Thrown when a directive's name has no registered class.
 */
public class UnknownDirectiveException extends Exception {

    private final String mDirectiveClass;

    public UnknownDirectiveException(String message, String directiveClass) {
        super(message);
        mDirectiveClass = directiveClass;
    }

    /**
     * Returns the directive name that has no class.
     */
    public String getDirectiveClass() {
        return mDirectiveClass;
    }
}

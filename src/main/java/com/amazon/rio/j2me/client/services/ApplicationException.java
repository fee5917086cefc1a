package com.amazon.rio.j2me.client.services;

/**
 * An error that the server returned in place of a call's response.
 */
public class ApplicationException extends Exception {

    /**
     * The error code of a call that needs a signed-in customer.
     */
    public static final String USER_NOT_AUTHENTICATED = "UserNotAuthenticated";

    private final String errorCode;

    /**
     * The code is interned, so that a known code is the same String as its constant here.
     */
    public ApplicationException(final String errorCode, final String message) {
        super(message);
        this.errorCode = (errorCode == null) ? null : errorCode.intern();
    }

    public String getErrorCode() {
        return errorCode;
    }
}

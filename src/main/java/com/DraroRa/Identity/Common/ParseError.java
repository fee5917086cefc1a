package com.DraroRa.Identity.Common;

/**
 * Why a web service response could not be read.
 */
public class ParseError {
    private final String mMessage;

    public ParseError(final String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}

package com.amazon.mobile.mash.api;

import com.amazon.mobile.mash.error.MASHError;

/**
 * Thrown by a command that can't run; the command's callback gets the error.
 */
public class CommandException extends Exception {
    private final MASHError mError;

    public CommandException(MASHError error, String message) {
        super(message);
        mError = error;
    }

    public CommandException(MASHError error, String message, Throwable cause) {
        super(message, cause);
        mError = error;
    }

    public MASHError getError() {
        return mError;
    }
}

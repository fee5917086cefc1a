package com.amazon.rio.j2me.common.rsc;

import java.io.IOException;

/**
 * This exception is thrown when the rsc conversion process detects a badly
 * constructed header.
 */
public final class BadRscHeaderException extends IOException {
    //~ Constructors:

    /**
     * Create a new instance of BadRscHeaderException
     *
     * @param msg The error message for this exception
     */
    public BadRscHeaderException(final String msg) {
        // Being an IOException, it is caught by any handler for IOException.
        super(msg);
    }
}

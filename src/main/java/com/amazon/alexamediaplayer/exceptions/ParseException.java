package com.amazon.alexamediaplayer.exceptions;

/**
 * A playlist or stream description could not be parsed.
 */
public class ParseException extends Exception {

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}

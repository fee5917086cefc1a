package com.amazon.clouddrive.library.service.http;

/**
 * The current marketplace left the account's Cloud Drive auth pool; the request can't succeed.
 */
public class AuthPoolChangeTerminalException extends TerminalException {
    public AuthPoolChangeTerminalException(final String detailMessage) {
        super(detailMessage);
    }
}

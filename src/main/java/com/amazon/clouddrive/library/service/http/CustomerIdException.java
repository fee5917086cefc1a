package com.amazon.clouddrive.library.service.http;

/**
 * The service doesn't know the customer (x-amzn-ErrorType CustomerIdError).
 */
public class CustomerIdException extends TerminalException {
    public CustomerIdException() {
        super("CustomerIdError");
    }
}

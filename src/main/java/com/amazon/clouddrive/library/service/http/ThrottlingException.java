package com.amazon.clouddrive.library.service.http;

/**
 * The service asks the client to slow down (x-amzn-ErrorType ThrottlingException); retry later.
 */
public class ThrottlingException extends TransientException {
    public ThrottlingException() {
        super("ThrottlingException");
    }
}

package com.amazon.clouddrive.library.service.http;

/**
 * The account's Cloud Drive storage is full (x-amzn-ErrorType StorageLimitError).
 */
public class StorageLimitException extends TerminalException {
    public StorageLimitException() {
        super("StorageLimitError");
    }
}

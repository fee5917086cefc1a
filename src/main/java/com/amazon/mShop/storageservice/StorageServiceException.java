/*
 * Checked exception for storage failures that pairs a message and optional cause with an
 * ErrorCode, which both constructors store in errorCode.
 */
package com.amazon.mshop.storageservice;

public class StorageServiceException extends Exception {

    private ErrorCode errorCode;

    public StorageServiceException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public StorageServiceException(ErrorCode errorCode, String message, Throwable throwable) {
        super(message, throwable);
        this.errorCode = errorCode;
    }

}

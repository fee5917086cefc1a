/*
 * Base for credential failures that retrying won't fix; AuthErrorException and
 * ForceUpdateException extend it, so one catch covers both.
 */
package com.amazon.clouddrive.library.identity;

/**
 * Getting the credentials failed for good.
 */
public class NonRetryableIdentityException extends IdentityException {
    public NonRetryableIdentityException(final String message) {
        super(message);
    }

    public NonRetryableIdentityException(final String message, final Throwable cause) {
        super(message, cause);
    }
}

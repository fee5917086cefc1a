package com.amazon.sics;

/**
 * A transaction that can't be carried out, e.g. one that would overflow a cache.
 */
public class SicsTransactionException extends SicsException {
    private static final long serialVersionUID = 1L;

    private final SicsError.Type errorType;
    private final SicsError.Cause errorCause;

    public SicsTransactionException(final String message, final SicsError.Type errorType,
            final SicsError.Cause errorCause) {
        super(message);
        this.errorType = errorType;
        this.errorCause = errorCause;
    }

    public final SicsError.Type getErrorType() {
        return errorType;
    }

    public final SicsError.Cause getErrorCause() {
        return errorCause;
    }
}

package com.amazon.sics;

/**
 * A request for a state combination an image can't have, or a release of an image still in use.
 */
public class SicsIllegalStateException extends SicsException {
    private static final long serialVersionUID = 1L;

    private final SicsError error;

    public SicsIllegalStateException(final String message) {
        super(message);
        this.error = new SicsError(message);
    }

    public SicsIllegalStateException(final SicsError error, final Throwable cause) {
        super(error.getDescription(), cause);
        this.error = error;
    }

    public final SicsError getError() {
        return error;
    }
}

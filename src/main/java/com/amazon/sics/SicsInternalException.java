package com.amazon.sics;

/**
 * The SICS internal exception class.  Which describes the SICS error/exception.
 */
class SicsInternalException extends Exception {
    /**
     * Auto-generated serial UID
     */
    private static final long serialVersionUID = -1077753824758755005L;

    /**
     * The throwable is kept in a field rather than passed to the Exception constructor. getCause()
     * and getMessage() therefore do not report it; use getRelatedThrowable and getDescription
     * instead.
     */
    private final SicsError.Type errorType;
    private final SicsError.Cause cause;
    private final String description;
    private final Throwable throwable;

    /**
     * Class constructor specifying the SICS error type and description.
     * @param error Type of the error
     * @param cause The cause of the error
     * @param description Description of the error text
     */
    public SicsInternalException(SicsError.Type error, SicsError.Cause cause,
                                 String description) {
        this.errorType = error;
        this.cause = cause;
        this.description = description;
        this.throwable = null;
    }

    /**
     * Class constructor specifying the SICS error type, description and related throwable.
     *
     * @param error Type of the error
     * @param cause The cause of the error
     * @param description Description of the error text
     * @param t The related throwable
     */
    public SicsInternalException(SicsError.Type error, SicsError.Cause cause, String description, Throwable t) {
        this.errorType = error;
        this.cause = cause;
        this.description = description;
        this.throwable = t;
    }

    /**
     * @return The type of the error that resulted in this exception
     */
    public final SicsError.Type getErrorType() {
        return this.errorType;
    }

    /**
     * @return The exception cause as derived from the error cause.
     */
    public final SicsError.Cause getErrorCause() {
        return this.cause;
    }

    /**
     * @return The informative error description string.
     */
    public final String getDescription() {
        return this.description;
    }
    
    /**
     * @return any associated thrown Throwable that caused this exception.  Will be null if there is no thrown Throwable.
     */
    public final Throwable getRelatedThrowable() {
        return this.throwable;
    }

    /**
     * Builds the Sics error string, including the related throwable if any, otherwise the default string.
     */
    public String toString() {
        // Without a throwable, this appends Exception.toString(), which here gives only the class
        // name because no message is passed up.
        return new StringBuilder().append("Sics Error (").append(this.errorType).append(": ").append(cause).
                append(": '").append(description).append("')\n").append(throwable == null ? super.toString() : throwable.toString()).
                toString();
    }
}

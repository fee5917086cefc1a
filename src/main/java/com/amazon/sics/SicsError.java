package com.amazon.sics;

/**
 * Error object describing an SICS internal error.
 * <p>
 * The error contains several different details about the error that allow you to determine
 * why it occurred and what went wrong.
 * 
 *
 */
public final class SicsError {

    /**
     * The result cause is a specific cause of an error that occurred during
     * loading or decoding of an image.
     * 
     */
    public static enum Cause {
        Unknown,
        BufferSizeReachedMaximum,
        CacheOverFlowError,
        TransactionStackEmptyError,
        DownloadError,
        ReadImageError,
        InvalidDimensions,
        ImageDimesionExceedsError,
        ConversionFailed,
        MemoryAllocationError,
        MemoryAddressFetchError,
        RowAddressFetchError,
        ImageDecompressionError,
        UnexpectedEndOfBuffer,
        BufferSetupError,
        InvalidImageFormat,
        FormatArrayCreateError,
        UTFFileCharFetchError,
        InvalidURL,
        FileOpenError,
        InvalidFileSize,
        FileSizeExceedsError,
        HeaderDataNotFound,
        ImageDataNotFound,
        HeaderElementsNotFound,
        ImageElementsNotFound,
        FileNotFound,
        DecodingNotSupported,
        InvalidHeader,
        AndroidBitmapGetInfoFailed,
        BitmapFormatNotValid,
        AndroidBitmapLockPixelsFailed,
        FileReadError,
        FileSeekError
    }

    /**
     * The result type is an enumeration that maps to a more general error
     * that happened during loading or decoding of the image.
     *
     */
    public static enum Type {
        /**
         * Type is the broad category of a failure. Cause gives the specific reason.
         */
        OpenFileError, DownloadError, ImageDecodingError, CacheOverflowError, Other
    }

    private final IFileIdentifier fileId;

    private final String description;

    private final Type errorType;

    private final Cause cause;

    private final Throwable relatedThrowable;

    /*package*/SicsError(final String description) {
        // An error built with only a description gets no file id or throwable, Type.Other and
        // Cause.Unknown.
        this(null, description, null, Type.Other, Cause.Unknown);
    }

    /*package*/SicsError(final IFileIdentifier fileId, final String description) {
        this(fileId, description, null, Type.Other, Cause.Unknown);
    }

    /*package*/SicsError(final IFileIdentifier fileId, final String description,
            final Throwable relatedException, final Type error, final Cause cause) {
        // All fields are final and there are no setters, so an error never changes after
        // construction.
        this.fileId = fileId;
        this.description = description;
        this.errorType = error;
        this.cause = cause;
        this.relatedThrowable = relatedException;
    }

    /**
     * File ID associated with the erroneous file.
     */
    public final IFileIdentifier getFileId() {
        return fileId;
    }

    /**
     * Human-readable description of the error
     */
    public final String getDescription() {
        return description;
    }

    /**
     * The type of error that occurred.
     */
    public final Type getErrorType() {
        return errorType;
    }

    /**
     * The error cause of the error that occurred.
     */
    public final Cause getErrorCause() {
        return cause;
    }

    /**
     * The Throwable object associated with the error,
     * or null if there was none.
     */
    public final Throwable getRelatedThrowable() {
        return relatedThrowable;
    }

    @Override
    public final int hashCode() {
        // Hashes the same five fields that equals compares, so equal errors hash alike. A null
        // field counts as 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + ((errorType == null) ? 0 : errorType.hashCode());
        result = prime * result + ((cause == null) ? 0 : cause.hashCode());
        result = prime * result + ((fileId == null) ? 0 : fileId.hashCode());
        result = prime * result + ((relatedThrowable == null) ? 0 : relatedThrowable.hashCode());
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof is enough here because the class is final, which keeps equals symmetric.
        if (!(obj instanceof SicsError)) {
            return false;
        }
        final SicsError other = (SicsError)obj;
        if (description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!description.equals(other.description)) {
            return false;
        }
        // Enum constants are compared by identity.
        if (errorType != other.errorType) {
            return false;
        }
        if (cause != other.cause) {
            return false;
        }
        if (fileId == null) {
            if (other.fileId != null) {
                return false;
            }
        } else if (!fileId.equals(other.fileId)) {
            return false;
        }
        if (relatedThrowable == null) {
            if (other.relatedThrowable != null) {
                return false;
            }
        } else if (!relatedThrowable.equals(other.relatedThrowable)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "SicsError [fileId=" + fileId + ", description=" + description + ", error="
                + errorType + ", cause=" + cause + ", relatedException=" + relatedThrowable + "]";
    }
}

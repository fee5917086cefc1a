package com.amazon.dcp.ota;

/**
 * The OTASideloadException represents a sideload exception seen by the OTA
 * client. Each exception will contain an ErrorType that generalizes error
 * encountered.
 */
public class OTASideloadException extends Exception
{
    /**
     * Version identifier for this Serializable class (should you want to
     * serialize it)
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ErrorType that indicates why the sideload install request failed
     */
    private final ErrorType mErrorType;

    /**
     * An enumeration of the error types supported by the OTA Sideload
     * exception.
     */
    public enum ErrorType {
        /**
         * The integers, not the declaration order, identify each type; keep them distinct, since
         * fromValue returns the first constant whose value matches.
         */
        None(0),
        LowBatt(1),
        NotEnoughDiskSpace(2),
        FileNotFound(3),
        Downgrade(4),
        InvalidSignature(5),
        InvalidFile(6),
        // Unknown type
        Unknown(Integer.MAX_VALUE);

        /**
         * The associated integer value of this enum.
         */
        private final int mValue;

        /**
         * Constructs an ErrorType from an integer.
         * @param value the integer.
         */
        private ErrorType(int value) {
            mValue = value;
        }

        /**
         * Converts an integer value to its ErrorType equivalent.
         * @param value the integer.
         * @return the ErrorType equivalent.
         */
        public static ErrorType fromValue(int value) {
           // Linear scan over all constants; an integer with no match, such as 7 or -1, maps to
           // Unknown instead of throwing.
           for(ErrorType t : values()) {
               if (t.value() == value) {
                   return t;
               }
           }
           // Integer.MAX_VALUE also lands on Unknown, but through the match above because it is
           // Unknown's own value.
           return Unknown;
        }

        /**
         * Returns the integer equivalent for this enum.
         */
        public final int value() {
            return mValue;
        }
    };

    /**
     * Protected constructor that creates an sideload exception from an
     * ErrorType
     * @param errorType the ErrorType that triggered the failure
     */
    protected OTASideloadException(ErrorType errorType) {
        mErrorType = errorType;
    }

    /**
     * Protected constructor that creates an sideload exception from an
     * ErrorType and Throwable
     * @param errorType the ErrorType that triggered the failure
     * @param cause the throwable cause
     */
    protected OTASideloadException(ErrorType errorType, Throwable cause) {
        // Only this constructor records a cause; the single-argument form leaves getCause() null.
        super(cause);
        mErrorType = errorType;
    }

    /**
     * Gets the error type for this exception.
     * @return the error type
     */
    public ErrorType getErrorType() {
        return mErrorType;
    }
}

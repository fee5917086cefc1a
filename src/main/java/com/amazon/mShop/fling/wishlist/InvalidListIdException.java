package com.amazon.mShop.fling.wishlist;

/**
 * Exception thrown when a valid wish list Id does not exist
 *
 */
public class InvalidListIdException extends Exception {

	/**
	 * Checked exception, so callers must catch or declare it; the fixed serial id keeps serialized
	 * forms compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor
	 */
	public InvalidListIdException() {
		// Message and cause both stay null.
		super();
	}

	/**
	 * Constructs a new exception with the specified detail message. The cause
	 * is not initialized, and may subsequently be initialized by a call to
	 * initCause.
	 * 
	 * @param detailMessage
	 *            - the detail message. The detail message is saved for later
	 *            retrieval by the getMessage() method.
	 */
	public InvalidListIdException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new exception with the specified detail message and cause.
	 * <p>
	 * Note that the detail message associated with cause is not automatically
	 * incorporated into this exception's detail message.
	 * 
	 * @param message
	 *            - the detail message (which is saved for later retrieval by
	 *            the getMessage() method).
	 * @param cause
	 *            - the cause (which is saved for later retrieval by the
	 *            getCause() method). (A null value is permitted, and indicates
	 *            that the cause is nonexistent or unknown.)
	 */
	public InvalidListIdException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new exception with the specified cause and a detail message
	 * of (cause==null ? null : cause.toString()) (which typically contains the
	 * class and detail message of cause). This constructor is useful for
	 * exceptions that are little more than wrappers for other throwables (for
	 * example, AccessControlException).
	 * 
	 * @param cause
	 *            - the cause (which is saved for later retrieval by the
	 *            getCause() method). (A null value is permitted, and indicates
	 *            that the cause is nonexistent or unknown.)
	 */
	public InvalidListIdException(Throwable cause) {
		// Message becomes cause.toString(), or null when cause is null.
		super(cause);
	}

}

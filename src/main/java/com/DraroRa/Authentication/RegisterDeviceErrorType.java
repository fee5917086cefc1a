package com.DraroRa.Authentication;

/**
 *
 * Error types for RegisterDevice API.
 *
 */
public enum RegisterDeviceErrorType {
	/**
	 * Customer was not found.
	 */
	RegisterDeviceErrorTypeCustomerNotFound("Customer Not Found"),

	/**
	 * The device is already registered.
	 */
	RegisterDeviceErrorTypeDeviceAlreadyRegistered(
			"Device Already Registered"),

	/**
	 * The device name is already in use.
	 */
	RegisterDeviceErrorTypeDuplicateDeviceName("Duplicate Device Name"),

	/**
	 * The error type was not recognized.
	 */
	RegisterDeviceErrorTypeUnrecognized("Unrecognized");

	/**
	 * Label fixed for each constant when it is declared. Only the constructor sets it.
	 */
	private String mErrorString;

	private RegisterDeviceErrorType(String errorString) {
		mErrorString = errorString;
	}

	/**
	 *
	 * @return A {@link String} of the error type.
	 */
	public final String getErrorString() {
		// Returns the fixed label, such as "Duplicate Device Name", not the constant name.
		return mErrorString;
	}
}

/*
 * Immutable result of one upload attempt: a success flag, the raw reply text when one was read,
 * and the exception when the attempt threw. AsyncAddImageItem builds it in the background and
 * reads it in onPostExecute.
 */
package com.amazon.mShop.fling.wishlist;

/**
 * AsyncTask Result object
 *
 */
class AddImageItemResult {

	private final boolean mSuccess;
	private final String mResponse;
	private final Exception mException;
	
	@Override
	public String toString() {
		return "AddImageItemResponse [success=" + mSuccess + ", response="
				+ mResponse + ", exception=" + mException + "]";
	}

	public AddImageItemResult(boolean success, String response, Exception exception) {
		mSuccess = success;
		mResponse = response;
		mException = exception;
	}

	public boolean getSuccess() {
		return mSuccess;
	}

	public String getResponse() {
		return mResponse;
	}

	public Exception getException() {
		return mException;
	}
	
}

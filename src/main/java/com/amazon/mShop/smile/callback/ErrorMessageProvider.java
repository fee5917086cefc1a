package com.amazon.mShop.smile.callback;

/**
 * Carries the message of the last error of a flow, for the one who handles the error callback.
 */
public interface ErrorMessageProvider {

    String getErrorMessage();

    void setErrorMessage(String errorMessage);
}

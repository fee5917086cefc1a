package com.amazon.internationalization.service.localization.preferences;

/**
 * Told how a save of the customer's marketplace and language preferences ended.
 */
public interface CustomerPreferencesSaverCallback {
    void onSuccess(String result);

    void onFail(String error);
}

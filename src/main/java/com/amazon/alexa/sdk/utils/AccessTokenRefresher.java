package com.amazon.alexa.sdk.utils;

import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.google.common.base.Preconditions;

/**
 * Fetches the customer's access token from the settings off the calling thread, and hands it to
 * a callback. No token means no callback.
 */
public class AccessTokenRefresher {

    private static final String TAG = AccessTokenRefresher.class.getSimpleName();

    private final AlexaSettingsService mAlexaSettingsService;

    public AccessTokenRefresher(AlexaSettingsService alexaSettingsService) {
        mAlexaSettingsService = Preconditions.checkNotNull(alexaSettingsService);
    }

    public void fetchToken(final SuccessCallback successCallback) {
        Preconditions.checkNotNull(successCallback);
        Threader.executeOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                String accessToken;
                try {
                    accessToken = mAlexaSettingsService.getAccessToken();
                } catch (IllegalStateException e) {
                    Logger.e(TAG, "No access token provider", e);
                    return;
                }
                if (accessToken == null) {
                    Logger.w(TAG, "No access token available");
                    return;
                }
                successCallback.onTokenRetrieved(accessToken);
            }
        });
    }

    /**
     * Receives the access token once it has been fetched.
     */
    public interface SuccessCallback {
        void onTokenRetrieved(String accessToken);
    }
}

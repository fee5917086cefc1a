package com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer;

import android.util.Log;

import javax.annotation.Nullable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls the offline pickup (Eliott) service for the customer's pickup details.
 */
public class APEliottServiceAccessor {
    private static final String TAG = APEliottServiceAccessor.class.getSimpleName();

    private final String eliottAPIURL;
    private final OkHttpClient okHttpClient;

    public APEliottServiceAccessor(String eliottAPIURL, OkHttpClient okHttpClient) {
        this.eliottAPIURL = eliottAPIURL;
        this.okHttpClient = okHttpClient;
    }

    /**
     * Blocks for the response, so it runs off the main thread.
     *
     * @return the body of a successful response, or null
     */
    @Nullable
    public String getPickupDetails(String accessToken) {
        final Request request = new Request.Builder()
                .url(eliottAPIURL)
                .header("x-amz-access-token", accessToken)
                .build();
        try (Response response = okHttpClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.e(TAG, "Pickup details request failed: " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while requesting pickup details.", e);
            return null;
        }
    }
}

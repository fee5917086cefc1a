/*
 * Fetches the referral text message in a background loader. It sends a signed GET to the message
 * template URL and returns the "message" field of the JSON body. Any failure records a metric and
 * yields null.
 */
package com.amazon.mShop.paidreferrals.contactselector;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.amazon.mShop.paidreferrals.contactselector.metrics.ReferralsMetricsLogger;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the customer's referral text message (its "message" in the message template service's JSON answer).
 * The result is null when it can't be had.
 */
public class FetchSmsMessageAsyncTaskLoader extends AsyncTaskLoader<String> {

    private static final String TAG = FetchSmsMessageAsyncTaskLoader.class.getSimpleName();
    private static final String MESSAGE_JSON_KEY = "message";

    public FetchSmsMessageAsyncTaskLoader(final Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Each start of the loader runs loadInBackground again; nothing here keeps an earlier
        // result to hand back instead.
        forceLoad();
    }

    @Override
    public String loadInBackground() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ReferralsUrlUtils.getMessageTemplateUrl()).openConnection();
            connection.setRequestMethod("GET");
            // The cookies and token must be set before getResponseCode, because that call sends
            // the request.
            NetworkUtil.setCookiesAndMapToken(connection);
            // Any status other than 200 falls through to the failure metric and a null result.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final String body = NetworkUtil.getStringFromInputStream(connection.getInputStream(), "UTF-8");
                // A body without a "message" key throws a JSONException, which the catch below
                // handles like a network error.
                return new JSONObject(body).getString(MESSAGE_JSON_KEY);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception while fetching the text message.", e);
        } finally {
            // Runs on every path, including the successful return above.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only on a non-200 status or an exception.
        ReferralsMetricsLogger.getInstance().logGetSmsMessageFailed();
        return null;
    }
}

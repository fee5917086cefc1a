/*
 * Fetches one smart card for an ASIN with a blocking HTTP request and returns it, or null on any
 * failure. The base URL comes from the data store key "currentSmartCardServiceUrl" only in
 * debuggable builds, and from a config resource otherwise. A getSmartCard path, the ASIN and a
 * marketplace taken from the current locale's country are then appended. A CallObserver records
 * the start, the response, and either completion or failure. HTTP status 300 or above, malformed
 * JSON and an empty smart card all end as null.
 */
package com.amazon.windowshop.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mShop.android.net.CallObserver;
import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.platform.WindowshopLocale;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.R;
import com.amazon.windowshop.sipflow.SmartCard;
import com.amazon.windowshop.sipflow.SmartCardRequest;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class for getting smart card from smart card service
 *
 */

public final class SmartCardServiceClient {

    /**
     * Names the call for CallObserver, so its timing and failures are reported as SmartCardService
     * getSmartCard.
     */
    public static final ServiceCallIdentifier sSmartCardServiceIdentifier = new ServiceCallIdentifier(
            "SmartCardService", "getSmartCard");

    public static SmartCard getSmartCard(final SmartCardRequest scr) {		
        String asin = scr.getAsin();
        String preferredSmartCardServiceURL = null;
        SmartCard smartCard = null;

        if (AppUtils.isAppDebuggable()) {
            preferredSmartCardServiceURL = AndroidPlatform.getInstance().getDataStore().getString(
                    "currentSmartCardServiceUrl");
        }
        // A debug override that is missing or empty falls back to the configured URL.
        if (TextUtils.isEmpty(preferredSmartCardServiceURL)) {
            int preferredSmartCardServiceURLConfig = R.string.config_smart_card_serviceURL;
            Context context = AndroidPlatform.getInstance().getApplicationContext();

            preferredSmartCardServiceURL = ConfigUtils.getString(context,
                    preferredSmartCardServiceURLConfig);
        }

        AppLocale locale = WindowshopLocale.getCurrent();
        String country = locale.country;

        // the marketplace for "gb" is "uk"
        if (country.equals("gb")) {
            country = "uk";
        }

        // A base with path /svc and a gb locale gives path /svc/getSmartCard with query
        // identifier=<asin>&marketplace=uk.
        String smartCardServiceURL = Uri.parse(preferredSmartCardServiceURL).buildUpon()
                                         .appendPath("getSmartCard")
                                         .appendQueryParameter("identifier", asin)
                                         .appendQueryParameter("marketplace", country)
                                         .toString();

        CallObserver observer = CallObserver.start(sSmartCardServiceIdentifier);

        HttpURLConnection connection = null;
        try {
            connection = HttpFetcher.getConnection(smartCardServiceURL);

            connection.connect();

            // Redirects count as failures too; the thrown IOException carries the code and message
            // to the catch below and so into onFailed.
            if (connection.getResponseCode() >= 300) {
                throw new IOException(connection.getResponseCode() + " " +
                        connection.getResponseMessage());
            }

            // The response is marked received before the body is read, so read or parse failures
            // are still reported afterwards through onFailed.
            observer.onResponseReceived();

            String strJson = Util.getString(connection.getInputStream(), "UTF-8");
            JSONObject jsonObj = new JSONObject(strJson.trim());

            // Clearing the reference after closing stops the finally block from disconnecting a
            // second time.
            HttpFetcher.closeConnection(connection);
            connection = null;

            // The smartCard member is read as a string and parsed again as an object; a missing
            // member throws JSONException and ends in onFailed.
            JSONObject smartCardObj = new JSONObject(jsonObj.getString("smartCard"));

            // An empty object means the service had no card for this ASIN, so the call is reported
            // failed and null is returned.
            if (smartCardObj.length() != 0) {
                observer.onComplete();
                smartCard = new SmartCard(smartCardObj);
            } else {
                observer.onFailed(String.format("No smart card found for the input asin %s",
                        scr.getAsin()));
            }
        } catch (JSONException ex) {
            observer.onFailed(ex.toString());
        } catch (IOException ex) {
            observer.onFailed(ex.toString());
        } finally {
            // Reached with a live connection only when an exception occurred before
            // closeConnection ran.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return smartCard;
    }


}

/*
 * Fetches a GPS-status document in the background and returns it to a delegate on the main thread.
 * doInBackground builds an HTTPS GET URL from the current domain, the given path and the device
 * and country query parameters. get sends the request with the WebView cookies for the domain and
 * parses the JSON body into a GPSStatusModel. Metric markers are logged for network failure, parse
 * failure and success. onPostExecute then calls the delegate according to whether a model came
 * back or an exception was recorded.
 */
package com.amazon.mShop.location;

import android.net.Uri;
import android.os.AsyncTask;

import com.amazon.mShop.location.model.GPSStatusModel;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.Closer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class GPSStatusFetcher extends AsyncTask<String, Void, GPSStatusModel> {

    private String path ;
    private GPSStatusFetcherTaskDelegate gpsStatusFetcherTaskDelegate;
    /**
     * Written by get on the worker thread and read in onPostExecute on the main thread, which
     * AsyncTask runs after doInBackground has returned.
     */
    private Throwable failure;

    public interface GPSStatusFetcherTaskDelegate {
        void onSuccess(GPSStatusModel gpsStatus);

        void onFailure(Throwable t);
    }

    GPSStatusFetcher(final String path, final GPSStatusFetcherTaskDelegate gpsStatusFetcherTaskDelegate) {
        this.path = path;
        this.gpsStatusFetcherTaskDelegate = gpsStatusFetcherTaskDelegate;
    }

    @Override
    protected GPSStatusModel doInBackground(String... params) {
        Localization localization = ShopKitProvider.getService(Localization.class);
        // Stays empty when no application locale is set, so the countryCode parameter is then sent
        // with an empty value.
        String countryCode = "";
        if (localization.getCurrentApplicationLocale() != null) {
            countryCode = localization.getCurrentApplicationLocale().getCountry();
        }

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(LocationTaskUtils.getCurrentDomain())
                .path(path)
                .appendQueryParameter("deviceType", "mobileApp")
                .appendQueryParameter("countryCode", countryCode)
                .build();

        return get(builder.toString());
    }

    private GPSStatusModel get(final String udpateAddressUrl) {
        // The Closer holds the response stream so the finally block closes it whether parsing
        // succeeds or throws.
        Closer closer = Closer.create();
        GPSStatusModel gpsStatusModel = null;
        try {
            URL url = new URL(udpateAddressUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Cookie", LocationTaskUtils.getCookiesFromWebView(LocationTaskUtils.getAmazonDomain()));
            BufferedInputStream bufferedInputStream = closer.register(new BufferedInputStream(
                    httpURLConnection.getInputStream()));
            gpsStatusModel = getGPSStatusModelFromString(LocationTaskUtils.readResponseAsString(bufferedInputStream));
        } catch (Throwable e) {
            // Catching Throwable also records runtime errors; the model stays null and
            // onPostExecute reports this failure.
            failure = e;
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS
                    .get("gps_auto_detection_status_fetch_net_failure"));
            DebugUtil.Log.e(getClass().getSimpleName(), "Exception in get Method", e);
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                DebugUtil.Log.e(getClass().getSimpleName(), "Exception while closing streams ", e);
            }
        }
        return gpsStatusModel;
    }

    /**
     * Method to convert json string into GPSStatusModel object.
     *
     * @param gpsStatusJSonStr represents the json string to be converted in GPSStatusModel object.
     * @return Instance of GPSStatusModel, or null if the string is empty or cannot be parsed.
     */
    private GPSStatusModel getGPSStatusModelFromString(final String gpsStatusJSonStr) {
        // A null or empty body yields a null model without logging the parse-failure marker.
        if(StringUtils.isEmpty(gpsStatusJSonStr)) {
            return null;
        }

        ObjectMapper mapper = new ObjectMapper();
        // Turned off so that extra JSON fields not declared in GPSStatusModel do not make parsing
        // fail.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        GPSStatusModel gpsStatusModel;
        try {
            gpsStatusModel = mapper.readValue(gpsStatusJSonStr, GPSStatusModel.class);
        } catch (IOException e) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS
                    .get("gps_auto_detection_status_fetch_failure"));
            return null;
        }
        RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS
                .get("gps_auto_detection_status_fetch_success"));
        return gpsStatusModel;
    }


    @Override
    protected void onPostExecute(GPSStatusModel gpsStatusModel) {
        super.onPostExecute(gpsStatusModel);
        // onSuccess needs a non-null model and onFailure needs a recorded exception; each callback
        // also needs a delegate.
        if (gpsStatusModel != null && gpsStatusFetcherTaskDelegate != null) {
            gpsStatusFetcherTaskDelegate.onSuccess(gpsStatusModel);
        }
        if (failure != null && gpsStatusFetcherTaskDelegate != null) {
            gpsStatusFetcherTaskDelegate.onFailure(failure);
        }
    }
}

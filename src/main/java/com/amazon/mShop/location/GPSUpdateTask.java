/*
 * Sends a POST to an address-update URL with the WebView cookies for the domain and judges the
 * result from the JSON response. post handles the connection and stream cleanup, and
 * readUpdateResponse decides success from two response fields. The delegate callbacks are made
 * from inside doInBackground, so they run on the worker thread, not the main thread. The Boolean
 * result is true only when both response fields equal "1".
 */
package com.amazon.mShop.location;

import android.os.AsyncTask;

import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.DebugUtil;
import com.google.common.io.Closer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/*
    Makes a POST request to the given update path and reports the result to the delegate.
 */
class GPSUpdateTask extends AsyncTask<String, Void, Boolean> {

    private String path;
    private GPSUpdateTaskDelegate gpsUpdateTaskDelegate;

    public interface GPSUpdateTaskDelegate {
        void updateSuccess(String responseJSon);

        void updateFailure(String responseJSOn);
    }

    GPSUpdateTask(final String path, final GPSUpdateTaskDelegate gpsUpdateTaskDelegate) {
        this.gpsUpdateTaskDelegate = gpsUpdateTaskDelegate;
        this.path = path;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The path given to the constructor is used as the full request URL.
        return post(path);
    }

    private Boolean post(final String udpateAddressUrl) {
        Boolean isSuccess = false;
        Closer closer = Closer.create();
        try {
            URL url = new URL(udpateAddressUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Cookie", LocationTaskUtils.getCookiesFromWebView(LocationTaskUtils.getAmazonDomain()));
            // Registered with the Closer so the request stream is closed in the finally block; no
            // body bytes are written before the response code is read.
            OutputStream bufferedOutputStream = closer.register(httpURLConnection.getOutputStream());

            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK || gpsUpdateTaskDelegate == null) {
                // readUpdateResponse reads the body, decides success and makes the delegate
                // callback.
                InputStream bufferedInputStream = closer.register(httpURLConnection.getInputStream());
                isSuccess = readUpdateResponse(bufferedInputStream);
            } else {
                gpsUpdateTaskDelegate.updateFailure("");
            }

        } catch (Exception e) {
            // Any exception, including JSON parsing of the body, ends here: the delegate gets the
            // message, the failure marker is logged and the result stays false.
            if (gpsUpdateTaskDelegate != null) {
                gpsUpdateTaskDelegate.updateFailure(e.getMessage());
            }
            DebugUtil.Log.e(getClass().getSimpleName(), e.getMessage());
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS
                    .get("gps_auto_detection_update_net_failure"));
            e.printStackTrace();
        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                DebugUtil.Log.e(getClass().getSimpleName(), "Exception while closing streams ", e);
            }
        }
        return isSuccess;
    }

    /**
     * Method to read the response as string and call back the listener delegate.
     *
     * @return true, if address update successful, false otherwise.
     */
    private boolean readUpdateResponse(final InputStream bufferedInputStream) throws IOException, JSONException {
        // Missing keys default to "0" and count as failure; for example,
        // {"sembuUpdated":"1","isValidAddress":"0"} logs the failure marker, calls updateFailure
        // with the raw body and returns false.
        String responseAsString = LocationTaskUtils.readResponseAsString(bufferedInputStream);
        JSONObject responseJSOn = new JSONObject(responseAsString);
        String sembuUpdated = responseJSOn.optString("sembuUpdated", "0");
        String isValidAddress = responseJSOn.optString("isValidAddress", "0");
        // Both fields must equal "1"; only then are the success marker and updateSuccess used,
        // with the raw response text.
        if (sembuUpdated.equals("1") &&
                isValidAddress.equals("1")) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS
                    .get("gps_auto_detection_update_success"));
            if(gpsUpdateTaskDelegate != null) {
                gpsUpdateTaskDelegate.updateSuccess(responseAsString);
            }
            return true;
        }
        RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS
                .get("gps_auto_detection_update_failure"));
        if (gpsUpdateTaskDelegate != null) {
            gpsUpdateTaskDelegate.updateFailure(responseAsString);
        }
        return false;
    }
}

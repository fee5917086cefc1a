/*
 * Background task that posts an address update and reports the result through LocationDelegate.
 * doInBackground takes the URL from its first parameter, lets the delegate prepare its views, and
 * calls post. post sends a POST request carrying the web view cookies and a form-encoded
 * Content-Type. readUpdateResponse parses a 200 response: success needs sembuUpdated and
 * isValidAddress both "1", and the address field then becomes an AddressModel passed to
 * handleSuccessfulAddressUpdate. Other status codes, unsuccessful responses and exceptions call
 * handleAddressUpdateFailure with an error string, and the last two also log a ref marker with
 * updateContext appended.
 */
package com.amazon.mShop.location;

import android.os.AsyncTask;

import com.amazon.mShop.location.model.AddressModel;
import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.util.DebugUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.Closer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class UpdatePinCodeTask extends AsyncTask<String, Void, Boolean> {

    private LocationDelegate locationDelegate;
    /**
     * Appended to each ref marker logged here and passed with each delegate callback.
     */
    private String updateContext;

    UpdatePinCodeTask(final LocationDelegate locationDelegate, final String updateContext) {
        this.locationDelegate = locationDelegate;
        this.updateContext = updateContext;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Extra params are ignored. With no params, url stays null, the URL constructor throws,
        // and post takes the network-error path.
        String url = null;
        if (params.length > 0) {
            url = params[0];
        }
        // Handle pre update view changes
        locationDelegate.handlePreUpdateViewChanges();
        return post(url);
    }

    /**
     * Post to the address-update endpoint
     */
    private Boolean post(final String url) {
        // Stays FALSE unless readUpdateResponse reports success; every failure path returns it
        // unchanged.
        Boolean result = Boolean.FALSE;
        InputStream serverResponseStream = null;
        OutputStream outputStream = null;

        // Ensure stream closures
        final Closer closer = Closer.create();

        try {
            final URL addressUpdateUrl = new URL(url);
            final HttpURLConnection client = (HttpURLConnection) addressUpdateUrl.openConnection();

            //add required header fields
            client.setRequestMethod(LocationWidgetUtils.POST);
            final String fetchedCookies = LocationTaskUtils.getCookiesFromWebView(LocationTaskUtils.getAmazonDomain());
            addCookiesToURLConnection(client, fetchedCookies);
            // Headers are set before the output stream is opened, because request properties
            // cannot be changed once the connection is connected.
            setHttpHeader(client);

            outputStream = closer.register(client.getOutputStream());

            // Blocks until the server answers, sending the request first if it has not been sent.
            final int responseCode = client.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || locationDelegate == null) {
            	serverResponseStream = closer.register(client.getInputStream());
                // Read response into string
            	result = readUpdateResponse(serverResponseStream);
            } else {
                // locationDelegate will not be null.
                locationDelegate.handleAddressUpdateFailure(main.locux.R.string.loc_ux_internal_error, updateContext);
            }
        }
        catch (final Exception e) {
            // The marker is the mapped value with the context appended directly; for example,
            // context "cart" gives "loc_ux_update_net_errorcart". Any exception lands here,
            // including JSON parsing and address mapping errors thrown from readUpdateResponse.
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get(LocationWidgetUtils.UPDATE_NET_ERROR) + updateContext);
            if (locationDelegate != null) {
            	DebugUtil.Log.e(getClass().getSimpleName(), e.getMessage());
                locationDelegate.handleAddressUpdateFailure(main.locux.R.string.loc_ux_network_error, updateContext);
            }
            e.printStackTrace();
        }
        finally {
            // Close Streams
            try {
            	closer.close();
            }
            catch (final IOException ioExcepion) {
            	DebugUtil.Log.e(getClass().getSimpleName(), "Exception while closing streams ", ioExcepion);
            }
        }
        return result;
    }

    /**
     * Adds the required Cookies to the HTTP URLConnection
     */
    private void addCookiesToURLConnection(final HttpURLConnection urlConnection, final String fetchedCookies) {
        urlConnection.setRequestProperty(LocationWidgetUtils.COOKIE, fetchedCookies);
    }

    /**
     * Sets the content type header on the HTTP URLConnection
     * @param urlConnection - URLConnection
     */
    private void setHttpHeader(final HttpURLConnection urlConnection) {
        // No Content-Type is set before this call in post, so the form-encoded default applies. An
        // existing value such as "application/json" would become "application/json;charset=UTF-8".
        final String contentTypeValue = urlConnection.getRequestProperty(LocationWidgetUtils.CONTENT_TYPE);
        if (contentTypeValue == null || "".equals(contentTypeValue.trim())) {
            urlConnection.setRequestProperty(LocationWidgetUtils.CONTENT_TYPE, "application/x-www-form-urlencoded;charset=UTF-8");
        } else {
            urlConnection.setRequestProperty(LocationWidgetUtils.CONTENT_TYPE, contentTypeValue.trim().concat(";charset=UTF-8"));
        }
    }

    /**
     * Read the response as string and process the address if update is valid
     * @param serverResponseStream - Inputstream
     * @return Return true if the address update is valid and returns a valid response
     * @throws IOException - thrown when failed to read url stream
     * @throws JSONException - thrown when failed to parse response as Json
     */
    private Boolean readUpdateResponse(
    	final InputStream serverResponseStream) throws IOException, JSONException {
		final String response = LocationTaskUtils.readResponseAsString(serverResponseStream);
		final JSONObject updateResponseObject = new JSONObject(response);
        // optString returns "" for a missing key and the text form of any other value, so a
        // numeric 1 in the JSON also matches "1". Both fields must match for success.
        final String isSembuUpdated = updateResponseObject.optString(LocationWidgetUtils.SEMBU_UPDATED, "");
        final String isValidAddress = updateResponseObject.optString(LocationWidgetUtils.IS_VALID_ADDRESS, "");
        if (LocationWidgetUtils.SUCCESS_CODE.equals(isSembuUpdated) && "1".equals(isValidAddress)) {
            final ObjectMapper mapper = new ObjectMapper();
            // Unknown address fields are skipped instead of failing. A malformed or empty address
            // value still throws, which post catches and reports as a network error.
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            final AddressModel updatedAddress = mapper.readValue(updateResponseObject.optString(LocationWidgetUtils.ADDRESS_STR), AddressModel.class);
            locationDelegate.handleSuccessfulAddressUpdate(updateContext, updatedAddress);
            return Boolean.TRUE;
        } else {
            // Failure
            RefMarkerMetricsRecorder.getInstance().logRefMarker(LocationWidgetUtils.REF_MARKER_MAPPINGS.get(LocationWidgetUtils.UPDATE_ERROR) + updateContext);
            // The update-error marker is logged just above with the context appended; this line
            // then reports the pin code error string to the delegate.
            locationDelegate.handleAddressUpdateFailure(main.locux.R.string.loc_ux_update_pin_code_error, updateContext);
            return Boolean.FALSE;
        }
	}
}

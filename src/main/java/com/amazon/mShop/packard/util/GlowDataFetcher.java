/*
 * Fetches the location label model over HTTPS on an AsyncTask background thread and hands it to a
 * GlowDataFetcherListener. doInBackground builds the request URL from the constructor fields, and
 * get sends it with the WebView's cookies and an optional Referer. get then parses the JSON body
 * into a GlowViewModel and passes it to the listener from the background thread. onPostExecute
 * runs on the main thread and calls onPostDataFetch whether or not the fetch succeeded. Attempts,
 * failures and durations are reported through GlowMetricUtils.
 */
package com.amazon.mShop.packard.util;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;
import com.amazon.mShop.module.shopkit.PhoneLibShopKitModule;
import com.amazon.mShop.packard.GlowDataFetcherListener;
import com.amazon.mShop.packard.model.GlowViewModel;
import com.amazon.mShop.util.DebugUtil;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.Closer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 *
 * Obtains the delivery location label from the glow endpoint.
 */
public class GlowDataFetcher extends AsyncTask<String, Void, GlowViewModel> {
    private GlowDataFetcherListener listener;
    private String pageType;
    private String store;
    private String pageURL;
    private String aisTransitionState;

    public GlowDataFetcher(GlowDataFetcherListener listener, String pageType, String store, String pageURL,
                           String aisTransitionState) {
        this.listener = listener;
        this.pageType = pageType;
        this.store = store;
        this.pageURL = pageURL;
        this.aisTransitionState = aisTransitionState;
    }

    @Override
    protected GlowViewModel doInBackground(final String... params) {
        String url = new Uri.Builder()
                .scheme("https")
                .authority(getAmazonDomain())
                .path("gp/glow/get-location-label.html")
                .appendQueryParameter("pageType", pageType)
                .appendQueryParameter("storeContext", store)
                .appendQueryParameter("deviceType", PackardUtils.getDeviceTypeUrlParam())
                .appendQueryParameter("osType", "android")
                .appendQueryParameter("aisTransitionState", aisTransitionState)
                .build().toString();
        return get(url);
    }

    /**
     * Perform a GET request to the given url. Pass the GlowViewModel read from the
     * response to the listener.
     *
     * @param serviceURL base url to request.
     */
    private GlowViewModel get(String serviceURL) {
        // Start time for the timer metric, which is logged only when the whole request succeeds.
        long requestTimerStart = System.currentTimeMillis();
        Closer closer = Closer.create();
        GlowViewModel result = null;
        try {
            GlowMetricUtils.getInstance().logCountMetric("glow_subnav_locationLabel_get_attempt");

            URL url = new URL(serviceURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Sends the cookies that the WebView holds for this URL, so the request carries the
            // same cookies as pages loaded there.
            urlConnection.setRequestProperty("Cookie", getCookiesFromWebView(serviceURL));
            if (!TextUtils.isEmpty(pageURL)) {
                urlConnection.setRequestProperty("Referer", pageURL);
            }

            // Registered with the Closer so the finally block closes the stream on every path. For
            // an HTTP error status, getInputStream throws and control goes to the catch below.
            BufferedInputStream inputStream =
                    closer.register(new BufferedInputStream(urlConnection.getInputStream()));

            result = readGlowLabel(inputStream);

            // A body of JSON null makes readValue return null, so this line throws and get returns
            // null.
            result.setPageURL(pageURL);

            DebugUtil.Log.i(getClass().getSimpleName(), "getLocationLabel response result.getGlowShouldBeVisible(): " + result.getGlowShouldBeVisible());

            // Runs on the background thread, before onPostExecute.
            listener.setGlowViewModel(result);
            GlowMetricUtils.getInstance().logTimer("glow_subnav_locationLabel_get_timer", requestTimerStart, System.currentTimeMillis());
        } catch (Throwable t) {
            RefMarkerMetricsRecorder.getInstance().logRefMarker("glow_subnav_locationLabel_get_failure", null);
            GlowMetricUtils.getInstance().logCountMetric("glow_subnav_locationLabel_get_failure");

            DebugUtil.Log.e(getClass().getSimpleName(), "Exception in getting glowViewModel: ", t);

        } finally {
            try {
                closer.close();
            } catch (IOException e) {
                DebugUtil.Log.e(getClass().getSimpleName(), "Exception while closing streams: ", e);
            }
        }
        return result;
    }


    @Override
    protected void onPostExecute(GlowViewModel result) {
        super.onPostExecute(result);
        // Called even when result is null, so the listener must check its own state to learn
        // whether setGlowViewModel ran.
        if (listener != null) {
            listener.onPostDataFetch();
        }
    }


    private GlowViewModel readGlowLabel(final InputStream inputStream) throws IOException,
            JSONException {
        final String json = readResponseAsString(inputStream);

        final ObjectMapper mapper = new ObjectMapper();
        // Response fields that GlowViewModel does not declare are skipped instead of failing the
        // parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        GlowViewModel result = mapper.readValue(json, GlowViewModel.class);
        return result;
    }


    private static String getAmazonDomain() {
        String amazonDomain = PhoneLibShopKitModule.getComponent().getLocalization().getCurrentMarketplace()
                .getSecureWebViewHost();
        // Don't want "http[s]://" part
        return amazonDomain.replace(
                amazonDomain.startsWith("https") ? "https://" : "http://", "");
    }

    private static String getCookiesFromWebView(String serviceUrl) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(serviceUrl);
    }

    /**
     * Lines are joined without their line breaks, so "{\n\"a\":1\n}" becomes "{\"a\":1}", which
     * parses the same. The reader is not closed here; the Closer in get closes the underlying
     * stream.
     */
    private static String readResponseAsString(final InputStream inputStream) throws IOException {
        BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream, "UTF8"));
        String response = "";
        String line;
        while ((line = reader.readLine()) != null) {
            response += line;
        }
        return response;
    }
}

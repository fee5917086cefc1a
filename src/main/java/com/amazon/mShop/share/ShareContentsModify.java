/*
 * Sends share content and a network name to a marketplace endpoint in the background and returns
 * the server's modified content. doInBackground builds the request URL from the first two params,
 * downloads the response body with a timed GET, and extracts its "content" string. Any failure
 * along the way leaves the result as an empty string rather than throwing.
 */
package com.amazon.mShop.share;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.net.NetInfo;
import com.amazon.mShop.net.NetworkInfoMetricObserver;
import com.amazon.mShop.util.LocaleUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentsModify extends AsyncTask{
    /** Log Tag for this class. */
    private static final String TAG = ShareContentsModify.class.getSimpleName();

    private static final boolean DEBUG = DebugSettings.DEBUG_ENABLED;

    /**
     * startLogTime sets this field and stopLogTime clears it around each download, so it is
     * non-null only while a request is in flight.
     */
    private NetworkInfoMetricObserver mNetworkInfoMetricObserver;

    @Override
    protected Object doInBackground(Object[] params) {
        String endPointUrl = getEndPointUrl(params);
        String contents = "";
        // An empty URL means building it failed, for example because fewer than two params were
        // passed, so no request is made.
        if(!StringUtils.isEmpty(endPointUrl)){
            StringBuilder sb = downloadDataFromEndPoint(endPointUrl);
            if(sb!=null){
                contents = parseContent(sb);
            }
        }
        return contents;
    }
    private String parseContent(StringBuilder sb) {
        String contents = "";
        try{
            JSONObject resJSON = new JSONObject(sb.toString());
            // A response without a content key, or with invalid JSON, yields an empty string.
            if(resJSON.has("content"))
                contents = resJSON.getString("content");
        } catch (JSONException je){
            if(DEBUG){
                Log.e(TAG, "Caught JSONException while parsing response string from endpoint",
                        je);}
        }catch(Exception e){
            if(DEBUG){
                Log.e(TAG, "Caught other exception while parsing response string from endpoint",
                        e);}
        }
        return contents;
    }
    private StringBuilder downloadDataFromEndPoint(String url) {
        StringBuilder sb = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        startLogTime();
        try{
            URL webURL = new URL(url);
            conn = (HttpURLConnection) webURL.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            // Only status 200 creates the builder; any other status returns null, which
            // doInBackground treats like a network error.
            if( conn.getResponseCode() == 200){
                inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String inputLine;
                sb = new StringBuilder();
                // readLine drops line breaks, so a multi-line body is joined into a single line;
                // JSON parsing is unaffected.
                while ((inputLine = reader.readLine()) != null)
                    sb.append(inputLine);
            }
        }catch (IOException ioe){
            if (DEBUG) {
                Log.e(TAG, "Caught IOException while calling endpoint", ioe);
            }
        }catch (Exception e){
            if (DEBUG) {
                Log.e(TAG, "Caught Exception while calling endpoint", e);
            }
        }finally {
            // This runs in the finally block, so the timing metric is closed even when the request
            // throws.
            stopLogTime();
            if(conn!= null){
                try{
                    conn.disconnect();
                }catch (Exception e){
                    if (DEBUG) {
                        Log.e(TAG, "Caught Exception while closing the connection", e);
                    }
                }
            }
            if(null != inputStream){
                try{
                    inputStream.close();
                }catch (Exception ee){
                    if (DEBUG) {
                        Log.e(TAG, "Caught Exception while closing input stream", ee);
                    }
                }

            }
        }
        return sb;
    }

    private String getEndPointUrl(Object[] params) {
        // The URL is the current marketplace's base URL plus a fixed path; params[0] and params[1]
        // are appended, URL-encoded, as the content and network query parameters.
        String url = LocaleUtils.getCurrentMarketplaceUrl()
                + "/gp/pdp/taf/mShopModifyShareContent.html";
        String endPointUrl = "";
        try{
            Uri.Builder builder = Uri.parse(url).buildUpon();
            builder.appendQueryParameter("content", params[0].toString());
            builder.appendQueryParameter("network", params[1].toString());
            if (DEBUG) {
                Log.d(TAG, String.valueOf(builder.build()));
            }
            // Any exception above, such as a missing or null param, skips this assignment and
            // leaves the URL empty.
            endPointUrl = String.valueOf(builder.build());
        }catch (Exception e){

        }

        return endPointUrl;
    }

    private void startLogTime() {
        String networkIdentifier = NetInfo.getNetworkType();
        mNetworkInfoMetricObserver = NetworkInfoMetricObserver.start(networkIdentifier);
        mNetworkInfoMetricObserver.startForObject(getClass().getSimpleName());
        if (DEBUG) {
            Log.i(getClass().getSimpleName(),
                    "Network collection start to log time");
        }
    }

    private void stopLogTime() {
        // The metric is completed only if it was started and is not already finished; the field is
        // cleared either way.
        if (null != mNetworkInfoMetricObserver && !mNetworkInfoMetricObserver.isFinished()) {
            mNetworkInfoMetricObserver.completeForObject(getClass().getSimpleName());
            if (DEBUG) {
                Log.i(getClass().getSimpleName(),
                        "Network collection end to log time");
            }
        }
        mNetworkInfoMetricObserver = null;
    }
}

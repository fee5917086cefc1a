/*
 * Decides whether a kill switch is active by fetching a JSON document over HTTPS and caching the
 * result, with an expiry in minutes, in the Cloud Drive preferences. checkKillSwitch is the public
 * entry point: it returns the stored status until the stored TTL has elapsed since the last fetch,
 * then calls fetchFromCloudFront, which downloads, parses and stores a new status, TTL and fetch
 * time. Both methods block on the network, so callers must stay off the UI thread.
 */
package com.amazon.clouddrive.library.killswitch;

import com.amazon.clouddrive.library.CloudDriveLibrary;
import com.amazon.clouddrive.library.CloudDrivePreferencesManager;
import com.amazon.clouddrive.library.http.EnhancedSSLSocketFactory;
import com.amazon.clouddrive.library.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KillSwitchGetter {
    private static final String TAG = KillSwitchGetter.class.getSimpleName();

    private static final String KILL_SWITCH_PROD_PATH =
            "https://killswitch.example/killswitch.json";
    private static final String KILL_SWITCH_DEV_PATH =
            "https://killswitch-dev.example/killswitch.json";

    /**
     * Network activity MUST take place on the caller thread and NOT the UI thread.
     * @return true if kill-switch is active, false otherwise
     */
    private static boolean fetchFromCloudFront() {
        // Preferences are shared state: checkKillSwitch reads the status, TTL and last fetch time
        // that this method writes.
        final CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        final boolean debugBuild = CloudDriveLibrary.getInstance().getCloudDriveUtilities().isDebugBuild();
        boolean killSwitchStatus = false;

        HttpsURLConnection connection = null;
        InputStream inputStream = null;

        try {
            URL url = null;
            // Debug builds read the dev document and use a 5 minute TTL for every outcome below.
            if (debugBuild) {
                url = new URL(KILL_SWITCH_DEV_PATH);
            } else {
                url = new URL(KILL_SWITCH_PROD_PATH);
            }

            connection = (HttpsURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Host", url.getHost());
            // Caches are disabled so each fetch gets the current document rather than a stored
            // copy.
            connection.setUseCaches(false);
            connection.setSSLSocketFactory(EnhancedSSLSocketFactory.INSTANCE);

            int rc = connection.getResponseCode();
            String msg = connection.getResponseMessage();

            if (rc != HttpsURLConnection.HTTP_OK) {
                Log.e(TAG, new StringBuilder("Error getting kill-switch status from CloudFront - HTTP not OK ").append(msg).toString());
                // Throwing here sends a non-200 response to the outer catch, so it gets the
                // shorter retry TTL rather than the one-day TTL.
                throw new IOException(msg);
            }

            inputStream = connection.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder total = new StringBuilder();

            String line;
            while ((line = reader.readLine()) != null) {
                total.append(line);
            }

            // Have JSON response, handle it
            try {
                final JSONObject json = new JSONObject(total.toString());
                Log.d(TAG, "Kill-switch response: " + json.toString(4));

                final String KEY_VERSIONS = "versions";
                // getJSONArray throws JSONException if the key is missing or is not an array,
                // which the inner catch treats as inactive.
                final JSONArray versions = json.getJSONArray(KEY_VERSIONS);

                if (versions != null) {
                    for (int i = 0; i < versions.length(); i++) {
                        final JSONObject obj = versions.getJSONObject(i);

                        // Entries are keyed by the app version
                        if (obj != null && obj.has(String.valueOf(1))) {
                            killSwitchStatus = true;
                            prefsMgr.putKillSwitchStatus(killSwitchStatus);

                            final int TTL = obj.getInt(String.valueOf(1));
                            prefsMgr.putKillSwitchTTLMinutes(TTL);

                            Log.d(TAG, "Kill-switch IS active. Setting TTL to %s minutes", TTL);
                            break;
                        }
                    }
                }
            } catch (JSONException ex) {
                // Log the error here but don't return it to the caller
                Log.e(TAG, "Error parsing kill-switch response. Assuming kill-switch is inactive", ex);
                // If getInt fails after status true was stored, this reset lets the block below
                // overwrite it with false.
                killSwitchStatus = false;
            }

            if (!killSwitchStatus) {
                // Release builds keep an inactive result for one day, TimeUnit.DAYS.toMinutes(1) =
                // 1440 minutes.
                final long TTL = debugBuild ? 5 : TimeUnit.DAYS.toMinutes(1);
                prefsMgr.putKillSwitchStatus(false);
                prefsMgr.putKillSwitchTTLMinutes(TTL);

                Log.d(TAG, "Kill-switch is NOT active. Setting TTL to %s minutes", TTL);
            }
        } catch (Exception ex) {
            // On failure, retry after a shorter TTL
            final long TTL = debugBuild ? 5 : TimeUnit.HOURS.toMinutes(1);
            // Only the TTL is written here, so the stored status stays as it was, while the method
            // still returns false. Release builds retry after 60 minutes.
            prefsMgr.putKillSwitchTTLMinutes(TTL);
            Log.ex(TAG, String.format("Error getting kill-switch status from CloudFront. Setting TTL to %s minutes", TTL), ex);
        } finally {
            if (inputStream != null) {
                try { inputStream.close(); } catch (IOException ioe) {}
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        Log.e(TAG, new StringBuilder("Return updated kill-switch status: ").append(killSwitchStatus).toString());
        // The fetch time is stored on every path, failures included, so the next fetch waits for
        // whichever TTL was just stored.
        prefsMgr.putKillSwitchLastUpdatedMs(System.currentTimeMillis());
        return killSwitchStatus;
    }

    /**
     * Check the kill-switch status of the currently running Horsey version. The rules to interpreting the statuses are:
     * - Checks the local state of the kill-switch first
     * - If TTL has expired, fetches the latest
     * - Fetched state results in updated kill-switch status
     *
     * Network activity MUST take place on the caller thread and NOT the UI thread.
     * @return true if kill-switch is active, false otherwise
     */
    public static boolean checkKillSwitch() {
        final CloudDrivePreferencesManager prefsMgr = CloudDriveLibrary.getInstance().getCloudDrivePreferencesManager();
        long lastFetchMs = prefsMgr.getKillSwitchLastUpdatedTimeMs();
        boolean lastKillSwitchValue = prefsMgr.getKillSwitchStatus();
        final long TTLmin = prefsMgr.getKillSwitchTTLMinutes();
        // The TTL is stored in minutes and converted to milliseconds to compare with the clock,
        // e.g. 60 minutes becomes 3,600,000 ms.
        final long TTLms = TimeUnit.MINUTES.toMillis(TTLmin);

        // Fetch again once the TTL has expired
        if (System.currentTimeMillis() > (lastFetchMs + TTLms)) {
            Log.d(TAG, "Fetching Horsey kill-switch status from CloudFront");
            lastKillSwitchValue = fetchFromCloudFront();
        } else {
            Log.d(TAG, "Returning saved kill-switch status %s with TTL of %s minutes. Fetched at %s.",
                    lastKillSwitchValue, String.valueOf(TTLmin), String.valueOf(lastFetchMs));
        }

        return lastKillSwitchValue;
    }
}

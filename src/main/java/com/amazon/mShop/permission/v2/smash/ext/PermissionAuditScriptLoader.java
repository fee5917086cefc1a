/*
 * Reads the raw audit resource as UTF-8 and turns it into a javascript: URL string for a web view,
 * substituting the platform placeholder. On a read error it logs the error, records a metric event
 * and returns an empty string.
 */
package com.amazon.mShop.permission.v2.smash.ext;

import android.content.Context;
import android.util.Log;

import com.amazon.mShop.android.R;
import com.amazon.mShop.permission.metrics.EventLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

public class PermissionAuditScriptLoader {
    private static final String TAG = PermissionAuditScriptLoader.class.getSimpleName();
    private final Context context;
    private final EventLogger eventLogger;

    @Inject
    public PermissionAuditScriptLoader(
            Context context,
            EventLogger eventLogger
    ) {
        this.context = context;
        this.eventLogger = eventLogger;
    }

    public String getPermissionAuditScript() {
        InputStream rawResource = context.getResources().openRawResource(R.raw.audit);
        // The prefix is written before any line is read, and lines are appended with no separator
        // between them, so the script arrives as one line.
        StringBuilder result = new StringBuilder("javascript:");

        try (InputStreamReader rd = new InputStreamReader(rawResource, StandardCharsets.UTF_8);
             BufferedReader br = new BufferedReader(rd)) {
            String line;
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
            String unsanitizedScript = result.toString();
            // Replaces the quoted placeholder, quotes included, with the bare word android; a
            // script without the placeholder is returned unchanged.
            return unsanitizedScript.replace("\"${platform}\"", "android");
        } catch (IOException e) {
            Log.e(TAG, "Couldn't read auditing script", e);
            eventLogger.recordEvent(TAG + ":InputStreamReadError");
            return "";
        }
    }
}

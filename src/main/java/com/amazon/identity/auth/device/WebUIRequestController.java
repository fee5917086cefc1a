/*
 * Keeps one process-wide registry of pending web UI requests keyed by request id, so an activity
 * launched by an intent can find the request behind it. A request is added before its activity is
 * sent, looked up through the id carried as an intent extra, and removed when the activity cleans
 * up. The map keeps insertion order and is capped, dropping the oldest entries first.
 */
package com.amazon.identity.auth.device;

import android.content.Intent;

import com.amazon.identity.auth.map.device.utils.MAPLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class WebUIRequestController
{
    static final String EXTRA_WEB_UI_REQUEST_KEY = "WebUIRequestID";

    private static final WebUIRequestController INSTANCE = new WebUIRequestController();

    private static final int MAX_NUMBER_OF_OUTSTANDING_REQUESTS = 10;

    private final Map<UUID, WebUIRequest> currentRequests;

    private WebUIRequestController()
    {
        currentRequests =
                Collections.synchronizedMap(new LinkedHashMap<UUID, WebUIRequest>(MAX_NUMBER_OF_OUTSTANDING_REQUESTS));
    }

    public static void addRequest(final WebUIRequest req)
    {
        INSTANCE.cleanupOldActiveRequests();
        INSTANCE.currentRequests.put(req.getRequestId(), req);
    }

    private void cleanupOldActiveRequests()
    {
        // Drop the oldest requests while the limit is reached
        while (currentRequests.size() >= MAX_NUMBER_OF_OUTSTANDING_REQUESTS)
        {
            // Iterating a synchronized map needs the map's own lock; the first key is the earliest
            // inserted, so ten entries become nine before the new put.
            synchronized (currentRequests)
            {
                final Iterator<UUID> activeIt = currentRequests.keySet().iterator();
                final UUID uuid = activeIt.next();
                MAPLog.d(WebUIRequestController.class.getName(), "Purging active request " + uuid);
                currentRequests.remove(uuid);
            }
        }
    }

    /**
     * Returns null for an id no longer registered, such as a purged one; a missing or malformed
     * extra makes UUID.fromString throw.
     */
    public static WebUIRequest getRequestForIntent(final Intent intent)
    {
        final String uuid = intent.getStringExtra(EXTRA_WEB_UI_REQUEST_KEY);
        return INSTANCE.currentRequests.get(UUID.fromString(uuid));
    }

    public static void removeRequest(final WebUIRequest webUIRequest)
    {
        if (webUIRequest == null)
            return;

        INSTANCE.currentRequests.remove(webUIRequest.getRequestId());
    }
}

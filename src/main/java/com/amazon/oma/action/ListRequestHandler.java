package com.amazon.oma.action;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.debug.DebugSettings;

import java.io.IOException;

/**
 * Handles the business logic for making an Add to List request. The thread that starts it waits
 * on the given lock, which is notified once the status is known.
 */
public class ListRequestHandler implements Runnable {
    private final String asin;
    private final String listType;
    private final String sessionId;
    private final String serviceUrl;
    private final Object lockForSynchronise;
    private String actionStatus;

    /**
     * @param asin the item to add to the list
     * @param listType the type of list to add to; may be empty for the default list
     * @param sessionId the session ID that authenticates the request
     * @param serviceUrl the url base of the service
     * @param lockForSynchronise notified when the request is done
     */
    public ListRequestHandler(final String asin, final String listType, final String sessionId,
                              final String serviceUrl, final Object lockForSynchronise) {
        if (TextUtils.isEmpty(asin) || TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(serviceUrl)
                || lockForSynchronise == null) {
            throw new IllegalArgumentException();
        }
        this.asin = asin;
        this.listType = listType;
        this.sessionId = sessionId;
        this.serviceUrl = serviceUrl;
        this.lockForSynchronise = lockForSynchronise;
    }

    /**
     * @return "Success", "Failure_Network" or "Failure_Other"; null before the request is done.
     */
    public String getActionStatus() {
        return actionStatus;
    }

    protected ListClient getNewListClient() {
        return new ListClient(sessionId, serviceUrl);
    }

    @Override
    public void run() {
        ListResponseHandler response = null;
        boolean clientCreated = false;
        try {
            final ListClient listClient = getNewListClient();
            clientCreated = true;
            response = listClient.addToList(asin, listType);
        } catch (IOException | IllegalArgumentException e) {
            if (DebugSettings.DEBUG_ENABLED) {
                Log.d(getClass().getSimpleName(), e.toString());
            }
        }
        if (!clientCreated) {
            actionStatus = "Failure_Other";
        } else if (response == null) {
            actionStatus = "Failure_Network";
        } else if (response.isOK()) {
            actionStatus = "Success";
        } else {
            actionStatus = "Failure_Other";
        }
        synchronized (lockForSynchronise) {
            lockForSynchronise.notify();
        }
    }
}

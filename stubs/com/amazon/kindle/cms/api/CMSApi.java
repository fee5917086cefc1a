/*
 * Stand-in for the Kindle Fire content management service API (com.amazon.kindle.cms.api, the device launcher's
 * library of apps, carousel, favorites and quick links), which no registry serves: the process's way into the library. Here the library is kept in this
 * process: connect() hands the connection callback a server on the main thread.
 */
package com.amazon.kindle.cms.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CMSApi {

    public interface ConnectionCallback {
        void onConnect(CMSServer server);

        void onDisconnect();

        void onConnectException(Throwable th);
    }

    private static CMSApi sInstance;

    /** The library: apps by id, carousel entries (user id, app id), favorites in order, quick links by app id. */
    final Map<String, AppItem> mItems = new LinkedHashMap<String, AppItem>();
    final List<String[]> mCarousel = new ArrayList<String[]>();
    final List<String> mFavorites = new ArrayList<String>();
    final Map<String, Map<String, MLTItem>> mMLTItems = new HashMap<String, Map<String, MLTItem>>();
    final Map<Uri, Callback> mCallbacks = new HashMap<Uri, Callback>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CMSApi() {
    }

    public static synchronized CMSApi instance(Context context) {
        if (sInstance == null) {
            sInstance = new CMSApi();
        }
        return sInstance;
    }

    public void registerCallback(Uri appUri, Callback callback) {
        synchronized (this) {
            mCallbacks.put(appUri, callback);
        }
    }

    public void connect(final ConnectionCallback callback) throws CommunicationException {
        final CMSServer server = new CMSServer(this);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onConnect(server);
            }
        });
    }
}

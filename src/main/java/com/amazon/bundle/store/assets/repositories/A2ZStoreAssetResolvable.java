/*
 * Downloads one asset with an HTTP GET to the settings URL and turns the body into a
 * FileStoreAsset backed by a fresh temporary file. resolve starts the request, and its callback
 * measures elapsed time and passes the response to handleResponse. handleResponse rejects
 * unsuccessful codes at once and otherwise copies the body on the shared TaskQueue. The response
 * is closed on both the rejection path and the copy path.
 */
package com.amazon.bundle.store.assets.repositories;

import android.os.SystemClock;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.assets.FileStoreAsset;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.internal.http.HttpCallback;
import com.amazon.bundle.store.internal.http.HttpClient;
import com.amazon.bundle.store.internal.http.HttpRequest;
import com.amazon.bundle.store.internal.http.HttpResponse;
import com.amazon.bundle.store.internal.http.HttpResponseException;
import com.amazon.bundle.store.internal.http.SimpleHttpRequest;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.utils.Streams;

import java.io.BufferedInputStream;
import java.io.File;

/**
 * This implementation resolves an asset by downloading it from its URL into a temporary file.
 *
 */
final class A2ZStoreAssetResolvable implements StoreResolvable<StoreAsset, StoreAssetSettings> {
    private final HttpClient httpClient;
    private final StoreAssetSettings settings;

    A2ZStoreAssetResolvable(HttpClient httpClient, StoreAssetSettings settings) {
        this.httpClient = httpClient;
        this.settings = settings;
    }

    @Override
    public StoreAssetSettings getSettings() {
        return settings;
    }

    @Override
    public void resolve(final ResolvedCallback<StoreAsset> onResolved, final ResolveFailedCallback onResolveFailed) {
        // elapsedRealtime is monotonic, so the duration is unaffected by wall-clock changes. It
        // stops when the response arrives, before the body is copied.
        final long downloadStart = SystemClock.elapsedRealtime();
        // download the asset.
        httpClient.execute(SimpleHttpRequest.get(settings.getUrl()), new HttpCallback() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                long downloadDuration = SystemClock.elapsedRealtime() - downloadStart;
                handleResponse(response, downloadDuration, onResolved, onResolveFailed);
            }

            @Override
            public void onFailure(HttpRequest request, Throwable e) {
                onResolveFailed.call(e);
            }
        });
    }

    private void handleResponse(final HttpResponse response,final long downloadDuration,final ResolvedCallback<StoreAsset> onResolved,final ResolveFailedCallback onResolveFailed) {
        if (!response.isSuccessful()) {
            onResolveFailed.call(new HttpResponseException(response, "Bad Response: " + response.getCode()));
            // The body is never read on this path, so the response is closed before returning.
            Streams.closeQuietly(response);
            return;
        }

        // cache the asset
        TaskQueue.shared().execute(() -> {
            try {
                // Created in the default temporary directory. Ownership passes to the
                // FileStoreAsset, whose discard deletes it.
                File cachedAsset = File.createTempFile("asset", null);
                try {
                    Streams.writeToFile(new BufferedInputStream(response.getInputStream()), cachedAsset);
                } catch (Exception e) {
                    // Removes the partial file so a failed copy leaves nothing behind. The rethrow
                    // reaches the outer catch and onResolveFailed.
                    cachedAsset.delete();
                    throw e;
                }
                FileStoreAsset storeAsset = new FileStoreAsset(settings, cachedAsset);
                storeAsset.setDownloadDuration(downloadDuration);
                onResolved.call(storeAsset);
            } catch (Exception e) {
                onResolveFailed.call(e);
            } finally {
                // Runs on success and failure alike, so the response is closed once copying ends.
                Streams.closeQuietly(response);
            }
        });
    }
}

/*
 * Downloads a certificate for one settings object: resolve sends a GET to the settings URL through
 * the given HttpClient and times the request. On a successful response it copies the body into a
 * temporary file on the shared TaskQueue and hands a FileStoreCertificate to the resolved
 * callback. Transport failures, non-success status codes and copy errors all end in the failure
 * callback. Once a response has arrived, it is closed on each of these paths.
 */
package com.amazon.bundle.store.certificates.repositories;

import android.os.SystemClock;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.certificates.FileStoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificate;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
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
 * A resolvable instance that downloads the certificate from the network based on the settings.
 */
final class A2ZStoreCertificateResolvable implements StoreResolvable<StoreCertificate, StoreCertificateSettings> {
    private final HttpClient httpClient;
    private final StoreCertificateSettings settings;

    /**
     * Package private constructor to be called within this library.
     *
     * @param settings The settings for the query.
     */
    A2ZStoreCertificateResolvable(final HttpClient httpClient, final StoreCertificateSettings settings) {
        this.httpClient = httpClient;
        this.settings = settings;
    }

    @Override
    public StoreCertificateSettings getSettings() {
        return this.settings;
    }

    @Override
    public void resolve(final ResolvedCallback<StoreCertificate> onResolved, final ResolveFailedCallback onResolveFailed) {
        // The start time comes from the monotonic clock, so wall-clock changes do not affect the
        // measurement; timing stops in onResponse, before the body is copied, so the recorded
        // download duration excludes the file write.
        final long downloadStart = SystemClock.elapsedRealtime();

        httpClient.execute(SimpleHttpRequest.get(settings.getUrl()), new HttpCallback() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse response) {
                final long downloadDuration = SystemClock.elapsedRealtime() - downloadStart;
                handleResponse(response, downloadDuration, onResolved, onResolveFailed);
            }

            @Override
            public void onFailure(HttpRequest request, Throwable e) {
                // Transport errors reach the caller unchanged; this callback receives no response,
                // so there is nothing to close.
                onResolveFailed.call(e);
            }
        });
    }

    private void handleResponse(final HttpResponse response, final long downloadDuration, final ResolvedCallback<StoreCertificate> onResolved, final ResolveFailedCallback onResolveFailed) {
        // A non-success status fails with an HttpResponseException whose message carries the code,
        // for example "Bad Response: 404"; the response is closed here because the task queue step
        // below is skipped.
        if (!response.isSuccessful()) {
            onResolveFailed.call(new HttpResponseException(response, "Bad Response: " + response.getCode()));
            Streams.closeQuietly(response);
            return;
        }

        // Read the input stream content on the task queue.
        TaskQueue.shared().execute(() -> {
            try {
                // The temp file name starts with "cert" and gets the default suffix; on success
                // the file is handed to the FileStoreCertificate and nothing here deletes it.
                final File tempFile = File.createTempFile("cert", null);

                // Read entire input stream to file
                try {
                    Streams.writeToFile(new BufferedInputStream(response.getInputStream()), tempFile);
                } catch (Exception copyError) {
                    // A partly written file is removed before the error is rethrown to the outer
                    // catch, which reports it through onResolveFailed.
                    tempFile.delete();
                    throw copyError;
                }

                final FileStoreCertificate certificate = new FileStoreCertificate(settings, tempFile);
                // This duration covers only the HTTP round trip measured in resolve, not the copy
                // to disk.
                certificate.setDownloadDuration(downloadDuration);

                onResolved.call(certificate);

            } catch (Exception e) {
                onResolveFailed.call(e);
            } finally {
                // Runs after the copy whether it succeeded or failed, so the response stream is
                // released on the queued path as well.
                Streams.closeQuietly(response);
            }
        });
    }
}

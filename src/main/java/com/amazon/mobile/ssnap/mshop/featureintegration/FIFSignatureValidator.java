/*
 * Wraps another FileSignatureValidator: each call goes to the wrapped validator unchanged and its
 * outcome is returned as is, while every failure also logs a SIGNATURE_VALIDATION_FAILED counter
 * suffixed with FIF for the file's uri. Synchronous checks are caught and rethrown; asynchronous
 * checks get a continuation that inspects the finished task.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.internal.FileSignature;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import java.io.File;
import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.Headers;

/**
 * Validates the signature of the feature integration file (FIF) with the client store's file
 * signature validator, and counts each FIF that fails.
 */
public class FIFSignatureValidator implements FileSignatureValidator {

    private final FileSignatureValidator mFileSignatureValidator;
    private final SsnapMetricsHelper mSsnapMetricsHelper;

    @Inject
    public FIFSignatureValidator(FileSignatureValidator fileSignatureValidator, SsnapMetricsHelper ssnapMetricsHelper) {
        mFileSignatureValidator = fileSignatureValidator;
        mSsnapMetricsHelper = ssnapMetricsHelper;
    }

    @Override
    public void validateCachedFile(Uri fileUri, File file) throws Exception {
        try {
            // Cached files are checked synchronously, so a failure shows up as a thrown exception
            // rather than a faulted task.
            mFileSignatureValidator.validateCachedFile(fileUri, file);
        } catch (Exception e) {
            logFailure(fileUri);
            // Rethrows the same exception so the caller still sees the failure; logging the metric
            // does not swallow it.
            throw e;
        }
    }

    @Override
    public Task<Void> validateResponse(final Uri url, InputStream inputStream, Headers headers) {
        // The wrapped validation has already started before counting is attached; the returned
        // task completes only after the failure check has run.
        return countFailure(url, mFileSignatureValidator.validateResponse(url, inputStream, headers));
    }

    @Override
    public Task<Void> validateContentToStore(Uri fileLocation, String contents, FileSignature signature) {
        return countFailure(fileLocation, mFileSignatureValidator.validateContentToStore(fileLocation, contents, signature));
    }

    private Task<Void> countFailure(final Uri uri, Task<Void> validation) {
        return validation.continueWithTask(new Continuation<Void, Task<Void>>() {
            @Override
            public Task<Void> then(Task<Void> task) {
                // Only faults are counted; a cancelled task is not faulted, so it is not counted
                // either.
                if (task.isFaulted()) {
                    logFailure(uri);
                }
                // Returning the same task carries its result, error or cancellation through to the
                // caller unchanged.
                return task;
            }
        });
    }

    private void logFailure(Uri uri) {
        // All three validation paths log under the same metric name; only the attached uri tells
        // them apart.
        mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(ClientStoreMetric.SIGNATURE_VALIDATION_FAILED)
                .appendToMetricName("FIF")
                .uri(uri)
                .build());
    }
}

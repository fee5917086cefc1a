package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import bolts.Task;

import java.io.File;
import java.io.InputStream;

import okhttp3.Headers;

/**
 * Interface for validating file signatures  (e.g. bundles and assets, etc).
 */
public interface FileSignatureValidator {
    /**
     * A no-operation file signature validator.  This can be used
     * in places where signature validation is not required.
     */
    static final FileSignatureValidator NO_OP = new FileSignatureValidator() {
        // NO_OP accepts every input. validateCachedFile returns normally, and the other methods
        // return an already completed task with a null result.
        @Override
        public void validateCachedFile(Uri fileUri, File file) {
            // NO-OP
        }

        // The stream is neither read nor closed here, so whoever opened it still has to close it.
        @Override
        public Task<Void> validateResponse(Uri url, InputStream inputStream, Headers headers) {
            return Task.forResult(null);
        }

        // A successful validation is a completed task. Failure is signalled by a faulted task, not
        // by throwing.
        @Override
        public Task<Void> validateContentToStore(Uri fileLocation, String contents, FileSignature fileSignature) {
            return Task.forResult(null);
        }
    };

    /**
     * Validates a cached file's signature.
     * @param fileUri  the file's URI
     * @param file  the file to validate
     */
    public void validateCachedFile(Uri fileUri, File file) throws Exception;

    /**
     * Validates a downloaded response.
     *
     * @param url  the location of the downloaded file
     * @param inputStream  the contents of the file
     * @param headers  the http headers
     * @return a Task representing the validation Task
     */
    public Task<Void> validateResponse(final Uri url, final InputStream inputStream,
                                                  final Headers headers);

    /**
     * Validates the file contents against the given signature before
     * storing it.
     *
     * @param fileLocation  location of the file to validate
     * @param contents  contents of the file to validate
     * @param signature  signature of the file to validate
     * @return a task which will complete on success or fail upon signature
     * verification failure
     */
    public Task<Void> validateContentToStore(final Uri fileLocation,
                                                           final String contents, final FileSignature signature);
}

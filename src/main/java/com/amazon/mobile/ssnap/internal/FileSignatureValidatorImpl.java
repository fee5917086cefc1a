/*
 * Checks that file content matches a base64 signature, verified against a certificate chain, along
 * two paths. For a file already on disk, validateCachedFile blocks while it reads the stored
 * signature record from the signature store, then blocks again for the certificate chain that
 * record names, and validates synchronously. For a network response or a command string,
 * validateResponse and validateContentToStore build a FileSignature, fetch the chain
 * asynchronously and validate. Only on success do they write the signature record that the cached
 * path later reads. Every public entry point returns early without checking when
 * shouldSkipValidation is true.
 */
package com.amazon.mobile.ssnap.internal;

import android.net.Uri;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mShop.weblab.Weblab;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.security.SecureContentValidator;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.google.common.base.Charsets;
import com.google.common.io.Closeables;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.Headers;

/**
 * Validates signature of file items.
 */
public class FileSignatureValidatorImpl implements FileSignatureValidator {

    // Keys for signature headers in HTTP responses.
    final class HeaderKeys {
        /**
         * Header names read by validateResponse; both must be present and non-empty, or the
         * returned task fails before any chain fetch.
         */
        static final String BASE64_SIGNATURE = "x-amz-meta-ssnap-signature";
        static final String CERTIFICATE_CHAIN_URL = "x-amz-meta-ssnap-certchain-url";
    }

    /**
     * Task names recorded in the failure metric, so a failure on the cached-file path can be told
     * apart from one on the fresh-content path.
     */
    static String VALIDATE_CACHED_FILE = "Validate Cached File";
    static String FETCH_CERT_CHAIN = "Fetch Cert Chain Task";

    /**
     * Filled by the subcomponent injection in the constructor; every method relies on that call
     * having set all six fields.
     */
    @Inject
    SecureContentValidator mSecureContentValidator;
    @Inject
    SsnapMetricsHelper mMetricsHelper;
    @Inject
    Debuggability mDebuggability;
    @Inject
    DebugSettings mDebugSettings;
    /**
     * Two FileStore bindings selected by name. This one is keyed by certificate chain URL, while
     * the signature store is keyed by the location of the file whose signature record it holds.
     */
    @Inject
    @Named("CertificateStore")
    FileStore mCertificateStore;
    @Inject
    @Named("SignatureStore")
    FileStore mSignatureStore;

    /**
     * Injects its own fields, so an instance is ready for use right after new, without a container
     * constructing it.
     */
    public FileSignatureValidatorImpl() {
        SsnapShopKitModule.getSubcomponent().inject(this);
    }

    /**
     * Returns normally only when validation passes or is skipped. A missing file, record or chain
     * gives FileNotFoundException, a failed or empty lookup gives IOException, and a bad signature
     * gives GeneralSecurityException.
     */
    @Override
    public void validateCachedFile(Uri fileLocation, File file) throws Exception {
        if (shouldSkipValidation()) {
            return;
        }

        if (file == null || !file.exists()) {
            throw new FileNotFoundException("File with signature should be cached");
        }

        // Get the cached file signature file, which is a serialized string containing certificate chain
        // url and base64 encoded signature and can be parsed into a FileSignature object.
        final Task<FetchResponse<File>> getSignatureFileTask = mSignatureStore.getCachedFile(fileLocation);
        // waitForCompletion blocks the calling thread until the lookup ends; a faulted task is
        // rethrown as an IOException carrying the task's error.
        getSignatureFileTask.waitForCompletion();
        if (getSignatureFileTask.isFaulted()) {
            throw new IOException("Signature file task failed", getSignatureFileTask.getError());
        }
        if (getSignatureFileTask.getResult() == null) {
            throw new IOException("Signature file task has no result");
        }

        // For getting the signature and certificate chain url from SignatureStore
        final File fileSignature = getSignatureFileTask.getResult().getResponse();
        if (!fileSignature.exists()) {
            throw new FileNotFoundException("Signature file should be cached");
        }

        // The chain is looked up by the URL stored in this record, not by the file location, so
        // record and chain must both have been cached earlier by the fetchCertChainAndValidate
        // path.
        final FileSignature parsedFileSignature = FileSignature.parse(fileSignature);
        final String signatureBase64 = parsedFileSignature.getBase64Signature();
        final Uri certChainUrl = parsedFileSignature.getCertificateChainUrl();

        // Get the cached certificate chain file.
        final Task<FetchResponse<File>> getCertChainFileTask = mCertificateStore.getCachedFile(certChainUrl);
        getCertChainFileTask.waitForCompletion();
        if (getCertChainFileTask.isFaulted()) {
            throw new IOException("Certificate chain file task failed", getCertChainFileTask.getError());
        }
        if (getCertChainFileTask.getResult() == null) {
            throw new IOException("Certificate chain file task has no result");
        }

        // Use certificate chain file to validate cached file.
        final File certChainFile = getCertChainFileTask.getResult().getResponse();
        if (!certChainFile.exists()) {
            throw new FileNotFoundException("Certificate chain file should be cached");
        }

        // Opened only after all lookups succeed, so the earlier throws leave nothing open; the
        // finally block closes it on success and failure alike.
        InputStream fileInputStream = new FileInputStream(file);
        try {
            mSecureContentValidator.validate(fileInputStream, signatureBase64, certChainFile);
        } catch (IOException | GeneralSecurityException e) {
            // Drop the cached signature entry of the file that failed validation.
            mSignatureStore.removeEntry(fileLocation);
            // Both I/O and crypto errors are logged under VALIDATE_CACHED_FILE and rethrown
            // wrapped, so callers see a single exception type for any validation failure.
            logSignatureValidationFailed(fileLocation, signatureBase64, e, VALIDATE_CACHED_FILE);
            throw new GeneralSecurityException(e);
        } finally {
            Closeables.closeQuietly(fileInputStream);
        }
    }

    /**
     * The caller keeps ownership of responseBodyStream, because false is passed as
     * closeInputStreamWhenDone. FileVersion is parsed from the same headers and stored with the
     * signature record on success.
     */
    @Override
    public Task<Void> validateResponse(
            final Uri fileLocation, final InputStream responseBodyStream, final Headers responseHeader) {
        if (shouldSkipValidation()) {
            return Task.forResult(null);
        }

        final String base64Signature = responseHeader.get(HeaderKeys.BASE64_SIGNATURE);
        if (TextUtils.isEmpty(base64Signature)) {
            mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.SIGNATURE_HEADER_NOT_FOUND));
            return Task.forError(headerNotFoundError(fileLocation, HeaderKeys.BASE64_SIGNATURE));
        }

        final String certChainUrl = responseHeader.get(HeaderKeys.CERTIFICATE_CHAIN_URL);
        if (TextUtils.isEmpty(certChainUrl)) {
            mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.SIGNATURE_HEADER_NOT_FOUND));
            return Task.forError(headerNotFoundError(fileLocation, HeaderKeys.CERTIFICATE_CHAIN_URL));
        }
        // This record is what is serialized with toJsonString and stored once the content
        // validates.
        final FileSignature fileSignature = new FileSignature(base64Signature, Uri.parse(certChainUrl));
        final FileVersion fileVersion = FileVersion.parse(responseHeader);

        // Fetch certificate from cert chain url and validate response body
        return fetchCertChainAndValidate(fileLocation, responseBodyStream, fileSignature, fileVersion, false);
    }

    /**
     * The command's UTF-8 bytes stand in for a response body. No FileVersion is available, so null
     * is stored as the version, and the stream this method creates is closed by the continuation.
     */
    @Override
    public Task<Void> validateContentToStore(Uri fileLocation, String commmand, FileSignature fileSignature) {
        if (shouldSkipValidation()) {
            return Task.forResult(null);
        }

        // Simulate response body with an inputstream of command
        final InputStream responseBodyStream = new ByteArrayInputStream(commmand.getBytes(Charsets.UTF_8));
        return fetchCertChainAndValidate(fileLocation, responseBodyStream, fileSignature, null, true);
    }

    // Fetch certificate chain and use it to validate content from responseBodyStream.
    // The file signature will be stored into SignatureStore if validation passes.
    private Task<Void> fetchCertChainAndValidate(final Uri fileLocation, final InputStream contentInputStream, final FileSignature fileSignature, final FileVersion fileVersion, final boolean closeInputStreamWhenDone) {
        // Retrieve the certificate chain file with the static cache policy.
        return mCertificateStore.getFileAsync(FileStore.CachePolicy.STATIC, fileSignature.getCertificateChainUrl())
                .onSuccess(new Continuation<FetchResponse<File>, Void>() {
                    // Runs only when the chain fetch succeeded, because of onSuccess; a faulted
                    // fetch passes its error to the returned task without running this body.
                    @Override
                    public Void then(Task<FetchResponse<File>> getCertChainFileTask) throws Exception {
                        try {
                            mSecureContentValidator.validate(contentInputStream, fileSignature.getBase64Signature(),
                                    getCertChainFileTask.getResult().getResponse());
                        } catch (IOException | GeneralSecurityException e) {
                            // Remove the cached certificate chain when the weblab treatment is T1.
                            if ("T1".equals(Weblab.SSNAP_CLEAR_CACHE_ON_SIGNATURE_ERROR.getWeblab().getTreatmentAssignment())) {
                                // removeEntry drops only the index entry; the file itself goes at
                                // the next clean(), and a later lookup of this URL cannot reuse
                                // the bad chain.
                                mCertificateStore.removeEntry(fileSignature.getCertificateChainUrl());
                            }
                            logSignatureValidationFailed(fileLocation, fileSignature.getBase64Signature(), e, FETCH_CERT_CHAIN);
                            throw new GeneralSecurityException(e);
                        } finally {
                            // Runs before the store call, and only for streams this class created,
                            // so a caller's stream is never closed here.
                            if (closeInputStreamWhenDone) {
                                contentInputStream.close();
                            }
                        }

                        // Now we know the content is validated, put file signature with certificate chain url and base64
                        // content signature into the signature store.
                        mSignatureStore.storeFile(fileLocation, fileSignature.toJsonString(), fileVersion, null);

                        // Returning null completes the Task<Void> successfully; any exception
                        // thrown above faults it instead.
                        return null;
                    }
                });
    }

    // Validation process will be skipped when it's a debug build with signature verification toggled off.
    protected boolean shouldSkipValidation() {
        // Both conditions are needed: a non-debug build always validates here, whatever the debug
        // toggle says.
        return (mDebuggability.isDebugBuild() && !mDebugSettings.isSignatureVerificationEnabled());
    }

    private GeneralSecurityException headerNotFoundError(final Uri fileLocation, final String headerKey) {
        // Locale.US keeps the message format fixed regardless of the device locale.
        return new GeneralSecurityException(String.format(Locale.US, "Header '(%s)' not found in response for (%s)", headerKey, fileLocation.toString()));
    }

    protected void logSignatureValidationFailed(Uri fileLocation, String signature, Exception exception, String taskName) {
        String shortSignature = signature;
        // Only a prefix goes into the metric. For example, a 344-character signature is logged as
        // its first 5 characters, while one of 5 or fewer characters is logged whole.
        if (signature.length() > 5) {
            shortSignature = signature.substring(0, 5);
        }
        mMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.SIGNATURE_VALIDATION_FAILED)
                .exception(exception)
                .uri(fileLocation)
                .metadata("Identifier", shortSignature)
                .metadata("Task", taskName)
                .build());
    }
}

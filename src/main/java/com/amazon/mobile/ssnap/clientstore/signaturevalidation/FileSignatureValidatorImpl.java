package com.amazon.mobile.ssnap.clientstore.signaturevalidation;

import static com.amazon.mobile.ssnap.clientstore.filestore.FileStore.CachePolicy.STATIC;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.CERTIFICATE_URL;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.SIGNATURE_HEADER_NOT_FOUND;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.SIGNATURE_VALIDATION_FAILED;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.SSNAP_CERT_FETCH_DURATION;
import static com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric.UNSIGNED_CONTENT_URL;
import static com.amazon.mobile.ssnap.clientstore.util.StoreConstants.FileStore.CERTIFICATE_STORE;
import static com.amazon.mobile.ssnap.clientstore.util.StoreConstants.FileStore.SIGNATURE_STORE;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileVersion;
import com.amazon.mobile.ssnap.clientstore.metrics.SsnapMetric;
import com.amazon.mobile.ssnap.internal.FileSignature;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.internal.security.SecureContentValidator;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent.Builder;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.google.common.base.Charsets;
import com.google.common.io.Closeables;

import dagger.Lazy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.inject.Named;

import okhttp3.Headers;

/**
 * Default implementation of {@link FileSignatureValidator}.
 */
public class FileSignatureValidatorImpl implements FileSignatureValidator {

    /**
     * Names of the response headers carrying the signature and the URL of the certificate chain it
     * was made with. validateResponse fails the task if either header is absent or empty.
     */
    final class HeaderKeys {
        static final String CERTIFICATE_CHAIN_URL = "x-amz-meta-ssnap-certchain-url";
        static final String BASE64_SIGNATURE = "x-amz-meta-ssnap-signature";
    }

    /**
     * Recorded as the "Task" metadata of a validation-failure metric, to tell which path failed.
     */
    static String FETCH_CERT_CHAIN = "Fetch Cert Chain Task";
    static String VALIDATE_CACHED_FILE  = "Validate Cached File";

    /**
     * Lazy, so the validator is only built the first time a validation runs. Skipped validations
     * never create it.
     */
    private final Lazy<SecureContentValidator> mSecureContentValidator;
    private final FileStore mCertificateStore;
    private final FileStore mSignatureStore;
    private final SsnapMetricsHelper mMetricsHelper;
    private final DeveloperHooks mDeveloperHooks;
    /* Certificate and content URLs that have been emitted as metrics */
    private final Set<String> mLoggedUrls;

    /**
     * Constructs FileSignatureValidatorImpl.
     *
     * @param secureContentValidatorLazy SecureContentValidator
     * @param mSsnapCertificateStore FileStore to use for cert chain files
     * @param mSsnapSignatureStore FileStore to use for the signature JSON files
     * @param mSsnapMetricsHelper SsnapMetricsHelper
     * @param mDeveloperHooks DeveloperHooks
     */
    public FileSignatureValidatorImpl(Lazy<SecureContentValidator> secureContentValidatorLazy,
                               @Named(CERTIFICATE_STORE) FileStore mSsnapCertificateStore,
                               @Named(SIGNATURE_STORE) FileStore mSsnapSignatureStore,
                               SsnapMetricsHelper mSsnapMetricsHelper,
                               DeveloperHooks mDeveloperHooks)
    {
        mSecureContentValidator = secureContentValidatorLazy;
        mCertificateStore = mSsnapCertificateStore;
        mSignatureStore = mSsnapSignatureStore;
        mMetricsHelper =  mSsnapMetricsHelper;
        this.mDeveloperHooks = mDeveloperHooks;
        // Kept for the life of this instance, so each distinct URL is emitted as a metric at most
        // once.
        mLoggedUrls = new HashSet<String>();
    }

    /**
     * Validates the cached file for the signature that's
     * associated with it.
     *
     * Validation might fail for three reasons:
     *
     * 1. IOException, for example, the signature JSON could not be found
     *    in the {@link FileStore}.
     * 2. IOException, the certificate chain could not be loaded from the cache.
     * 3. GeneralSecurityException, the {@link SecureContentValidator}
     *    throws when the cached file isn't matched by the signature & certificate chain.
     *
     * On validation failure, we remove the signature JSON from the {@link FileStore},
     * restoring the file to an UNSIGNED state.
     *
     * @param uri the URI associated with the file
     * @param file the cached file to validate
     * @throws Exception on validation exceptions
     */
    @Override
    public void validateCachedFile(Uri uri, File file)
            throws Exception
    {
        // Developer bypass. It returns before any file is checked, so nothing is thrown or logged.
        if(shouldSkipValidation()) {
            return;
        }

        // The content must already be cached. A missing content file fails the same way as a
        // missing signature or certificate file.
        if (null == file || !file.exists()) {
            throw new FileNotFoundException("File with signature should be cached");
        }

        //synchronously load the signature file...
        Task<FetchResponse<File>> sigTask = mSignatureStore.getCachedFile(uri);
        // Blocks the calling thread until the store answers, so this method returns or throws
        // synchronously.
        sigTask.waitForCompletion();
        if (sigTask.isFaulted()) {
            throw new IOException("Signature file task failed", sigTask.getError());
        }

        // A completed task that did not fault can still hold a null result. That counts as a
        // missing signature.
        if (null == sigTask.getResult()) {
            throw new IOException("Signature file task has no result");
        }

        File sigFile = sigTask.getResult().getResponse();
        if(!sigFile.exists()) {
            throw new FileNotFoundException("Signature file should be cached");
        }

        // The stored signature JSON holds both the base64 signature and the URL of the certificate
        // chain to check it against.
        FileSignature fileSignature = FileSignature.parse(sigFile);
        final String base64Signature = fileSignature.getBase64Signature();
        Uri certificateUri = fileSignature.getCertificateChainUrl();
        //and the associated the certificate chain as well
        long certFetchStart = SystemClock.elapsedRealtime();
        // Looked up by the URL recorded in the signature, so the chain must still be cached. It is
        // read with getCachedFile, not getFileAsync.
        Task<FetchResponse<File>> certTask = mCertificateStore.getCachedFile(certificateUri);
        certTask.waitForCompletion();
        if (certTask.isFaulted()) {
            throw new IOException("Certificate chain file task failed", certTask.getError());
        }

        if (null == certTask.getResult()) {
            throw new IOException("Certificate chain file task has no result");
        }

        File certFile = certTask.getResult().getResponse();
        if (!certFile.exists()) {
            throw new FileNotFoundException("Certificate chain file should be cached");
        }
        // Covers only the cache lookup. It is tagged "CACHE" to keep it apart from the timing
        // taken under the STATIC policy in fetchCertChainAndValidate.
        long certFetchTime = SystemClock.elapsedRealtime() - certFetchStart;
        mMetricsHelper.logTimer(new SsnapMetricEvent(SSNAP_CERT_FETCH_DURATION, "CACHE"),
                certFetchTime);

        //synchronously validate the previously saved asset file
        InputStream stream = new FileInputStream(file);
        try {
            // validate reports a mismatch by throwing, so leaving the try block normally means the
            // file matched.
            mSecureContentValidator.get().validate(stream, base64Signature, certFile);
        } catch (IOException | GeneralSecurityException e) {
            //something's wrong, definitely NOT TRUSTED
            //need to delete the cached signature file
            //don't want to CONVERGE upon a CORRUPTED UNSIGNED CACHED FILE
            mSignatureStore.removeEntry(uri);
            // Only the signature entry is dropped, and the certificate chain stays cached. A later
            // call for this URI then fails at the signature lookup.
            logSignatureValidationFailed(uri, base64Signature, e, VALIDATE_CACHED_FILE);
            //wrap with GeneralSecurityException, regardless
            throw new GeneralSecurityException(e);
        } finally {
            // Runs whether validation passed or threw.
            logUrlAsMetric(certificateUri.toString(), CERTIFICATE_URL);
            logUrlAsMetric(uri.toString(), UNSIGNED_CONTENT_URL);
            // The stream opened above is always closed here, on success and on failure.
            Closeables.closeQuietly(stream);
        }
    }

    /**
     * Validates the content with a signature and certificate chain, stored as a {@link String}.
     *
     * @param uri associated with the file
     * @param contents that need to be validated
     * @param fileSignature representing the signature and certificate chain URL
     * @return a {@link Task} with error null on success,
     *         else {@link GeneralSecurityException}
     */
    @Override
    public Task<Void> validateContentToStore(Uri uri, String contents,
                                             FileSignature fileSignature) {
        // Returns success without touching any store, so no signature is saved either.
        if(shouldSkipValidation()) {
            return Task.forResult(null);
        }

        // The string is checked as its UTF-8 bytes, so the signature must have been made over
        // UTF-8 content.
        InputStream inputStream = new ByteArrayInputStream(contents.getBytes(Charsets.UTF_8));
        // This method created the stream, so it asks for it to be closed. The version is null, so
        // the signature is stored without one.
        return fetchCertChainAndValidate(uri, inputStream, fileSignature, null, true);
    }

    /**
     * Validates the response of a remote GET, for both <code>inputStream</code> the data and
     * the HTTP headers for the signature JSON.
     *
     * Upon successful validation, the signature JSON will be saved in the {@link #mSignatureStore}
     * association with the remote URL.
     *
     * @param sourceUri the URI associated with the input stream
     * @param inputStream providing the data response
     * @param responseHeaders that HTTP headers for the response
     * @return a {@link Task} with error null on success,
     *         else {@link GeneralSecurityException}
     */
    @Override
    public Task<Void> validateResponse(Uri sourceUri, InputStream inputStream,
                                       Headers responseHeaders) {
        if(shouldSkipValidation()) {
            return Task.forResult(null);
        }

        // A missing header is counted and fails the task before any certificate is fetched.
        final String base64Signature = responseHeaders.get(HeaderKeys.BASE64_SIGNATURE);
        if (TextUtils.isEmpty(base64Signature)) {
            mMetricsHelper.logCounter(new SsnapMetricEvent(SIGNATURE_HEADER_NOT_FOUND));
            return Task.forError(headerNotFoundError(sourceUri, HeaderKeys.BASE64_SIGNATURE));
        }

        String certChainUrl = responseHeaders.get(HeaderKeys.CERTIFICATE_CHAIN_URL);
        if (TextUtils.isEmpty(certChainUrl)) {
            mMetricsHelper.logCounter(new SsnapMetricEvent(SIGNATURE_HEADER_NOT_FOUND));
            return Task.forError(headerNotFoundError(sourceUri, HeaderKeys.CERTIFICATE_CHAIN_URL));
        }

        FileSignature fileSignature = new FileSignature(base64Signature, Uri.parse(certChainUrl));
        // Taken from the same headers and stored with the signature once validation succeeds.
        FileVersion fileVersion = FileVersion.parse(responseHeaders);

        // The caller supplied the stream and keeps ownership, so it is not closed here.
        return fetchCertChainAndValidate(sourceUri, inputStream, fileSignature, fileVersion, false);
    }

    /**
     * Fetches the certificate chain file asynchronously and performs validation against the
     * <code>inputStream</code> content.  Unless <code>closeInputStreamWhenDone</code> is set,
     * it's the caller's responsibility to close the stream.
     *
     * The certificate chain file is cached in the {@link #mCertificateStore}.  If the validation
     * fails, we remove the file from the {@link #mCertificateStore}.
     *
     * On successful validation, we save the signature JSON along with the file version
     * in the {@link #mSignatureStore}.
     *
     * @param sourceUri URI associated with the fetched data
     * @param inputStream providing the data or the associated downloaded file
     * @param fileSignature the {@link FileSignature} that was extracted from the HTTP HEADERS
     *                      or the cached file.
     * @param fileVersion representing the one associated with <code>sourceUri</code>
     * @param closeInputStreamWhenDone indicating whether this methods is responsible for closing
     *                                 the stream
     * @return a {@link Task} with error null on success,
     *         else {@link GeneralSecurityException}
     */
    private Task<Void> fetchCertChainAndValidate(final Uri sourceUri,
                                                 final InputStream inputStream,
                                                 final FileSignature fileSignature,
                                                 final FileVersion fileVersion,
                                                 final boolean closeInputStreamWhenDone) {
        // Taken before the async fetch starts, so the logged time covers the whole certificate
        // lookup.
        final long certFetchStart = SystemClock.elapsedRealtime();
        // onSuccess skips this continuation when the fetch faults or is cancelled. That error
        // passes through unwrapped, and the certificate entry is not removed.
        return mCertificateStore.getFileAsync(STATIC, fileSignature.getCertificateChainUrl())
            .onSuccess(new Continuation<FetchResponse<File>, Void>() {
                @Override
                public Void then(Task<FetchResponse<File>> task) throws Exception {
                    try {
                        long certFetchTime = SystemClock.elapsedRealtime() - certFetchStart;
                        mMetricsHelper.logTimer(new SsnapMetricEvent(SSNAP_CERT_FETCH_DURATION,
                                "STATIC"), certFetchTime);
                        mSecureContentValidator.get().validate(inputStream,
                                fileSignature.getBase64Signature(), task.getResult().getResponse());
                    } catch (IOException | GeneralSecurityException e) {
                        //something's wrong, definitely NOT TRUSTED
                        //need to delete the cached certificate chain file
                        //don't want to CONVERGE upon a CORRUPTED CERT
                        mCertificateStore.removeEntry(fileSignature.getCertificateChainUrl());
                        // Logged after the certificate entry is removed. The wrapped exception
                        // below becomes the task's error.
                        logSignatureValidationFailed(sourceUri, fileSignature.getBase64Signature(),
                                e, FETCH_CERT_CHAIN);
                        //wrap with GeneralSecurityException, regardless
                        throw new GeneralSecurityException(e);
                    } finally {
                        logUrlAsMetric(task.getResult().getUri().toString(), CERTIFICATE_URL);
                        logUrlAsMetric(sourceUri.toString(), UNSIGNED_CONTENT_URL);
                        // Closing here, after validation has read the stream, keeps ownership with
                        // this method only when it was asked to close.
                        if (closeInputStreamWhenDone) {
                            inputStream.close();
                        }
                    }

                    //save the signature JSON in the signature store,
                    //along with the file version
                    mSignatureStore.storeFile(sourceUri, fileSignature.toJsonString(), fileVersion,
                            null);
                    // Reached only when validation passed, so a signature that failed is never
                    // written to the signature store.
                    return null;
                }
            });
    }

    /**
     * Both conditions are required, so the developer switch never disables validation outside a
     * debug build.
     */
    protected boolean shouldSkipValidation() {
        return mDeveloperHooks.isDebugBuild() && mDeveloperHooks.isSignatureValidationDisabled();
    }

    /**
     * Wrapped as GeneralSecurityException so that missing headers fail the same way as a bad
     * signature.
     */
    private GeneralSecurityException headerNotFoundError(Uri uri, String headerName) {
        return new GeneralSecurityException(
                String.format(Locale.US, "Header \'(%s)\' not found in response for (%s)",
                        headerName, uri.toString()));
    }

    protected void logSignatureValidationFailed(Uri uri, String signature, Exception e,
                                                String task) {
        String signatureIdentifier;
        // Only the first five characters go into the metric. A signature of five characters or
        // fewer is logged whole.
        if(signature.length() > 5) {
            signatureIdentifier = signature.substring(0, 5);
        } else {
            signatureIdentifier = signature;
        }
        mMetricsHelper.logCounter(new Builder(SIGNATURE_VALIDATION_FAILED)
                .exception(e)
                .uri(uri)
                .metadata("Identifier", signatureIdentifier)
                .metadata("Task", task)
                .build());
    }

    /**
     * Only the first occurrence of each URL is counted. The URL is appended to the metric name,
     * giving one metric name per URL.
     */
    private synchronized void logUrlAsMetric(String url, SsnapMetric metric) {
        if(!mLoggedUrls.contains(url)) {
            mLoggedUrls.add(url);
            mMetricsHelper.logCounter(new Builder(metric).appendToMetricName(url).build());
        }
    }
}

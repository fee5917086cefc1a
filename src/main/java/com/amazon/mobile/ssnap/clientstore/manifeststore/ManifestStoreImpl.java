/*
 * Serves parsed feature manifests from a file store, preferring the copy on disk and falling back
 * to the network. getManifestAsync reads the disk copy and calls isCacheExpired to decide
 * freshness, using a last-updated time in seconds kept in version-specific SharedPreferences. If
 * the copy is stale it returns the remote result; if it is fresh it returns the disk result and
 * refreshes from remote in the background. Both paths go through ParseManifestTaskContinuation,
 * which parses the file and stamps the last-updated time only for remote fetches. Manifest URLs
 * come from the feature's base CDN plus the SSNAP version.
 */
package com.amazon.mobile.ssnap.clientstore.manifeststore;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureManager;
import com.amazon.mobile.ssnap.clientstore.featureintegration.FeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featureintegration.SsnapFeatureProfile;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.exceptions.FeatureNotFoundException;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.service.ShopKitProvider;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.json.JSONException;

/**
 * Responsible for access to manifests for various SSNAP features using the {@link FileStore}.
 */
@Singleton
public class ManifestStoreImpl implements ManifestStore {
    public static final String FOLDER_NAME = "manifest-store";

    private static final String TAG = ManifestStoreImpl.class.getSimpleName();

    static final String MANIFEST_FILE_EXTENSION = ".manifest";
    private static final String MANIFEST_PATH = "manifests";

    /**
     * Per-feature key: for feature "foo" the key is "manifest-updated-foo".
     */
    private static final String SHARED_PREFS_KEY_MANIFEST_LAST_UPDATED_TEMPLATE = "manifest-updated-%s";
    /**
     * One preferences file per SSNAP version; for example, version 3 uses "manifest-store-3".
     * Timestamps from other versions are therefore never read, and clean() can wipe them by
     * number.
     */
    private static final String SHARED_PREFS_NAME = "manifest-store-%d";

    private final FeatureManager mFeatureManager;
    private final FileStore mSecureFileStore;
    private final DeveloperHooks mDeveloperHooks;
    private final ManifestParser mManifestParser;
    /**
     * Bound once in the constructor to the current SSNAP version's file. It holds last-updated
     * times in seconds since the epoch.
     */
    private final SharedPreferences mSharedPreferences;
    private final SsnapMetricsHelper mSsnapMetricsHelper;
    private final ClientStorePlatform mClientStorePlatform;

    @Inject
    public ManifestStoreImpl(final DeveloperHooks developerHooks,
                         @Named("ManifestFileStore") final FileStore secureFileStore,
                         final FeatureManager featureManager,
                         final ManifestParser manifestParser,
                         final SsnapMetricsHelper metricsHelper,
                         final ClientStorePlatform clientStorePlatform) {
        this.mDeveloperHooks = developerHooks;
        this.mSecureFileStore = secureFileStore;
        this.mFeatureManager = featureManager;
        this.mManifestParser = manifestParser;
        this.mClientStorePlatform = clientStorePlatform;
        // Looks up the app context through ShopKitProvider, so the ContextService must be
        // available when this store is constructed.
        this.mSharedPreferences = getSharedPreferencesForSsnapVersion(clientStorePlatform.getSsnapVersion());
        this.mSsnapMetricsHelper = metricsHelper;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Task<FetchResponse<SsnapManifest>> getManifestAsync(final String featureName) {
        return getManifestFromDisk(featureName)
                .continueWithTask(new Continuation<FetchResponse<SsnapManifest>, Task<FetchResponse<SsnapManifest>>>() {
                    @Override
                    public Task<FetchResponse<SsnapManifest>> then(
                            Task<FetchResponse<SsnapManifest>> diskFetch) throws Exception {

                        // If there is no manifest on disk, download one from the Remote
                        if (diskFetch.isFaulted()) {
                            // Any fault of the disk task takes this branch. That includes a
                            // FeatureNotFoundException or a parse failure raised in
                            // ParseManifestTaskContinuation. Each is counted as a cache miss, and
                            // the remote task's outcome becomes the result.
                            mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(ClientStoreMetric.MANIFEST_STORE_CACHE_MISS,
                                    featureName));
                            return getManifestFromRemote(featureName);

                        } else {
                            final SsnapManifest manifest = diskFetch.getResult().getResponse();

                            if (isCacheExpired(manifest)) {

                                // isCacheExpired returns true only after confirming the policy is
                                // non-null, so this dereference always has a policy. A ttl policy
                                // with timeout 0 is expired whenever a timestamp exists, since the
                                // current time minus the stored time is at least 0. It is logged
                                // under its own metric.
                                final boolean isTTLZero = manifest.getCachingPolicy().getType().equals("ttl")
                                        && manifest.getCachingPolicy().getTimeout() == 0;

                                mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(isTTLZero ?
                                        ClientStoreMetric.MANIFEST_STORE_TTL_ZERO :
                                        ClientStoreMetric.MANIFEST_STORE_CACHE_EXPIRED)
                                        .featureName(featureName)
                                        .appendToMetricName(manifest.getPackageVersion())
                                        .build());
                                // The remote result is returned as is. An expired manifest is
                                // therefore never served: if the remote fetch fails, the caller
                                // gets that failure rather than the stale disk copy.
                                return getManifestFromRemote(featureName);

                            } else {
                                // Fetch the latest manifest from remote to cache it on the
                                // disk for future load. But ignore result of that fetch as
                                // the cached manifest is still valid
                                getManifestFromRemote(featureName);

                                // The background refresh's outcome is never observed. On success,
                                // its continuation resets the last-updated time, which the next
                                // call's expiry check will use.
                                mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(ClientStoreMetric.MANIFEST_STORE_CACHE_HIT)
                                        .featureName(featureName)
                                        .appendToMetricName(manifest.getPackageVersion())
                                        .build());

                                return diskFetch;
                            }
                        }
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri getManifestUrl(String featureName)
            throws FeatureNotFoundException {
        // A profile of another type raises IllegalArgumentException. That exception is unchecked,
        // so getManifestFromDisk and getManifestFromRemote do not catch it, and it surfaces
        // synchronously from getManifestAsync.
        FeatureProfile feature = mFeatureManager.getFeature(featureName);
        if (feature != null && !(feature instanceof SsnapFeatureProfile)) {
            throw new IllegalArgumentException("Should be an instance of SsnapFeatureProfile!");

        } else if (feature == null) {
            throw new FeatureNotFoundException(featureName);
        }

        // For example, SSNAP version 3 and feature "foo" give <base
        // CDN>/manifests/android/v3/foo.manifest, so each client version looks up manifests under
        // its own path segment.
        SsnapFeatureProfile ssnapFeature = (SsnapFeatureProfile) feature;

        // Append path to get
        // <base CDN>/manifests/android/v<ssnap version>/<featureName>.manifest
        return ssnapFeature.getBaseCDN()
                .buildUpon()
                .appendPath(MANIFEST_PATH)
                .appendPath("android")
                .appendPath("v"+mClientStorePlatform.getSsnapVersion())
                .appendPath(featureName + MANIFEST_FILE_EXTENSION)
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        // Reset, lock and unlock act only on the file store. Last-updated times in
        // SharedPreferences stay as they are.
        mSecureFileStore.reset();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void lockCache() {
        mSecureFileStore.lockCache();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unlockCache() {
        mSecureFileStore.unlockCache();
    }

    @Override
    public void clean() {
        mSecureFileStore.clean();

        // Clears preference files for versions 1 up to one below the current version. With version
        // 3 that is manifest-store-1 and manifest-store-2, and the current file is kept. A version
        // of 1 or lower clears nothing.
        for (int i = 1; i < mClientStorePlatform.getSsnapVersion(); i++) {
            getSharedPreferencesForSsnapVersion(i).edit().clear().apply();
        }
    }

    /**
     * Times are in seconds, and the timeout is compared as seconds. For example, with a stored
     * time of 1000 and a timeout of 300, the manifest is fresh at 1299 (age 299) and expired at
     * 1300. A missing timestamp (default -1) counts as expired, and a null policy never expires.
     */
    boolean isCacheExpired(SsnapManifest manifest) {
        final SsnapManifest.CachingPolicy cachingPolicy = manifest.getCachingPolicy();
        if (cachingPolicy == null) {
            Log.e(TAG, "caching policy is null, isCachedExpired() always return false");
            return false;
        }

        final String lastUpdatedKey = getLastUpdatedKeyForManifest(manifest);
        // get from SharedPreferences
        long lastUpdatedAtInSeconds = mSharedPreferences
                .getLong(lastUpdatedKey, -1L);

        if (lastUpdatedAtInSeconds == -1L) {
            Log.i(TAG, "no last update time found, cache considered expired.");
            return true;
        }

        if ((TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                - lastUpdatedAtInSeconds) >= cachingPolicy.getTimeout()) {
            Log.i(TAG, "cache expired");
            return true;
        }
        Log.i(TAG, "cache not expired");
        return false;
    }

    /**
     * Stores seconds since the epoch under the feature's key. apply() writes to disk
     * asynchronously, but later reads through the same SharedPreferences see the value
     * immediately.
     */
    void setLastUpdated(SsnapManifest manifest, long lastUpdatedAt) {
        final String lastUpdatedKey = getLastUpdatedKeyForManifest(manifest);
        mSharedPreferences.edit()
                .putLong(lastUpdatedKey, lastUpdatedAt)
                .apply();
    }

    void setLastUpdated(SsnapManifest manifest) {
        setLastUpdated(manifest, (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())));
    }

    String getLastUpdatedKeyForManifest(SsnapManifest manifest) {
        return String.format(Locale.US, SHARED_PREFS_KEY_MANIFEST_LAST_UPDATED_TEMPLATE,
                manifest.getFeatureName());
    }

    /**
     * @param featureName name of the manifest to fetch
     * @return task containing the request.
     */
    private Task<FetchResponse<SsnapManifest>> getManifestFromDisk(String featureName)  {
        try {
            // onSuccessTask runs the parse only after a successful read, so a faulted read passes
            // its error through unchanged.
            return mSecureFileStore.getFileAsync(FileStore.CachePolicy.DISK, getManifestUrl(featureName))
                    .onSuccessTask(new ParseManifestTaskContinuation());
        } catch (FeatureNotFoundException ex) {
            // Turns a missing feature into a faulted task, which getManifestAsync then treats as a
            // cache miss.
            return Task.forError(ex);
        }
    }

    /**
     * Downloads the manifest from remote.
     * @param featureName name of the manifest to fetch
     * @return Task containing the request.
     */
    private Task<FetchResponse<SsnapManifest>> getManifestFromRemote(String featureName)  {
        try {
            return mSecureFileStore.getFileAsync(FileStore.CachePolicy.REMOTE, getManifestUrl(featureName))
                    .onSuccessTask(new ParseManifestTaskContinuation());
        } catch (FeatureNotFoundException ex) {
            // When this task is the one getManifestAsync returns, this fault becomes the caller's
            // result.
            return Task.forError(ex);
        }
    }

    /**
     * Continuation class handling parsed manifest file.
     */
    private class ParseManifestTaskContinuation
            implements Continuation<FetchResponse<File>, Task<FetchResponse<SsnapManifest>>> {
        @Override
        public Task<FetchResponse<SsnapManifest>> then(Task<FetchResponse<File>> task)
                throws Exception {
            final FetchResponse<File> fileFetch = task.getResult();
            // A parse or validation failure throws out of then(), which faults the returned task.
            final SsnapManifest manifest = mManifestParser.parse(task.getResult().getResponse());

            // Only network copies refresh the timestamp, so repeated disk hits never extend a
            // manifest's lifetime.
            if (fileFetch.getFetchSource().equals(FetchResponse.FetchSource.REMOTE)) {
                setLastUpdated(manifest);
            }

            // Carries over the file fetch's source, duration and URI, so callers can see where the
            // manifest came from.
            return Task.forResult(new FetchResponse<>(
                    manifest,
                    fileFetch.getFetchSource(),
                    fileFetch.getDownloadDuration(),
                    fileFetch.getUri()));
        }
    }

    private SharedPreferences getSharedPreferencesForSsnapVersion(int version) {
        return ShopKitProvider.getService(ContextService.class)
                .getAppContext().getSharedPreferences(String.format(Locale.US, SHARED_PREFS_NAME, version), Context.MODE_PRIVATE);
    }

    @Override
    public void debug_addEntry(String featureName, Uri remoteBundleUri, long lastUpdatedAtInMillis) {
        // Does nothing outside debug builds.
        if (mDeveloperHooks.isDebugBuild()) {
            mSecureFileStore.addEntry(featureName, remoteBundleUri);

            try {
                // featureName is handed to parse(String), so the timestamp is recorded only when
                // that string parses as a manifest. A JSONException is only logged, and the
                // file-store entry added above stays.
                final SsnapManifest manifest = mManifestParser.parse(featureName);
                // Converts the caller's milliseconds to the seconds that isCacheExpired uses,
                // truncating: 1,500,999 ms becomes 1500 s.
                setLastUpdated(manifest, TimeUnit.MILLISECONDS.toSeconds(lastUpdatedAtInMillis));
            } catch (JSONException e) {
                Log.d(TAG, "Unable to add manifest to cache");
            }
        }
    }
}

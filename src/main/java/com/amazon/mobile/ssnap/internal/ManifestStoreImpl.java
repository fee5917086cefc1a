/*
 * Resolves feature manifests by finding each feature's CDN URL, reading the manifest file through
 * a file store, and choosing between the disk copy and a remote fetch. The choice rests on the
 * hour of the last remote parse, kept per feature in SharedPreferences. getManifestAsync always
 * starts with a disk read. A failed read or an expired copy makes it return a remote fetch. A
 * fresh copy is returned at once while a remote fetch runs on to refresh the store.
 * ParseManifestTaskContinuation does the parsing for both paths and writes the timestamp only on
 * the remote path.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.FeatureProfile;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.exceptions.FeatureNotFoundException;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * An implementation of a <code>ManifestStore</code>.
 * <p/>
 * The method used here is to make use of FileStore to load manifests to local folders.
 * The debuggability parameter defines whether an unknown feature fails or, in debug builds,
 * is resolved through the CDN override from the debug settings.
 */
@Singleton
public class ManifestStoreImpl implements ManifestStore {

    private static final String TAG = ManifestStoreImpl.class.getSimpleName();

    static final String MANIFEST_FILE_EXTENSION = ".manifest";

    public static final String FOLDER_NAME = "manifest-store";

    /**
     * The %d is filled with the SSNAP version, so version 3 reads and writes the file
     * "manifest-store-3" and timestamps never carry over between versions.
     */
    private static final String SHARED_PREFS_NAME = "manifest-store-%d";

    /**
     * The %s is the manifest's feature name, giving one timestamp key per feature within the
     * version's preferences file.
     */
    private static final String SHARED_PREFS_KEY_MANIFEST_LAST_UPDATED_TEMPLATE = "manifest-updated-%s";

    /**
     * First path segment appended to the feature's CDN base when building a manifest URL.
     */
    private static final String MANIFEST_PATH = "manifests";

    private final Application mApplication;

    private final Debuggability mDebuggability;

    private final DebugSettings mDebugSettings;

    private final SsnapMetricsHelper mSsnapMetricsHelper;

    private final SsnapPlatform mSsnapPlatform;

    private final FileStore mSecureFileStore;

    private final FeatureManager mFeatureManager;

    private final ManifestParser mManifestParser;

    /**
     * Opened once for the SSNAP version current at construction; isCacheExpired reads from it and
     * setLastUpdated writes to it.
     */
    private final SharedPreferences mSharedPreferences;

    /**
     * Takes the file store as an argument, while the injected constructor builds its own; note the
     * parameter order differs from that constructor.
     */
    ManifestStoreImpl(Application application, Debuggability debuggability,
                      FileStore secureFileStore, FeatureManager featureManager, ManifestParser manifestParser,
                      SsnapPlatform ssnapPlatform, SsnapMetricsHelper ssnapMetricsHelper,
                      DebugSettings debugSettings) {
        mApplication = application;
        mDebuggability = debuggability;
        mSecureFileStore = secureFileStore;
        mFeatureManager = featureManager;
        mManifestParser = manifestParser;
        // Must come after mApplication is assigned, because getSharedPreferencesForSsnapVersion
        // calls mApplication.getSharedPreferences.
        mSharedPreferences = getSharedPreferencesForSsnapVersion(ssnapPlatform.getSsnapVersion());
        mSsnapPlatform = ssnapPlatform;
        mSsnapMetricsHelper = ssnapMetricsHelper;
        mDebugSettings = debugSettings;
    }

    @Inject
    public ManifestStoreImpl(Application application, FeatureManager featureManager, Debuggability debuggability,
                             ManifestParser manifestParser, SsnapPlatform ssnapPlatform,
                             SsnapMetricsHelper ssnapMetricsHelper, DebugSettings debugSettings) {
        // The store is rooted in the app-private directory "manifest-store", created by getDir if
        // absent.
        this(application, debuggability, new FileStoreImpl(application.getDir(FOLDER_NAME, Context.MODE_PRIVATE),
                        new FileSignatureValidatorImpl(), true), featureManager, manifestParser, ssnapPlatform,
                ssnapMetricsHelper, debugSettings);
    }

    @Override
    public Task<FetchResponse<Manifest>> getManifestAsync(final String featureName) {
        // The disk read never throws to this caller; every failure, including an unknown feature
        // or a parse error, arrives here as a faulted task.
        return getManifestFromDisk(featureName).continueWithTask(
                new Continuation<FetchResponse<Manifest>, Task<FetchResponse<Manifest>>>() {

                    @Override
                    public Task<FetchResponse<Manifest>> then(final Task<FetchResponse<Manifest>> task)
                            throws Exception {
                        Task<FetchResponse<Manifest>> ret;
                        if (task.isFaulted()) {
                            // miss from local - fetch from remote
                            mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.MANIFEST_STORE_CACHE_MISS));
                            ret = getManifestFromRemote(featureName);
                        } else {
                            final Manifest manifest = task.getResult().getResponse();
                            if (isCacheExpired(manifest)) {
                                // value is stale. fetch new value from remote.
                                boolean isCachePolicyTtlZero =
                                        manifest.getCachingPolicy().getType().equals("ttl") &&
                                        manifest.getCachingPolicy().getTimeout() == 0;
                                mSsnapMetricsHelper.logCounter(isCachePolicyTtlZero
                                        ? new SsnapMetricEvent(SsnapMetricName.MANIFEST_STORE_TTL_ZERO)
                                        : new SsnapMetricEvent(SsnapMetricName.MANIFEST_STORE_CACHE_EXPIRED));
                                ret = getManifestFromRemote(featureName);
                            } else {
                                // value is in local cache (eg disk), fetch from remote but don't return it -
                                // but means the next request will be from the updated local cache.
                                getManifestFromRemote(featureName);
                                mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.MANIFEST_STORE_CACHE_HIT));
                                // Returns the disk response unchanged, with its original fetch
                                // source and URI.
                                ret = task;
                            }
                        }
                        return ret;
                    }
                });
    }

    @Override
    public Uri getManifestUrl(String featureName) throws FeatureNotFoundException {
        FeatureProfile featureProfile = mFeatureManager.getFeatureProfileByName(featureName);
        Uri featureCdn;
        if (featureProfile == null) {
            // Both conditions are required; a release build, or a debug build set to prod launch,
            // throws for an unknown feature.
            if (mDebuggability.isDebugBuild() && !mDebugSettings.isProdLaunch()) {
                // In debug builds, features without a profile use the CDN override from the debug settings
                featureCdn = mDebugSettings.getCdnUriOverrideForFeature(featureName);
            } else {
                throw new FeatureNotFoundException(featureName);
            }
        } else {
            featureCdn = featureProfile.getCdn();
        }

        // For example, SSNAP version 4 and feature "foo" turn a CDN base B into
        // B/manifests/android/v4/foo.manifest.
        return featureCdn
                    .buildUpon()
                    .appendPath(MANIFEST_PATH)
                    .appendPath("android")
                    .appendPath("v" + mSsnapPlatform.getSsnapVersion())
                    .appendPath(featureName + MANIFEST_FILE_EXTENSION)
                    .build();
        }

    @Override
    public void reset() {
        mSecureFileStore.reset();
        }

    @Override
    public void lockCache() {
        mSecureFileStore.lockCache();
        }

    @Override
    public void unlockCache() {
        mSecureFileStore.unlockCache();
        }

    @Override
    public void clean() {
        // Loops over versions 1 to current minus 1, so the current version's timestamps survive;
        // with version 1 the loop does not run.
        mSecureFileStore.clean();
        // Clear the shared preferences of previous SSNAP versions also.
        for (int ssnapVersion = 1; ssnapVersion < mSsnapPlatform.getSsnapVersion(); ssnapVersion++) {
            SharedPreferences sharedPreferences = getSharedPreferencesForSsnapVersion(ssnapVersion);
            sharedPreferences.edit().clear().apply();
        }
    }

    boolean isCacheExpired(Manifest manifest) {
        boolean ret;

        Manifest.CachingPolicy cachingPolicy = manifest.getCachingPolicy();
        // A manifest without a caching policy is treated as permanently fresh and is never
        // refetched synchronously.
        if (cachingPolicy == null) {
            Log.e(TAG, "caching policy is null, isCachedExpired() always return false");
            ret = false;
        } else {
            long lastUpdated;
            String featureLastUpdatedKey = getLastUpdatedKeyForManifest(manifest);
            // -1 marks a missing key, e.g. a disk copy that was never parsed from remote under
            // this SSNAP version.
            lastUpdated = mSharedPreferences.getLong(featureLastUpdatedKey, -1L);
            if (lastUpdated == -1L) {
                Log.i(TAG, "no last update time found, cache considered expired.");

                ret = true;
            } else {
                // Elapsed time is measured in whole hours since the epoch, and the timeout is
                // compared as a count of hours. For example, a stored 480000 and a current 480005
                // give 5, which is expired for a timeout of 4 but fresh for a timeout of 6.
                long currentTimeInHour = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());
                long timeFromLastUpdated = currentTimeInHour - lastUpdated;
                if (timeFromLastUpdated >= cachingPolicy.getTimeout() + 0L) {
                    Log.i(TAG, "cache expired");

                    ret = true;
                } else {
                    Log.i(TAG, "cache not expired");

                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Set last time updated so we can tell if caching policy is expired.
     * @param manifest The manifest to update.
     */
    void setLastUpdated(Manifest manifest) {
        // Truncation to hours means a fetch at 10:59 and another at 10:01 record the same value.
        long currentTimeInHour = TimeUnit.MILLISECONDS.toHours(System.currentTimeMillis());

        String manifestLastUpdatedKey = getLastUpdatedKeyForManifest(manifest);
        mSharedPreferences.edit().putLong(manifestLastUpdatedKey, currentTimeInHour).apply();
    }

    String getLastUpdatedKeyForManifest(Manifest manifest) {
        // Locale.US keeps the key identical whatever the device locale.
        return String.format(Locale.US, SHARED_PREFS_KEY_MANIFEST_LAST_UPDATED_TEMPLATE,
                manifest.getFeatureName());
    }

    /**
     * Fetch the manifest from disk and parse it.
     */
    private Task<FetchResponse<Manifest>> getManifestFromDisk(final String featureName) {
        Task<FetchResponse<Manifest>> task;

        try {
            // Passes false so that reading the cached file does not refresh its timestamp, which
            // would otherwise keep a stale copy fresh forever.
            task = mSecureFileStore
                    .getFileAsync(FileStore.CachePolicy.DISK, getManifestUrl(featureName))
                    .onSuccessTask(new ParseManifestTaskContinuation(featureName, false));
        } catch (FeatureNotFoundException e) {
            // Converts the lookup failure into a faulted task so getManifestAsync handles it on
            // its cache-miss path.
            task = Task.forError(e);
        }

        return task;
    }

    /**
     * Fetch the manifest from remote and parse it.
     */
    private Task<FetchResponse<Manifest>> getManifestFromRemote(final String featureName) {
        Task<FetchResponse<Manifest>> task;

        try {
            // The one-argument continuation records the current hour once the fetched file parses.
            task = mSecureFileStore
                    .getFileAsync(FileStore.CachePolicy.REMOTE, getManifestUrl(featureName))
                    .onSuccessTask(new ParseManifestTaskContinuation(featureName));
        } catch (FeatureNotFoundException e) {
            // Here the FeatureNotFoundException reaches the caller as the task's error.
            task = Task.forError(e);
        }

        return task;
    }

    /**
     * Parses the task result as a manifest and updates the last updated time.
     */
    private class ParseManifestTaskContinuation implements Continuation<FetchResponse<File>,
            Task<FetchResponse<Manifest>>> {

        private final String mFeatureName;

        /**
         * True for remote fetches, false for disk reads.
         */
        private final boolean mRecordUpdate;

        public ParseManifestTaskContinuation(final String featureName) {
            this(featureName, true);
        }

        ParseManifestTaskContinuation(final String featureName, final boolean recordUpdate) {
            mFeatureName = featureName;
            mRecordUpdate = recordUpdate;
        }

        @Override
        public Task<FetchResponse<Manifest>> then(Task<FetchResponse<File>> task) throws Exception {
            try {
                // Runs only when the file fetch succeeded, because both callers attach this
                // continuation with onSuccessTask.
                Manifest manifest = mManifestParser.parse(task.getResult().getResponse());
                // Only parses of freshly fetched copies record the current hour for the
                // manifest's feature; disk reads keep the stored time.
                if (mRecordUpdate) {
                    setLastUpdated(manifest);
                }
                // Keeps the fetch source and URI from the file response, so callers can tell a
                // disk copy from a remote one.
                return Task.forResult(new FetchResponse<>(manifest,
                        task.getResult().getFetchSource(), task.getResult().getUri()));
            } catch (Exception ex) {
                // Logs the failure with the feature name, then rethrows so the returned task is
                // faulted rather than successful.
                mSsnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.MANIFEST_PARSE_ERROR)
                        .featureName(mFeatureName)
                        .exception(ex)
                        .build());
                throw ex;
            }
            }
        }

    private SharedPreferences getSharedPreferencesForSsnapVersion(int ssnapVersion) {
        // Uses the same name pattern for the current version in the constructor and for older
        // versions in clean.
        return mApplication.getSharedPreferences(String.format(Locale.US, SHARED_PREFS_NAME, ssnapVersion),
                Context.MODE_PRIVATE);
    }

    /**
     * Allow for add entries to store.
     */
    @Override
    public void addEntry(final String fileContents, final Uri fileLocation) {
        // Passes straight through to the file store; no timestamp is recorded here.
        mSecureFileStore.addEntry(fileContents, fileLocation);
            }
}

package com.amazon.mobile.ssnap.mshop.featureintegration;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.dagger.SsnapComponentProvider;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.exceptions.SsnapFeatureIntegrationFileException;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.base.Charsets;
import com.google.common.io.Files;

import dagger.Lazy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Manage feature integration file life cycle. Maintains the latest snapshot of the
 * FIF and provide downloading services
 */
@Singleton
public class FeatureIntegrationFileManager {

    static final String FIF_DIR_NAME = "ssnap-feature-integ-file";
    private static final String TAG = FeatureIntegrationFileManager.class.getSimpleName();
    private static final String PROD_FIF = "prod-feature-integration.json";
    private static final String MBP_FIF = "mbp-feature-integration.json";
    private static final String BASE_URL = "https://m.media-amazon.com/images/S";
    private static final String PROD_BUCKET = "ssnap-msa";
    private static final String MBP_BUCKET = "mbp-ssnap-msa";
    private FeatureIntegrationFile mFIFSnapshot;
    @Inject
    SsnapPlatform mSsnapPlatform;
    @Inject
    SsnapMetricsHelper mSsnapMetricsHelper;
    @Inject
    @Named("FeatureIntegFileStore")
    FileStore mFeatureIntegFileStore;
    @Inject
    ClientStore mClientStore;
    @Inject
    Lazy<WeblabRegistration> mWeblabRegistration;
    @Inject
    Debuggability mDebuggability;
    @Inject
    DebugSettings mDebugSettings;

    /**
     * Constructor for granular testing
     *
     * @param featureIntegrationFile FeatureIntegrationFile object
     */
    FeatureIntegrationFileManager(final FeatureIntegrationFile featureIntegrationFile) {
        // This constructor injects its own members and takes the snapshot as given, without
        // reading disk or assets.
        SsnapComponentProvider.create().getComponent().inject(this);
        mFIFSnapshot = featureIntegrationFile;
    }

    /**
     * The constructor
     */
    public FeatureIntegrationFileManager() {
        // createSnapshot runs before the other constructor body, so it runs before inject(this).
        // It therefore cannot use injected fields.
        this(createSnapshot());
    }

    /**
     * Create a snapshot FIF by trying to read from the downloaded disk space with
     * a safe guard requirement that baked in feature integration file must exist.
     *
     * It logs metrics and falls back to the asset FIF when the downloaded one can't be read.
     *
     * @return FIF found on disk, with preference on downloaded over in-apk version
     */
    static FeatureIntegrationFile createSnapshot() {
        boolean useBundledFIF = false;
        FeatureIntegrationFile result = null;
        // This method is static, so the metrics helper comes from a fresh component rather than
        // the injected field.
        final SsnapMetricsHelper ssnapMetricsHelper = SsnapComponentProvider.create()
                .getComponent().getSsnapMetricsHelper();
        try {
            result = getDownloadedFIF();
            Log.d(TAG, "Using last downloaded FIF version " + result.getVersion());
        } catch (FileNotFoundException e) {
            useBundledFIF = true;
        } catch (Exception e) {
            Log.e(TAG, "Error reading downloaded FIF, falling back to use asset FIF", e);
            ssnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.FIF_READ_FAILURE)
                    .appendToMetricName("Disk")
                    .build());
            useBundledFIF = true;
        }

        if (useBundledFIF) {
            try {
                result = getAssetFIF();
                Log.d(TAG, "Using baked-in asset FIF version " + result.getVersion());
            } catch (Exception e) {
                ssnapMetricsHelper.logCounter(new SsnapMetricEvent.Builder(SsnapMetricName.FIF_READ_FAILURE)
                        .appendToMetricName("Asset")
                        .build());
                // Without a readable asset FIF there is nothing to fall back to, so construction
                // fails.
                throw new SsnapFeatureIntegrationFileException("Error reading asset FIF: SSNAP has failed to load", e);
            }
        }

        return result;
    }

    /**
     *
     * @return feature integration file snapshot
     */
    public FeatureIntegrationFile getFeatureIntegrationFile() {
        return mFIFSnapshot;
    }

    /**
     * Download the latest FIF json from the given url.
     *
     * {@link FeatureIntegrationFileManager} is responsible for best effort framework-level metric logging.
     *
     * @return Task that contains the FIF.
     */
    private Task<File> downloadFeatureIntegFileAsync(final Uri fifDownloadUrl) {
        return Task.callInBackground(new Callable<File>() {
            @Override
            public File call() throws Exception {
                Log.d(TAG, "Downloading new FIF from " + fifDownloadUrl.toString());

                final Task<FetchResponse<File>> fetchTask = mFeatureIntegFileStore
                        .getFileAsync(FileStore.CachePolicy.REMOTE, fifDownloadUrl);
                // The fetch is awaited on this background thread so a failure can be logged with
                // its url and rethrown, which faults the returned task.
                fetchTask.waitForCompletion();
                if (fetchTask.isFaulted()) {
                    mSsnapMetricsHelper.logCounter(
                        new SsnapMetricEvent.Builder(SsnapMetricName.FIF_REMOTE_SYNC_FAILURE_FETCHING)
                            .exception(fetchTask.getError()).uri(fifDownloadUrl)
                            .build());
                    throw fetchTask.getError();
                }
                mSsnapMetricsHelper.logCounter(
                    new SsnapMetricEvent(SsnapMetricName.FIF_REMOTE_SYNC_SUCCESS));
                Log.d(TAG, "Successfully downloaded FIF");
                return fetchTask.getResult().getResponse();
            }
        });
    }

    /**
     * Convenience method for downloading the FIF from the default download url
     * {@link FeatureIntegrationFileManager#getDownloadUrl()}.
     *
     * {@link FeatureIntegrationFileManager} is responsible for best effort framework-level metric logging.
     *
     * @return Task that contains the FIF.
     */
    public Task<File> downloadFeatureIntegFileAsync() {
        return downloadFeatureIntegFileAsync(getDownloadUrl());
    }

    /**
     * Parse the downloaded FIF, merge it into the snapshot and copy it to disk
     *
     * @return Task that resolves upon write completion
     */
    public Task<Boolean> writeToDisk(final Task<File> downloadFIFTask) {
        return downloadFIFTask.continueWithTask(new Continuation<File, Task<Boolean>>() {
            @Override
            public Task<Boolean> then(final Task<File> task) {
                // A failed download is passed on unchanged, and nothing is merged or written.
                if (task.isFaulted()) {
                    Log.e(TAG, "Error downloading feature integration file!", task.getError());

                    return Task.forError(task.getError());
                } else {
                    final FeatureIntegrationFile downloadedFif;
                    try {
                        downloadedFif = new FeatureIntegrationFile(new InputStreamReader(
                                new FileInputStream(downloadFIFTask.getResult()), StandardCharsets.UTF_8));
                    } catch (final FileNotFoundException |SsnapFeatureIntegrationFileException e) {
                        // A parse failure leaves both the snapshot and the file on disk untouched.
                        mSsnapMetricsHelper.logCounter(new SsnapMetricEvent(
                                SsnapMetricName.FIF_REMOTE_SYNC_FAILURE_PARSING));
                        return Task.forError(e);
                    }

                    // Merge downloaded FIF then copy it to disk
                    merge(downloadedFif);
                    // Merge runs before the copy, so a failed copy leaves the in-memory snapshot
                    // updated while the file on disk keeps its previous content.
                    try {
                        copy(downloadFIFTask.getResult(), new File(getDownloadedPath()));
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to copy downloaded FIF version " + downloadedFif.getVersion(), e);
                        return Task.forError(e);
                    }
                    Log.d(TAG, "Successfully copied downloaded FIF version " + downloadedFif.getVersion());

                    return Task.forResult(true);
                }
            }
        });
    }

    /**
     * Delete the downloaded file stored in disk and update the snapshot.
     */
    public void reset() {
        // Only the file for the current SSNAP version and build flavor is deleted. With it gone,
        // createSnapshot falls back to the asset FIF.
        File downloadedFile = new File(getDownloadedPath());
        if (downloadedFile.exists()) {
            downloadedFile.delete();
        }

        // update snapshot with asset FIF
        mFIFSnapshot = createSnapshot();
    }

    /**
     * Write latest downloaded features to FeatureManager
     */
    public void updateLatestFeaturesToFeatureManager() {
        // This copies into a separate map before handing it to ClientStore. Entry order is not
        // kept.
        Map<String, MShopFeatureProfile> features = getFeatureIntegrationFile().getFeatures();
        Map latestFeatures = new HashMap<>();
        for (Map.Entry<String, MShopFeatureProfile> profile : features.entrySet()) {
            latestFeatures.put(profile.getKey(), profile.getValue());
        }
        mClientStore.updateFeatures(latestFeatures);
    }

    /**
     * Merge the new FeatureIntegrationFile into snapshot
     *
     * @param newFIF new feature integration file to be merged to the current FIF
     */
    private void merge(final FeatureIntegrationFile newFIF) {
        // When FeatureIntegrationFile.equals reports a match, the rebuild, weblab registration,
        // metric and feature push are all skipped.
        final boolean sameVersion = mFIFSnapshot.equals(newFIF);
        if (sameVersion) {
            Log.d(TAG, "Merge was skipped because current FIF version " + mFIFSnapshot.getVersion()
                + " is the same as the new FIF version " + newFIF.getVersion());
            return;
        }

        // Version, base CDN url and ABS segments come only from the new file. Only the feature
        // maps are combined, so a feature missing from the download keeps its profile from the
        // current snapshot.
        final FeatureIntegrationFile merged = new FeatureIntegrationFile.Builder()
                .version(newFIF.getVersion())
                .isMerged(true)
                .baseCdnUrl(newFIF.getBaseCdnUrl())
                .features(merge(mFIFSnapshot.getFeatures(), newFIF.getFeatures()))
                .absSegments(newFIF.getAbsSegments())
                .build();
        mSsnapMetricsHelper.logCounter(
                new SsnapMetricEvent.Builder(SsnapMetricName.FIF_MERGE)
                        .appendToMetricName(merged.getVersion()).build());
        Log.d(TAG, String.format("Merged current FIF version %s with new FIF version %s",
                mFIFSnapshot.getVersion(), merged.getVersion()));
        // The snapshot is replaced before weblab registration and the feature push because
        // updateLatestFeaturesToFeatureManager reads getFeatureIntegrationFile(). Swapping these
        // steps would push the previous features.
        mFIFSnapshot = merged;

        // Weblabs are registered again each time the FIF is updated
        mWeblabRegistration.get().registerWeblabs();

        // Propagate the updated feature data
        updateLatestFeaturesToFeatureManager();
    }

    /**
     * merge two map, take items with key in both map from map2
     *
     * @param map1 base map
     * @param map2 map to be merged into
     * @return merged map
     */
    private Map<String, MShopFeatureProfile> merge(final Map<String, MShopFeatureProfile> map1,
                                                   final Map<String, MShopFeatureProfile> map2) {
        // The copy of map1 keeps map1's order, and putAll replaces values for shared keys and
        // appends new keys. For example, {a:A1, b:B1} merged with {b:B2, c:C2} gives {a:A1, b:B2,
        // c:C2}. Neither input is changed.
        final Map merged = new LinkedHashMap<>(map1);
        merged.putAll(map2);
        return merged;
    }

    /**
     * Copy the downloaded FIF from temporary location to a permanent location
     *
     * @param source the temporary location of the FIF downloaded
     * @param target the permanent location
     * @throws IOException if the copy fails
     */
    private void copy(final File source, final File target) throws IOException {
        // This creates the per-version directory on the first copy. A failed mkdirs is only
        // logged, and Files.copy then throws an IOException.
        if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
            Log.e(TAG, "Failed to create parent directory for FIF!");
        }
        Files.copy(source, target);
    }

    /**
     * Example path: the app's private "ssnap-feature-integ-file" dir +
     * "/v3/prod-feature-integration.json" for SSNAP version 3. A file saved under another SSNAP
     * version is never read.
     */
    static String getDownloadedPath() {
        return ShopKitProvider.getService(ContextService.class).getAppContext()
                .getDir(FIF_DIR_NAME, Context.MODE_PRIVATE).getPath() + "/v" +
                SsnapComponentProvider.create().getComponent().getSsnapPlatform().getSsnapVersion() + "/" +
                getFeatureIntegrationFilename();
    }

    static FeatureIntegrationFile getDownloadedFIF() throws IOException {
        return new FeatureIntegrationFile(
                new InputStreamReader(new FileInputStream(getDownloadedPath()), StandardCharsets.UTF_8));
    }

    /**
     * @return path of the baked-in FIF within the app assets
     */
    static String getAssetPath() {
        return "ssnap/" + getFeatureIntegrationFilename();
    }

    private static FeatureIntegrationFile getAssetFIF() throws IOException {
        Context appContext = ShopKitProvider.getService(ContextService.class).getAppContext();
        final InputStreamReader reader = new InputStreamReader(appContext.getAssets().open(getAssetPath()), Charsets.UTF_8);
        return new FeatureIntegrationFile(reader);
    }

    /**
     * Beta builds read, write and download the mbp file, while other builds use the prod file.
     * getBucketName makes the same choice.
     */
    private static String getFeatureIntegrationFilename() {
        return ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion() ?
                MBP_FIF : PROD_FIF;
    }

    private static String getBucketName() {
        return ShopKitProvider.getService(ApplicationInformation.class).isBetaVersion() ?
                MBP_BUCKET : PROD_BUCKET;
    }

    /**
     * Debug builds may override the url through debug settings.
     * @return url to download the FIF from
     */
    public Uri getDownloadUrl() {
        // A url override applies only on debug builds. A null override falls through to the built
        // url.
        if (mDebuggability.isDebugBuild()) {
            final Uri override = mDebugSettings.getFifCdnOverride();
            if (override != null) {
                return override;
            }
        }
        return Uri.parse(BASE_URL).buildUpon()
            .appendPath(FeatureIntegrationFileManager.getBucketName())
            .appendPath("prod")
            .appendPath("featureInteg")
            .appendPath("android")
            .appendPath("v" + mSsnapPlatform.getSsnapVersion())
            .appendPath(getFeatureIntegrationFilename())
            .build();
    }

}

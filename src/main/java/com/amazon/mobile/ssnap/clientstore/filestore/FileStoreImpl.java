package com.amazon.mobile.ssnap.clientstore.filestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.amazon.core.services.context.ContextService;
import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.clientstore.metrics.ClientStoreMetric;
import com.amazon.mobile.ssnap.internal.AssetFile;
import com.amazon.mobile.ssnap.internal.FileSignature;
import com.amazon.mobile.ssnap.internal.FileSignatureValidator;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.exceptions.SsnapHttpException;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.tasks.TaskErrorHandler;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.ssnap.disklrucache.DiskLruCache;
import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;
import com.google.common.io.Files;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.inject.Inject;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Responsible for downloading, storing, and retrieving files. Files are cached in a disk backed
 * LRU cache inside mBaseDirectory, which is the given base directory with the SSNAP version
 * appended as a subdirectory when mVersionedBaseDirectory is true. The directory is created during
 * constructor execution. Cache keys follow the pattern:
 * ${nameWithoutExtension}.${MD5(uri)}.${extension}
 *
 * The "clean" method deletes the directories in the parent directory of mBaseDirectory, except
 * for mBaseDirectory itself.
 *
 * Files from the Assets cache follow the pattern: assets://${lastPathSegment}
 * Assets are strictly read only.
 */
public class FileStoreImpl implements FileStore {

    private static final String TAG = FileStoreImpl.class.getSimpleName();

    /* Special scheme for files in the SSNAP assets folder */
    private static final String ASSETS_SCHEME = "assets";

    /* Hash function used for cache keys and the preferences file name. */
    private static final HashFunction HASH_FUNCTION = Hashing.md5();

    /* Disk LRU Cache fields */
    private DiskLruCache mDiskLRUCache;
    /**
     * Non-final so setDiskCacheSize can change it, but the value is read only when
     * initDiskLRUCache opens the cache. 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private long DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB by default.
    /**
     * One value per entry, so every key maps to a single file stored at index
     * DISK_CACHE_FILE_INDEX (0).
     */
    private static final int DISK_CACHE_VALUES_PER_ENTRY = 1;
    private static final int DISK_CACHE_FILE_INDEX = 0;

    /**
     * Pre-configured OkHttpClient provides access to bundle network request.
     */
    private final OkHttpClient mSsnapNetworkClient;

    /**
     * Named by the MD5 of mBaseDirectory's absolute path, so each base directory (and each SSNAP
     * version when versioned) keeps separate version records. Keys are the MD5 of the file Uri.
     */
    private SharedPreferences mSharedPreferences;

    /** Encapsulate the SSNAP-specific metrics logic in a small class. */
    private final SsnapMetricsHelper mMetricsHelper;

    /* Root directory for all files */
    private final File mBaseDirectory;

    /* Responsible for optimizing downloaded resources **/
    private final MarketplaceDelegate mMarketplaceDelegate;

    private final ClientStorePlatform mClientStorePlatform;

    /* Whether or not to append the SSNAP version as a subdirectory to mBaseDirectory. */
    private final boolean mVersionedBaseDirectory;

    private final FileSignatureValidator mFileSignatureValidator;

    @Inject
    public FileStoreImpl(OkHttpClient ssnapNetworkClient,
                  SsnapMetricsHelper metricsHelper,
                  MarketplaceDelegate marketplaceDelegate,
                  File baseDirectory,
                  FileSignatureValidator fileSignatureValidator,
                  boolean versionBaseDirectory,
                  ClientStorePlatform clientStorePlatform) {

        mSsnapNetworkClient = ssnapNetworkClient;
        mMetricsHelper = metricsHelper;
        mMarketplaceDelegate = marketplaceDelegate;
        mFileSignatureValidator = fileSignatureValidator;
        mClientStorePlatform = clientStorePlatform;
        mVersionedBaseDirectory = versionBaseDirectory;

        File baseDirectoryWithVersion;
        // With a base directory "bundles" and SSNAP version 12, files live in "bundles/12".
        if (mVersionedBaseDirectory) {
            baseDirectoryWithVersion = new File(baseDirectory,
                        "" + mClientStorePlatform.getSsnapVersion());
        } else {
            baseDirectoryWithVersion = baseDirectory;
        }

        // Equivalent to mkdirs(), but preserves the cause of any thrown exception
        SsnapFileUtils.ensureDirectory(baseDirectory, baseDirectoryWithVersion);
        mBaseDirectory = baseDirectoryWithVersion;

        // Must follow the directory creation and the mBaseDirectory assignment, because the cache
        // opens inside that directory. If opening fails, the error is only logged and
        // mDiskLRUCache stays null.
        initDiskLRUCache();
        mSharedPreferences = ShopKitProvider.getService(
                ContextService.class).getAppContext().getSharedPreferences(
                        hash(mBaseDirectory.getAbsolutePath()), Context.MODE_PRIVATE);
    }

    /**
     * Constructor that always uses a versioned base directory.
     */
    public FileStoreImpl(final OkHttpClient ssnapNetworkClient,
                         final SsnapMetricsHelper metricsHelper,
                         final MarketplaceDelegate marketplaceDelegate,
                         final File baseDirectory,
                         final FileSignatureValidator fileSignatureValidator,
                         final ClientStorePlatform clientStorePlatform) {

        this(ssnapNetworkClient, metricsHelper, marketplaceDelegate, baseDirectory,
                fileSignatureValidator, true, clientStorePlatform);
    }

    @Override
    @Nullable
    public FileVersion getCachedVersion(final Uri fileLocation) {
        // The stored version is only meaningful while its cache entry exists; otherwise it is
        // dropped before being returned.
        final File cachedFile = getCachedFileImmediate(fileLocation);
        final String unique = hash(fileLocation.toString());

        // Safety check in case the file was deleted.
        if ((cachedFile == null || !cachedFile.exists()) && mSharedPreferences.contains(unique)) {
            // apply() writes to disk later, but the in-memory map is updated at once, so getString
            // below already sees the removal.
            mSharedPreferences.edit().remove(unique).apply();
        }

        return FileVersion.parse(mSharedPreferences.getString(unique, null));
    }

    @Override
    public Task<FetchResponse<File>> storeFile(final Uri fileLocation,
                                               final String fileContents,
                                               final FileVersion cachedVersionInfo,
                                               @Nullable final FileSignature expectedFileSignature) {

        // The result is published only through tcs. An exception thrown by the background callable
        // faults that task, and the continuation receives it together with tcs.
        final Task<FetchResponse<File>>.TaskCompletionSource tcs = Task.<FetchResponse<File>>create();

        //add empty continuation turn work for error handling to continueWith method
        Task.<Void>callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Validate file before storing
                Task<Void> validateTask = mFileSignatureValidator.validateContentToStore(
                        fileLocation, fileContents, expectedFileSignature);
                // Blocks this background thread on validation; content that fails is never written
                // to the cache.
                validateTask.waitForCompletion();
                if (validateTask.isFaulted()) {
                    throw validateTask.getError();
                }

                ByteArrayInputStream fileStream = null;
                try {
                    // Store the file.
                    fileStream = new ByteArrayInputStream(fileContents.getBytes(Charsets.UTF_8));
                    writeFileWithVersionInfo(fileLocation, fileStream, cachedVersionInfo);
                } finally {
                    Closeables.closeQuietly(fileStream);
                }

                // Re-reads the entry from the cache; the file is null if no entry was left behind.
                tcs.trySetResult(new FetchResponse<File>(getCachedFileImmediate(fileLocation),
                                FetchResponse.FetchSource.CACHE, fileLocation));
                return null;
            }
        }).continueWith(new TaskErrorHandler(tcs, TAG, "Failed to store file on disk."));
        return tcs.getTask();
    }

    /**
     * Returns the file of a specified location according to the cache policy.
     * If the file does not exist in the cache, it will be fetched either from the assets or
     * downloaded from the network. If the cache policy dictates, the file will then be cached in
     * the application's cache directory.
     * @param cachePolicy The cache policy to use to locate the file.
     * @param fileLocation The location of the file to fetch.
     * @return Cached file if it is found or null otherwise, in a Task.
     */
    public Task<FetchResponse<File>> getFileAsync(final CachePolicy cachePolicy, final Uri fileLocation) {
        return getFileAsync(cachePolicy, fileLocation, null, null);
    }

    /**
     * Returns the file of a specified location according to the cache policy.
     * If the file does not exist in the cache, it will be fetched either from the assets or
     * downloaded from the network. If the cache policy dictates, the file will then be cached in
     * the application's cache directory.
     *
     * @param cachePolicy The cache policy to use to locate the file.
     * @param fileLocation The location of the file to fetch.
     * @param cachedFileContents If not null, will contain the String contents of the cached file,
     *                           if the cached file existed.
     * @param fileDownloaded If not null, the latch will be decremented whenever a file is received
     *                       from the remote store, whereas it will not be touched whenever a file
     *                       is fetched from the cache.
     *
     * @return The Task containing a FetchResponse object, which will contain the FetchSource and
     *     the cached file if it is found or null otherwise.
     */
    Task<FetchResponse<File>> getFileAsync(final CachePolicy cachePolicy,
            final Uri fileLocation,
            @Nullable Capture<String> cachedFileContents,
            @Nullable CountDownLatch fileDownloaded) {
        // A null policy yields a faulted Task instead of a throw, so callers always receive a
        // Task.
        if (cachePolicy == null) {
            return Task.forError(new IllegalArgumentException("CachePolicy cannot be null."));
        }

        final Task<FetchResponse<File>>.TaskCompletionSource taskCompletionSource =
                Task.<FetchResponse<File>>create();
        switch (cachePolicy) {
            case DISK:
                checkCache(taskCompletionSource, fileLocation, cachedFileContents);
                // checkCache may already have completed the task. trySetError only takes effect on
                // a miss, which then faults with FileNotFoundException.
                taskCompletionSource
                        .trySetError(new FileNotFoundException(
                                "Could not find cached file for uri: " + fileLocation));
                break;
            case DISK_REMOTE:
                checkCache(taskCompletionSource, fileLocation, cachedFileContents);
                // A cache or asset hit has already completed the task, so the download's
                // trySetResult is ignored. The download still runs, refreshing the cache and
                // counting down fileDownloaded.
                checkRemote(taskCompletionSource, fileLocation, fileDownloaded);
                break;
            case REMOTE:
                checkRemote(taskCompletionSource, fileLocation, fileDownloaded);
                break;
            case STATIC:
                // STATIC will always check the cache (and assets) first.
                // Only if nothing was found there will it fetch the file from the network.
                checkCache(taskCompletionSource, fileLocation, cachedFileContents);
                // checkCache is synchronous, so the task is either completed with a hit or still
                // pending. getResult() is null while pending, which sends the request to the
                // network.
                if (taskCompletionSource.getTask().getResult() == null) {
                    checkRemote(taskCompletionSource, fileLocation, fileDownloaded);
                }
                break;
        }

        return taskCompletionSource.getTask();
    }

    /**
     * Never sets an error; a miss leaves the task pending so the caller can fall through. An asset
     * Uri is looked up only in the assets. A cached file that fails validation is evicted and
     * treated as a miss, without the asset fallback.
     */
    private void checkCache(final Task<FetchResponse<File>>.TaskCompletionSource taskCompletionSource,
            final Uri fileLocation, @Nullable Capture<String> cachedFileContents) {
        final File cachedFile;
        if (isAssetUri(fileLocation)) {
            cachedFile = getAssetFile(fileLocation);
            if (cachedFile != null && cachedFile.exists()) {
                taskCompletionSource.trySetResult(new FetchResponse<File>(cachedFile,
                        FetchResponse.FetchSource.ASSET, fileLocation));
            }
            return;
        } else {
            cachedFile = getCachedFileImmediate(fileLocation);
        }

        if (cachedFile != null && cachedFile.exists()) {
            try {
                mFileSignatureValidator.validateCachedFile(fileLocation, cachedFile);
            } catch (Exception e) {
                Log.e(TAG, "Exception occurred while validating cached file from disk", e);
                // Evicting the invalid entry makes the next DISK_REMOTE or STATIC fetch download a
                // fresh copy.
                removeEntry(fileLocation);
                return;
            }

            // A read failure is only logged; the file is still returned and the Capture stays
            // unset.
            if (cachedFileContents != null) {
                try {
                    cachedFileContents.set(Files.toString(cachedFile, Charsets.UTF_8));
                } catch (IOException ioe) {
                    Log.e(TAG,
                            "Exception occurred while reading cached file from disk for Capture.",
                            ioe);
                }
            }
            taskCompletionSource.trySetResult(new FetchResponse<File>(cachedFile,
                    FetchResponse.FetchSource.CACHE, fileLocation));
            // Counted only for disk cache entries, never for assets.
            mMetricsHelper.logCounter(new SsnapMetricEvent(ClientStoreMetric.CACHE_HIT));
        } else {
            final Uri assetUri = getAssetUri(fileLocation);
            final File possibleAssetFile = getAssetFile(assetUri);
            if (possibleAssetFile != null && possibleAssetFile.exists()) {
                taskCompletionSource.trySetResult(
                        new FetchResponse<File>(possibleAssetFile,
                                FetchResponse.FetchSource.ASSET,
                                assetUri));
            }
        }
    }

    private void checkRemote(
            final Task<FetchResponse<File>>.TaskCompletionSource taskCompletionSource,
            final Uri fileLocation, @Nullable final CountDownLatch fileDownloaded) {
        // Used only for the latency trace on success.
        final long downloadStartTime = SystemClock.elapsedRealtime();

        // If we're trying to get an Asset, then there is no URL to fetch from
        if (isAssetUri(fileLocation)) {
            // Has no effect if checkCache already completed the task.
            taskCompletionSource
                    .trySetError(new IllegalArgumentException("Cannot perform a remote request on an asset Uri: " + fileLocation));
            return;
        }

        downloadAsync(fileLocation).continueWith(new Continuation<FetchResponse<File>, Void>() {
            @Override
            public Void then(Task<FetchResponse<File>> task) throws Exception {
                if (task.isFaulted()) {
                    // If an asset already answered, this trySetError is ignored and the asset is
                    // served. The metric records that the network failed while an asset covered
                    // for it.
                    taskCompletionSource.trySetError(task.getError());
                    final FetchResponse<File> existingResult = taskCompletionSource.getTask().getResult();
                    if (existingResult != null && existingResult.getResponse() instanceof AssetFile) {
                        mMetricsHelper.logCounter(new SsnapMetricEvent.Builder(
                                ClientStoreMetric.FILE_STORE_REQUEST_FAILED_HIT_ASSET)
                                .uri(fileLocation)
                                .build());
                    }
                } else {
                    Log.trace("SSNAP-ClientStore-Latency", "Downloading %s took: %d ms", fileLocation,
                            SystemClock.elapsedRealtime() - downloadStartTime);
                    // Ignored when the cache already answered; the download then only refreshed
                    // the cache.
                    taskCompletionSource.trySetResult(task.getResult());
                }
                // Counted down on failure as well as success, so a waiter is released either way.
                if (fileDownloaded != null) {
                    fileDownloaded.countDown();
                }
                return null;
            }
        });
    }

    @Override
    public Task<FetchResponse<File>> getCachedFile(Uri fileLocation) {
        File cachedFile = getCachedFileImmediate(fileLocation);
        try {
            // Any exception from validation becomes a faulted Task instead of propagating to the
            // caller.
            mFileSignatureValidator.validateCachedFile(fileLocation, cachedFile);
            return Task.forResult(
                    new FetchResponse<File>(cachedFile, FetchResponse.FetchSource.CACHE,
                            fileLocation));
        } catch (Exception e) {
            return Task.forError(e);
        }
    }

    public void lockCache() {
        mDiskLRUCache.lockCache();
    }

    public void unlockCache() {
        mDiskLRUCache.unlockCache();
        // Trim the cache to size based on whatever was added or modified while it was locked.
        try {
            // A flush failure is only logged; the cache stays over size until a later trim.
            mDiskLRUCache.flush();
        } catch (IOException e) {
            Log.e(TAG, "Unable to trim cache to size.", e);
        }
    }

    public void reset() {
        try {
            // If delete() throws, the cache is not reopened.
            mDiskLRUCache.delete();
            // This will reinitialize mDiskLRUCache. Must be called after the delete(), and before any caching events, or this will break.
            initDiskLRUCache();
        } catch (IOException e) {
            Log.e(TAG, "Error deleting files from cache.", e);
        }
        // Version records are cleared even when deleting the files failed. commit() writes
        // synchronously, so the preferences are empty when reset returns.
        mSharedPreferences.edit().clear().commit();
    }

    /**
     * If `mVersionedBaseDirectory` is true, deletes every directory in mBaseDirectory's parent
     * directory, along with the files directly inside it, except the directory that matches the
     * name of mBaseDirectory.
     */
    public void clean() {
        // Only meaningful with versioned directories, whose siblings are other SSNAP versions'
        // directories. Only files directly inside each sibling are removed; a sibling that still
        // holds subdirectories is not empty, so its delete fails and it stays. Non-directory
        // siblings are kept.
        if (mVersionedBaseDirectory) {
            for (File file : listFiles(mBaseDirectory.getParentFile())) {
                if (!file.getName().equals(mBaseDirectory.getName()) && file.isDirectory()) {
                    for (File nestedFile : listFiles(file)) {
                        nestedFile.delete();
                    }
                    file.delete();
                }
            }
        }
    }

    private static File[] listFiles(File file) {
        File[] files = file.listFiles();
        // listFiles returns null for a non-directory or on an I/O error; an empty array lets
        // callers loop without checks.
        return files == null ? new File[0] : files;
    }

    void deleteCache() {
        try {
            mDiskLRUCache.delete();
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while deleting the cache.", e);
        }
    }

    /**
     * Adds a entry to the cache. This is a synchronous operation.
     *
     * @param file
     *            the contents of the file
     * @param fileLocation
     *            the file location unique identifier
     */
    public void addEntry(String file, Uri fileLocation) {
        try {
            // Only IOException is caught and logged, so the caller sees no failure and cannot tell
            // whether the entry was written.
            writeEntry(file, fileLocation);
        } catch (IOException e) {
            Log.e(TAG, "An error occurred while trying to add an entry to the cache.", e);
        }
    }

    void setDiskCacheSize(long diskCacheSize) {
        // Takes effect only when initDiskLRUCache next runs (construction or reset); an already
        // open cache keeps its size.
        DISK_CACHE_SIZE = diskCacheSize;
    }

    private void initDiskLRUCache() {
        try {
            // The SSNAP version is the journal's app version. After a version change the old
            // journal is rejected and the cache starts empty.
            mDiskLRUCache = DiskLruCache.open(mBaseDirectory, mClientStorePlatform.getSsnapVersion(), DISK_CACHE_VALUES_PER_ENTRY, DISK_CACHE_SIZE);
        } catch (IOException e) {
            Log.e(TAG, "An error occurred while trying to initialize the cache", e);
        }
    }

    /**
     * Removes an entry from the cache.
     *
     * @param fileLocation
     *            the location (unique identifier) of the cache entry
     */
    public void removeEntry(Uri fileLocation) {
        try {
            // Removing an absent key does nothing. The version record stays, and getCachedVersion
            // drops it once it sees the entry is gone.
            mDiskLRUCache.remove(generateKeyFromFileUri(fileLocation));
        } catch (IOException e) {
            Log.e(TAG, "An error occurred while trying to remove an entry to the cache.", e);
        }
    }

    /**
     * Adds a entry to the cache from the UTF-8 contents of a stream. This is a synchronous
     * operation.
     *
     * @param inputStream
     *            the inputStream holding the file contents.
     * @param fileUri
     *            the file location unique identifier
     * @throws IOException
     *             when there is a file I/O error
     */
    private void addEntry(final InputStream inputStream, final Uri fileUri) throws IOException {
        // Add the entry to disk.
        writeEntry(CharStreams.toString(new InputStreamReader(inputStream, "UTF-8")),
                fileUri);
    }

    private void writeEntry(final String file, final Uri fileLocation) throws IOException {
        final DiskLruCache.Editor editor = mDiskLRUCache.edit(generateKeyFromFileUri(fileLocation));
        try {
            editor.set(DISK_CACHE_FILE_INDEX, file);
            editor.commit();
        } catch (IOException e) {
            editor.abort();
            throw e;
        }
    }

    void setCachedVersion(final Uri fileUri, final FileVersion fileVersion) {
        final String unique = hash(fileUri.toString());
        // apply() persists asynchronously; getCachedVersion sees the new value immediately.
        mSharedPreferences.edit().putString(unique, fileVersion.toJSONString()).apply();
    }

    public static String hash(String urlString) {
        // Lowercase hex of the 128-bit MD5, always 32 characters; used for cache keys and
        // preference keys and names.
        return HASH_FUNCTION.hashString(urlString, Charsets.UTF_8).toString();
    }

    /**
     *  Optimize the requested url based on the marketplace the SSNAP component is running in
     *
     * @param url
     * @return the url to download from
     */
    Uri getOptimizedDownloadUri(Uri url){

        // Get the current marketplace from the MarketplaceDelegate
        Optional<String> customerId =  mMarketplaceDelegate.getCurrentMarketplace();

        //If the marketplace is not present, return original url
        if(!customerId.isPresent()){
            return url;
        }

        final Uri optimizedUrl;
        // Only the authority changes. Scheme, path and query are kept, and the cache key is still
        // built from the original url.
        if(customerId.get().equals("AAHKV2X7AFYLW") && url.getAuthority().equals("m.media-amazon.com")){
            // This marketplace downloads from a different CDN host
            optimizedUrl = url.buildUpon().authority("images-cn.ssl-images-amazon.com").build();
        } else {
            optimizedUrl = url;
        }
        return optimizedUrl;
    }

    /**
     * Checks the cache for a valid cached file and downloads the corresponding file from the
     * network. This fn handles the file download async and provides callback for the result.
     *
     * @param url
     *            the url
     * @return A Task with the FetchResponse which will indicate whether the file was fetched from the cache
     *         remote or asset store and the the file if the fetch was successful, or an error if something went wrong.
     *
     * </p>
     * <b>Note: </b>The download request allows a cached response for up to 30 days.
     */
    private Task<FetchResponse<File>> downloadAsync(final Uri url) {

        // Optimize the download url using the marketplace details
        final Uri optimizedDownloadUri = getOptimizedDownloadUri(url);

        // Success and 304 results are set inside the callable; faults are forwarded to tcs by the
        // continuation below.
        final Task<FetchResponse<File>>.TaskCompletionSource tcs = Task.<FetchResponse<File>>create();
        Task.<Void>callInBackground(new Callable<Void>() {
            public Void call() throws Exception {
                Log.trace(TAG, "Original URL downloadAsync: " +  url.toString());
                Log.trace(TAG, "Optimized URL downloadAsync: " + optimizedDownloadUri.toString());

                // 60 * 60 * 24 * 30 = 2,592,000 s = 30 days. With maxStale 0, OkHttp's cache may
                // serve a response up to 30 days old, but never a stale one.
                final int updateInterval = 60 * 60 * 24 * 30;
                final CacheControl cacheControl = new CacheControl.Builder().maxAge(updateInterval,
                        TimeUnit.SECONDS)
                        .maxStale(0, TimeUnit.SECONDS).build();

                final Request.Builder requestBuilder =  new Request.Builder()
                        .url(HttpUrl.parse(optimizedDownloadUri.toString())).cacheControl(cacheControl);

                // Check if the cached file is still needed.
                final File cachedFile = getCachedFileImmediate(url);
                final FileVersion cachedFileVersion = getCachedVersion(url);
                final String ifModifiedSinceDate = cachedFileVersion.getLastModifiedDate();
                final String eTagValue = cachedFileVersion.getEtag();

                boolean validFileExists = true;
                // Conditional headers are sent only when a version is recorded, and only after the
                // cached file passes validation. A 304 must never stand in for a file that fails
                // it.
                if (!TextUtils.isEmpty(ifModifiedSinceDate) ||
                        !TextUtils.isEmpty(eTagValue)) {
                    Task<Void> task = Task.call(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Validate cached file before adding it as ETag header in request
                            mFileSignatureValidator.validateCachedFile(url, getCachedFileImmediate(url));
                            if (!TextUtils.isEmpty(ifModifiedSinceDate)) {
                                requestBuilder.addHeader("If-Modified-Since", ifModifiedSinceDate);
                            }

                            if (!TextUtils.isEmpty(eTagValue)) {
                                requestBuilder.addHeader("ETag", eTagValue);
                            }
                            return null;
                        }
                    });
                    task.waitForCompletion();
                    if (task.isFaulted()) {
                        Log.e(TAG, "Exception occurred while validating cached file from disk", task.getError());
                        // The callable threw before adding any header, so the request goes out
                        // unconditional. A 304 is then rejected below.
                        removeEntry(url);
                        validFileExists = false;
                    }
                }

                final Request request = requestBuilder.build();

                ByteArrayInputStream inputStreamForFileCache = null;
                ByteArrayInputStream inputStreamForValidation = null;
                Response response = null;
                try {
                    Log.trace(TAG, "Requesting file: " + request.toString());

                    // Measures only execute(), not reading the body.
                    long requestSubmitTimeMillis = SystemClock.elapsedRealtime();
                    response = mSsnapNetworkClient.newCall(request).execute();
                    long requestDurationMillis =
                            SystemClock.elapsedRealtime() - requestSubmitTimeMillis;

                    Log.trace(TAG, "Received response: " + response.toString());
                    String statusCode = String.valueOf(response.code());

                    // Only 2xx counts as successful; 304 is handled in the else branch.
                    if (response.isSuccessful()) {
                        // Always emit a metric event for successful status code responses
                        mMetricsHelper
                                .logCounter(new SsnapMetricEvent.Builder(
                                        ClientStoreMetric.FILE_STORE_RESPONSE_CODE).appendToMetricName(
                                                statusCode).build());

                        // Get the inputStreams of the file content to perform stream validation and caching individually
                        byte[] byteBuffer = response.body().bytes();
                        // The body is read into memory once so it can be streamed twice: first to
                        // validate, then to cache.
                        inputStreamForValidation = new ByteArrayInputStream(byteBuffer);

                        // Verify signature before storing file
                        Task<Void> verificationTask =
                                mFileSignatureValidator.validateResponse(
                                        url, inputStreamForValidation, response.headers());
                        verificationTask.waitForCompletion();
                        if (verificationTask.isFaulted()) {
                            // Thrown before anything is written, so the previous cache entry and
                            // version stay in place.
                            throw verificationTask.getError();
                        }

                        inputStreamForFileCache = new ByteArrayInputStream(byteBuffer);
                        FileVersion fileVersion = FileVersion.parse(response.headers());

                        // Stored under the requested url, not the optimized one, so later lookups
                        // by the same Uri hit.
                        writeFileWithVersionInfo(url, inputStreamForFileCache, fileVersion);

                        File file = getCachedFileImmediate(url);
                        tcs.setResult(new FetchResponse<File>(file,
                                FetchResponse.FetchSource.REMOTE,
                                requestDurationMillis, url));
                    } else {
                        // If a 304 is received and the cached file is still valid, return the cached file
                        if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                            // The cached file is reused only if it passed validation above.
                            if (validFileExists) {
                                Log.trace(TAG, "Local file is up-to-date: " + cachedFile);
                                // Log the response code; a 304 is not counted as a CACHE_HIT.
                                mMetricsHelper
                                        .logCounter(new SsnapMetricEvent.Builder(
                                                ClientStoreMetric.FILE_STORE_RESPONSE_CODE).appendToMetricName(
                                                statusCode).build());
                                // A 304 is reported with source REMOTE, even though the file comes
                                // from the cache.
                                tcs.setResult(new FetchResponse<File>(cachedFile,
                                        FetchResponse.FetchSource.REMOTE,
                                        requestDurationMillis, url));
                            } else {
                                final String errorMessage = String.format(Locale.US,
                                        "Cached file for (%s) cannot be used, and the network response was 304-Not-modified", url.toString());
                                Log.e(TAG, errorMessage);
                                throw new SsnapHttpException(response.code(), url, errorMessage);
                            }
                        }
                        else {
                            // Reports the optimized Uri, because that is the host that answered.
                            final SsnapHttpException ex =
                                    new SsnapHttpException(response.code(), optimizedDownloadUri,
                                            String.format(Locale.US,
                                                    "Received %d response code while fetching bundle (%s).",
                                                    response.code(), optimizedDownloadUri.toString()));
                            mMetricsHelper.logCounter(new SsnapMetricEvent.Builder(
                                    ClientStoreMetric.FILE_STORE_RESPONSE_CODE).appendToMetricName(
                                    statusCode).exception(ex).uri(optimizedDownloadUri).build());

                            throw ex;
                        }
                    }
                } finally {
                    Closeables.closeQuietly(inputStreamForFileCache);
                    Closeables.closeQuietly(inputStreamForValidation);
                    // response is null if execute() threw; close(…, true) ignores null and
                    // swallows IOException so the original failure propagates.
                    Closeables.close(response, true);
                }
                return null;
            }
        }).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                // Only faults are handled here; successful results were already set inside the
                // callable.
                if (task.isFaulted()) {
                    Log.w(TAG, "Exception thrown while downloading file: " + optimizedDownloadUri,
                            task.getError());
                    tcs.trySetError(task.getError());
                }
                return null;
            }
        });
        return tcs.getTask();
    }

    /**
     * Synchronized to prevent race conditions.
     *
     * Store file with corresponding file version information
     * @param url
     * @param inputStream
     * @param fileVersion
     * @throws Exception
     */
    private synchronized void writeFileWithVersionInfo(final Uri url,
            final InputStream inputStream, final FileVersion fileVersion) throws Exception {
        // Synchronized so concurrent writers on this instance cannot pair one write's content with
        // another's version. The prior version is read first so it can be restored on an I/O
        // error.
        final FileVersion oldCacheVersion = getCachedVersion(url);
        try {
            addEntry(inputStream, url);

            // Finalize the cached version to ensure integrity is maintained.
            setCachedVersion(url, fileVersion);
        } catch (IOException ex) {
            // Revert the version when there is an I/O error.
            setCachedVersion(url, oldCacheVersion);
            // Rethrown after the rollback so the caller's task faults.
            throw ex;
        }
    }

    /**
     * For an assets:// file, return the URI if it is indeed an assets:// uri, or build the uri and return it.
     */
    private Uri getAssetUri(final Uri fileLocation) {
        if (isAssetUri(fileLocation)) {
            return fileLocation;
        } else {
            // build a full assets uri
            Uri.Builder assetUriBuilder = new Uri.Builder();
            // The last path segment becomes the authority; getAssetFile reads it back through
            // getHost().
            assetUriBuilder.scheme(ASSETS_SCHEME).authority(fileLocation.getLastPathSegment());
            return assetUriBuilder.build();
        }
    }

    /**
     * Returns the AssetFile corresponding to the asset Uri, or null if the Uri is not an asset Uri.
     */
    @Nullable
    private AssetFile getAssetFile(final Uri fileLocation) {
        if (isAssetUri(fileLocation)) {
            return new AssetFile(ShopKitProvider.getService(ContextService.class).getAppContext(),
                    getAssetDirectoryName() + "/" + fileLocation.getHost());
        } else {
            return null;
        }
    }

    /**
     * Returns whether the provided Uri is an asset file location.
     * @param uri The uri to check.
     * @return True if the Uri's scheme is "assets" and false otherwise.
     */
    private boolean isAssetUri(final Uri uri) {
        return uri != null && ASSETS_SCHEME.equals(uri.getScheme());
    }

    /**
     * Returns the asset uri directory name
     */
    protected String getAssetDirectoryName() {
        // In the versioned layout the parent is named, so assets resolve the same for every SSNAP
        // version. Base "bundles": versioned "bundles/12" → "ssnap-bundles"; unversioned "bundles"
        // → "ssnap-bundles".
        return "ssnap-" + (mVersionedBaseDirectory ? mBaseDirectory.getParentFile().getName() : mBaseDirectory.getName());
    }

    private String generateKeyFromFileUri(final Uri fileLocation) {
        // Generate cache key from the file name + hash of the file location.
        String lastPathSegment = fileLocation.getLastPathSegment();
        // For last segment main.android.js the key is "main.android.<32 hex>.js". Only the final
        // extension is split off, and the hash of the full Uri keeps same-named files from
        // different locations apart.
        return Files.getNameWithoutExtension(lastPathSegment) + '.'
                + hash(fileLocation.toString()) + '.'
                + Files.getFileExtension(lastPathSegment);
    }

    /**
     * This method checks whether the bundle has an entry in the cache.
     *
     * @param fileLocation file uri
     * @return true if the bundle exist in cache else false
     */
    boolean fileExistsInCache(final Uri fileLocation) {
        File isBundlePresent = getCachedFileImmediate(fileLocation);
        // Checks only for a cache entry; the file is neither validated nor checked on disk.
        return isBundlePresent == null ? false : true;
    }

    /**
     * Reads the cache directly without performing background work. Returns null if there is no
     * entry or the cache could not be read.
     */
    @Nullable
    File getCachedFileImmediate(final Uri fileLocation) {
        // Any failure, including an unopened cache or a Uri that yields no key, is logged and
        // reported as no entry.
        File file = null;
        try {
            String cacheKey = generateKeyFromFileUri(fileLocation);
            DiskLruCache.Value value = mDiskLRUCache
                    .get(cacheKey);
            if (value != null) {
                // The entry may be evicted or deleted later, which is why callers check exists().
                file = value.getFile(DISK_CACHE_FILE_INDEX);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting file from cache.", e);
        }
        return file;
    }
}

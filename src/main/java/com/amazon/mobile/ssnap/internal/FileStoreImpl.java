package com.amazon.mobile.ssnap.internal;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import bolts.Capture;
import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.exceptions.SsnapHttpException;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.tasks.TaskErrorHandler;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.bumptech.glide.disklrucache.DiskLruCache;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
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
import java.io.Reader;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nullable;
import javax.inject.Inject;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An implementation of {@link FileStore} using a {@link DiskLruCache}
 */
public class FileStoreImpl implements FileStore {
  private static final HashFunction HASH_FUNCTION = Hashing.md5();
  private static final String ASSETS_SCHEME = "assets";
  private static final String TAG = FileStoreImpl.class.getSimpleName();
  private static final int DISK_CACHE_VALUES_PER_ENTRY = 1;
  private static final int DISK_CACHE_FILE_INDEX = 0;

  private final SharedPreferences mSharedPreferences;
  private DiskLruCache mDiskLRUCache;
  private final File mBaseDirectory;
  private final boolean mVersionedBaseDirectory;
  private final FileSignatureValidator mFileSignatureValidator;

  @Inject Application mAppContext;
  @Inject OkHttpClient mSsnapNetworkClient;
  @Inject Configuration mConfig;
  @Inject SsnapMetricsHelper mMetricsHelper;
  @Inject SsnapPlatform mSsnapPlatform;

  public FileStoreImpl(File baseDirectory, FileSignatureValidator fileSignatureValidator) {
    this(baseDirectory, fileSignatureValidator, true);
  }

  /*package*/ FileStoreImpl(File baseDirectory, FileSignatureValidator fileSignatureValidator, boolean expectVersionedBaseDirectory) {
    //Inject shopkit objects
    SsnapShopKitModule.getSubcomponent().inject(this);

    //Create/initialize the cache store
    mVersionedBaseDirectory = expectVersionedBaseDirectory;

    // Each SSNAP version gets its own subdirectory; clean() later deletes the other version
    // directories.
    if (mVersionedBaseDirectory) {
      //Namespace the cache with a version number
      File namespaceDirectory = new File(baseDirectory, mSsnapPlatform.getSsnapVersion() + "");
      baseDirectory = namespaceDirectory;
    }
    baseDirectory.mkdirs();

    // mkdirs() may fail silently; this check throws IllegalArgumentException if the directory is
    // still not usable.
    Preconditions.checkArgument(baseDirectory.isDirectory(), "The base directory for a FileStore must be a directory");

    //Store the baseDirectory
    mBaseDirectory = baseDirectory;

    //Init the disk LRU cache
    initDiskLRUCache();

    //Get Shared Preferences
    mSharedPreferences = mAppContext.getSharedPreferences(hash(mBaseDirectory.getAbsolutePath()), Context.MODE_PRIVATE);
    mFileSignatureValidator = fileSignatureValidator;
  }

  @Override
  @Nullable
  public FileVersion getCachedVersion(Uri url) {
    File localFile = getCachedFileImmediate(url);
    String key = hash(url.toString());

    // A version entry without its file is dropped, so the stored version never describes a file
    // that is gone.
    if (!((localFile != null) && localFile.exists())) {
      if (mSharedPreferences.contains(key)) {
        // If the cached file is missing we must remove the version SharedPreference and download
        // a new bundle.
        mSharedPreferences.edit().remove(key).apply();
      }
    }
    return FileVersion.parse(mSharedPreferences.getString(key, null));
  }

  /**
   * Writes contents to the file located at fileLocation with version information
   * @param fileContents File contents that will be written to file
   * @param versionInfo The version information stored alongside the file.
   */
  @Override
  public Task<FetchResponse<File>> storeFile(final Uri fileLocation, final String fileContents, final FileVersion versionInfo, @Nullable final FileSignature fileSignature) {
    final Task<FetchResponse<File>>.TaskCompletionSource tcs = Task.create();
    //Run code in background
    Task.callInBackground(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Validate the content before storing to disk
        Task<Void> task = mFileSignatureValidator.validateContentToStore(fileLocation, fileContents, fileSignature);
        // Block this background thread on validation; a faulted validation rethrows here, so the
        // contents are never written and TaskErrorHandler receives the error.
        task.waitForCompletion();
        if (task.isFaulted()) {
          throw task.getError();
        }
        InputStream fileContentsStream = null;
        try {
          //Convert String to a stream
          fileContentsStream = new ByteArrayInputStream(fileContents.getBytes(Charsets.UTF_8));

          //Write to file with version info
          writeFileWithVersionInfo(fileLocation, fileContentsStream, versionInfo);
        } finally {
          //Always close the file contents
          Closeables.closeQuietly(fileContentsStream);
        }

        //Set the result of the task
        tcs.trySetResult(new FetchResponse<>(getCachedFileImmediate(fileLocation), FetchResponse.FetchSource.CACHE, fileLocation));
        return null;
      }
    }).continueWith(new TaskErrorHandler(tcs, TAG, "Failed to store file on disk."));

    return tcs.getTask();
  }

  @Override
  public Task<FetchResponse<File>> getFileAsync(CachePolicy cachePolicy, Uri fileLocation) {
    return getFileAsync(cachePolicy, fileLocation, null, null);
  }

  /* package */ Task<FetchResponse<File>> getFileAsync(CachePolicy cachePolicy, Uri fileLocation, @Nullable Capture<String> fileContentsCapture, @Nullable CountDownLatch countDownLatch) {
    Task<FetchResponse<File>> result;
    if (cachePolicy == null) {
      result = Task.forError(new IllegalArgumentException("CachePolicy cannot be null."));
    } else {
      final Task<FetchResponse<File>>.TaskCompletionSource taskCompletionSource = Task.create();
      //Check all of our caches
      switch (cachePolicy) {
        case DISK:
          checkCache(taskCompletionSource, fileLocation, fileContentsCapture);
          // trySetError does nothing if checkCache already set a result, so DISK fails only when
          // neither a valid cached file nor a bundled asset was found.
          taskCompletionSource.trySetError(new FileNotFoundException("Could not find cached file for uri: " + fileLocation));
          break;
        case DISK_REMOTE:
          // The cache result, if any, completes the task first. The remote fetch still runs and
          // rewrites the entry, but its outcome reaches the caller only when the cache produced
          // nothing.
          checkCache(taskCompletionSource, fileLocation, fileContentsCapture);
          checkRemote(taskCompletionSource, fileLocation, countDownLatch);
          break;
        case REMOTE:
          checkRemote(taskCompletionSource, fileLocation, countDownLatch);
          break;
        case STATIC:
          checkCache(taskCompletionSource, fileLocation,fileContentsCapture);
          // getResult() is null while the task is incomplete, so the network is used only when
          // neither the cache nor the asset fallback supplied a file. A cached file that failed
          // validation also lands here.
          if (taskCompletionSource.getTask().getResult() == null ) {
            checkRemote(taskCompletionSource, fileLocation, countDownLatch);
          }
          break;
      }
      result = taskCompletionSource.getTask();
    }
    return result;
  }

  /**
   * Asynchronously get the file at fileLocation in the local cache
   * @param taskCompletionSource the task completion source to add the result to
   * @param fileLocation the location of the file
   */
  private void checkCache(final Task.TaskCompletionSource taskCompletionSource, final Uri fileLocation, @Nullable Capture fileContentsCapture) {
    if (isAssetUri(fileLocation)) {
      File localAssetFile = getAssetFile(fileLocation);
      if (localAssetFile != null && localAssetFile.exists()) {
        taskCompletionSource.trySetResult(new FetchResponse<File>(localAssetFile, FetchResponse.FetchSource.ASSET, fileLocation));
      }
    } else {
      File localFile = getCachedFileImmediate(fileLocation);
      //Check if the requested file exists on disk.
      if (localFile != null && localFile.exists()) {
        try {
          // A cached file that fails validation is removed and the method returns without a
          // result. It does not fall back to the bundled asset.
          mFileSignatureValidator.validateCachedFile(fileLocation, localFile);
        } catch (Exception ex) {
          Log.e(TAG, "Exception occurred while validating cached file from disk" , ex);
          //Remove the entry from the cache as it's invalid.
          removeEntry(fileLocation);
          return;
        }

        //If we provided a capture object fill it.
        if (fileContentsCapture != null) {
          try {
            // A read failure here leaves the capture unset but still serves the file.
            fileContentsCapture.set(Files.toString(localFile, Charsets.UTF_8));
          } catch (IOException ioe) {
            Log.e(TAG, "Exception occurred while reading cached file from disk for Capture." , ioe);
          }
        }
        //Always provide the file. The caller can avoid reading the file if they prefer.
        taskCompletionSource.trySetResult(new FetchResponse<>(localFile, FetchResponse.FetchSource.CACHE, fileLocation));
        mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.CACHE_HIT));
      } else {
        //Get asset uri
        Uri assetUri = getAssetUri(fileLocation);

        File localAssetFile = getAssetFile(assetUri);
        if (localAssetFile != null && localAssetFile.exists()) {
          taskCompletionSource.trySetResult(new FetchResponse<File>(localAssetFile, FetchResponse.FetchSource.ASSET, assetUri));
        }
      }
    }
  }

  /**
   * Asynchronously get the file at fileLocation using a network resolver
   * @param taskCompletionSource the task completion source to add the result to
   * @param fileLocation the location of the file
   * @param countDownLatch a countdown latch to signal when the network request is complete.
   */
  private void checkRemote(final Task.TaskCompletionSource taskCompletionSource, Uri fileLocation, final CountDownLatch countDownLatch) {
    // Asset URIs have no remote source, so the result is an error. For DISK_REMOTE this error is
    // ignored if an asset result was already set.
    if (isAssetUri(fileLocation)) {
      taskCompletionSource.trySetError(new IllegalArgumentException("Cannot perform a remote request on an asset Uri: " + fileLocation));
    } else {
      Task<FetchResponse<File>> fetchTask = downloadAsync(fileLocation);
      Continuation<FetchResponse<File>, Void> forwardError = new Continuation<FetchResponse<File>, Void>() {
        @Override
        public Void then(Task<FetchResponse<File>> task) throws Exception {
          if (task.isFaulted()) {
            taskCompletionSource.trySetError(task.getError());
            //A result is only present if the cache check already provided one
            FetchResponse existingResponse = (FetchResponse) taskCompletionSource.getTask().getResult();
            // A network failure that was masked by a bundled asset is counted separately from an
            // outright failed request.
            if (existingResponse != null && existingResponse.getResponse() instanceof AssetFile) {
              mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.FAILED_NETWORK_ASSET_HIT));
            }
            else {
              mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.FAILED_REQUESTS));
            }
          }
          else {
            taskCompletionSource.trySetResult(task.getResult());
          }
          // Count down on both success and failure, and only after the task source is updated, so
          // a waiter always sees the final state.
          if (countDownLatch != null) {
            countDownLatch.countDown();
          }

          return null;
        }
      };

      fetchTask.continueWith(forwardError);
    }
  }

  @Override
  public Task<FetchResponse<File>> getCachedFile(Uri fileLocation) {
    Task<FetchResponse<File>> task;

    File localFile = getCachedFileImmediate(fileLocation);
    try {
      // localFile may be null here. The validator alone decides whether this is an error;
      // existence is not checked.
      mFileSignatureValidator.validateCachedFile(fileLocation, localFile);
      task = Task.forResult(new FetchResponse<File>(localFile, FetchResponse.FetchSource.CACHE, fileLocation));
    } catch (Exception ex) {
      task = Task.forError(ex);
    }

    return task;
  }

  /**
   * Lock the cache for writing
   */
  @Override
  public void lockCache() {
    mDiskLRUCache.lockCache();
  }

  /**
   * Unlock the cache and trim cache to size
   */
  @Override
  public void unlockCache() {
    mDiskLRUCache.unlockCache();

    //Trim the cache to size if needed
    try {
      mDiskLRUCache.flush();
    } catch (IOException ex) {
      Log.e(TAG, "Unable to trim cache to size." , ex);
    }
  }

  /**
   * Reset the cache.
   */
  @Override
  @SuppressLint("CommitPrefEdits")
  public void reset() {
    try {
      // If delete throws, the cache is not reopened, but the version info below is still cleared.
      mDiskLRUCache.delete();
      initDiskLRUCache();
    } catch (IOException exception) {
      Log.e(TAG, "Error deleting files from cache." , exception);
    }
    //Clear the version info
    mSharedPreferences.edit().clear().commit();
  }

  @Override
  public void clean() {
    // Only versioned stores have sibling version directories to remove. Siblings are matched by
    // name, and plain files beside them are kept.
    if (mVersionedBaseDirectory) {
      File parentDirectory = mBaseDirectory.getParentFile();
      File[] filesStoresToClean = parentDirectory.listFiles();

      for (File fileStoreDirectory : filesStoresToClean) {
        //Skip the current base directory
        if (fileStoreDirectory.getName().equals(mBaseDirectory.getName())) {
          continue;
        }

        if (fileStoreDirectory.isDirectory()) {
          File[] filesToDelete = fileStoreDirectory.listFiles();

          // Only one level is deleted. A subdirectory inside an old version directory stays, and
          // then its parent's delete() fails.
          for (File file : filesToDelete) {
            file.delete();
          }

          fileStoreDirectory.delete();
        }
      }
    }
  }

  /*package*/ void deleteCache() {
    try {
      mDiskLRUCache.delete();
    } catch (Exception ex) {
      Log.e(TAG, "Error occurred while deleting the cache." , ex);
    }
  }

  /*package*/ void addEntry(String contents, Uri fileLocation) {
    try {
      writeEntry(contents, fileLocation);
    } catch (IOException ex) {
      Log.e(TAG, "An error occurred while trying to add an entry to the cache." , ex);
    }
  }

  /**
   * The SSNAP version is passed as the cache's app version. DiskLruCache discards an existing
   * cache written under a different app version. If opening fails, mDiskLRUCache keeps its
   * previous value.
   */
  private void initDiskLRUCache() {
    try {
      //Create a LRU disk cache
      mDiskLRUCache = DiskLruCache.open(mBaseDirectory,
        mSsnapPlatform.getSsnapVersion(),
        DISK_CACHE_VALUES_PER_ENTRY,
        mConfig.diskCacheSize());
    } catch (IOException ex) {
      Log.e(TAG, "An error occurred while trying to initialize the cache" , ex);
    }
  }

  private void writeEntry(String contents, Uri fileLocation) throws IOException {
    DiskLruCache.Editor cacheEntry = mDiskLRUCache.edit(generateKeyFromFileUri(fileLocation));
    try {
      cacheEntry.set(DISK_CACHE_FILE_INDEX, contents);
      cacheEntry.commit();
    } finally {
      if (cacheEntry != null) {
        cacheEntry.abortUnlessCommitted();
      }
    }
  }

  private void removeEntry(Uri fileLocation) {
    try {
      mDiskLRUCache.remove(generateKeyFromFileUri(fileLocation));
    } catch (IOException ex) {
      Log.e(TAG, "An error occurred while trying to remove an entry to the cache." , ex);
    }
  }

  private void addEntry(InputStream fileContentStream, Uri fileLocation) throws IOException {
    // Decode as UTF-8 to match the encoding used in storeFile.
    Reader reader = new InputStreamReader(fileContentStream, "UTF-8");
    String fileContents = CharStreams.toString(reader);
    writeEntry(fileContents, fileLocation);
  }

  /*package*/ void setCachedVersion(Uri url, FileVersion versionInfo) {
    //Create hash of the Uri
    String key = hash(url.toString());
    // apply() writes to disk asynchronously; the in-memory value is visible at once.
    mSharedPreferences.edit().putString(key, versionInfo.toJSONString()).apply();
  }

  public static String hash(String stringToHash) {
    // Produces 32 lowercase hex characters, usable as a preference file name or as part of a cache
    // key.
    return HASH_FUNCTION.hashString(stringToHash, Charsets.UTF_8).toString();
  }

  /**
   * Checks to see if there is a bundle on the server
   * @param url the location of the file
   */
  private Task<FetchResponse<File>> downloadAsync(final Uri url) {
    final Task<FetchResponse<File>>.TaskCompletionSource tcs = Task.create();
    Task.callInBackground(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        Log.trace(TAG, "downloadAsync: " + url.toString());
        Request.Builder requestBuilder = new Request.Builder().url(HttpUrl.parse(url.toString()));

        //Check to see if we have a local file
        File localFile = getCachedFileImmediate(url);

        // Bypass OkHttp's own HTTP cache; freshness is decided by this store's version info and
        // conditional headers.
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK);

        //Check to see if we've saved this file before and use the last modified date if available
        FileVersion versionInfo = getCachedVersion(url);

        //Add If-Modified-Since header if we have a local file and we've saved previously to this bundle before
        String localModifiedDate = versionInfo.getLastModifiedDate();
        //Use Etag if possible
        String localEtag = versionInfo.getEtag();
        boolean localFileValid = true;
        // Conditional headers are sent only if the stored file still validates. Otherwise the
        // entry is dropped and a 304 cannot be accepted below.
        if (!TextUtils.isEmpty(localModifiedDate) || !TextUtils.isEmpty(localEtag)) {
          try {
            mFileSignatureValidator.validateCachedFile(url, localFile);
            if (!TextUtils.isEmpty(localModifiedDate)) {
              requestBuilder.addHeader("If-Modified-Since", localModifiedDate);
            }
            if (!TextUtils.isEmpty(localEtag)) {
              requestBuilder.addHeader("ETag", localEtag);
            }
          } catch (Exception ex) {
            Log.e(TAG, "Exception occurred while validating cached file from disk" , ex);
            localFileValid = false;
            //Remove the entry from the cache as it's invalid.
            removeEntry(url);
          }
        }
        Request request = requestBuilder.build();

        Response response = null;
        InputStream responseValidationStream = null;
        InputStream responseContentsStream = null;
        try {
          Log.trace(TAG, "Requesting file: " + request.toString());
          //Get the response from the server
          response = mSsnapNetworkClient.newCall(request).execute();
          Log.trace(TAG, "Received response: " + response.toString());
          //Unsuccessful response code
          if (!response.isSuccessful()) {
            // 304 means the server considers the stored copy current. The local file is returned
            // with REMOTE as its source.
            if (response.code() == 304) {
              if (localFileValid) {
                Log.trace(TAG, "Local file is up-to-date: " + localFile);
                mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.RESPONSE_CODE_304));
                mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.SUCCESSFUL_REQUESTS));
                tcs.setResult(new FetchResponse<>(localFile, FetchResponse.FetchSource.REMOTE, url));
                return null;
              } else {
                //Log an error and return indicating the file failed to download
                String errorMessage = String.format(Locale.US, "Cached file for (%s) cannot be used, and the network response was 304-Not-modified", url.toString());
                Log.e(TAG, errorMessage);
                throw new SsnapHttpException(response.code(), url, errorMessage);
              }
            }

            // Check to see if status code is 4xx or 5xx
            if (response.code() / 100 == 4) {
              mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.RESPONSE_CODE_4XX));
            } else if (response.code() / 100 == 5) {
              mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.RESPONSE_CODE_5XX));
            }

            String errorMessage = String.format(Locale.US, "Received %d response code while fetching bundle (%s).", response.code(), url.toString());
            throw new SsnapHttpException(response.code(), url, errorMessage);
          }

          mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.RESPONSE_CODE_2XX));

          //Else we got a 2xx status code
          byte[] responseBodyBytes = response.body().bytes();
          responseValidationStream = new ByteArrayInputStream(responseBodyBytes);

          //Check to see if the response is valid
          Task<Void> validateResponseTask = mFileSignatureValidator.validateResponse(url, responseValidationStream, response.headers());
          //Wait for the response to be validated
          validateResponseTask.waitForCompletion();

          // An invalid response throws before anything is written, so the cache and version info
          // stay unchanged.
          if (validateResponseTask.isFaulted()) {
            throw validateResponseTask.getError();
          }
          mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.SUCCESSFUL_REQUESTS));

          responseContentsStream = new ByteArrayInputStream(responseBodyBytes);
          //Parse version info for storage
          FileVersion newVersionInfo = FileVersion.parse(response.headers());
          writeFileWithVersionInfo(url, responseContentsStream, newVersionInfo);
          // Re-read from the cache so the result points at the stored entry file.
          localFile = getCachedFileImmediate(url);

          tcs.setResult(new FetchResponse<>(localFile, FetchResponse.FetchSource.REMOTE, url));
        } catch (Exception ex) {
          Log.w(TAG, "Exception thrown while downloading file: " + url, ex);
          mMetricsHelper.logCounter(new SsnapMetricEvent(SsnapMetricName.NUM_OF_EXCEPTIONS_WHILE_DOWNLOADING_FILE));
          tcs.trySetError(ex);
        } finally {
          Closeables.closeQuietly(responseContentsStream);
          Closeables.closeQuietly(responseValidationStream);
          // The true flag swallows the IOException from closing the response.
          Closeables.close(response, true);
        }
        return null;
      }
    }).continueWith(new TaskErrorHandler(tcs, TAG, "Failed to download file."));
    return tcs.getTask();
  }

  /**
   * Synchronized so one instance never interleaves version and content writes for concurrent
   * downloads or stores. The version is written first and restored if reading the stream or
   * writing the cache entry fails.
   */
  private synchronized boolean writeFileWithVersionInfo(Uri fileUrl, InputStream fileContentStream, FileVersion fileVersion) {
    boolean success = true;
    // To make sure we're always in a self-consistent state, store the original version information to revert on file writes failure
    FileVersion oldVersion = getCachedVersion(fileUrl);

    try {
      setCachedVersion(fileUrl, fileVersion);
      addEntry(fileContentStream, fileUrl);
    } catch (IOException ex) {
      success = false;  // Indicate file write failed
      setCachedVersion(fileUrl, oldVersion);  // Revert version information if needed
    }

    return success;
  }

  @Nullable
  private AssetFile getAssetFile(Uri fileLocation) {
    return isAssetUri(fileLocation) ? new AssetFile(mAppContext, getAssetDirectoryName() + "/" + fileLocation.getHost()) : null;
  }

  private Uri getAssetUri(Uri fileLocation) {
    return isAssetUri(fileLocation) ? fileLocation : new Uri.Builder().scheme(FileStoreImpl.ASSETS_SCHEME).authority(fileLocation.getLastPathSegment()).build();
  }

  private boolean isAssetUri(Uri uri) {
    return (uri != null && ASSETS_SCHEME.equals(uri.getScheme()));
  }

  protected String getAssetDirectoryName() {
    // For a versioned store, the version directory is skipped. For example, a base of
    // .../bundles/<version> gives "ssnap-bundles".
    return "ssnap-" + (mVersionedBaseDirectory ? mBaseDirectory.getParentFile().getName() : mBaseDirectory.getName());
  }

  private String generateKeyFromFileUri(Uri fileLocation) {
    String filename = fileLocation.getLastPathSegment();
    // The hash of the full URI keeps same-named files from different URLs apart. For example,
    // .../bundle.min.js becomes "bundle.min.<32 hex>.js".
    String localFileName = Files.getNameWithoutExtension(filename) + "." + hash(fileLocation.toString()) + "." + Files.getFileExtension(filename);

    return localFileName;
  }

  /*package*/ boolean fileExistsInCache(Uri fileLocation) {
    // This checks only for a cache entry, not that its file still exists on disk.
    return getCachedFileImmediate(fileLocation) != null;
  }

  @Nullable
  /*package*/ File getCachedFileImmediate(Uri fileLocation) {
    File file = null;
    // Any failure, including a cache that never opened, is logged and reported as no file.
    try {
      String key = generateKeyFromFileUri(fileLocation);
      DiskLruCache.Value cacheEntry = mDiskLRUCache.get(key);
      if (cacheEntry != null) {
        file = cacheEntry.getFile(DISK_CACHE_FILE_INDEX);

      }
    } catch (Exception ex) {
      Log.e(TAG, "Error getting file from cache." , ex);
    }
    return file;
  }
}

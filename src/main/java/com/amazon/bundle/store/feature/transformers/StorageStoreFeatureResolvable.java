/*
 * Puts a file-backed cache with expiry in front of a feature resolvable. resolve runs on the
 * shared TaskQueue: LOCAL resolution reads only the cached JSON, an unexpired cached feature is
 * returned at once and refreshed in the background, and a missing or expired one first resets the
 * stored bundle id and version code, then is fetched. A successful fetch records bundle id,
 * version code, bucket and first-request flag in SettingsStorage, delivers the feature, then
 * writes it to storage. A failed fetch falls back to the cached copy when there is one.
 */
package com.amazon.bundle.store.feature.transformers;

import com.amazon.bundle.store.SettingsStorage;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreSettings;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.feature.StoreFeature;
import com.amazon.bundle.store.feature.StoreFeatureParseException;
import com.amazon.bundle.store.feature.StoreFeatureSaveException;
import com.amazon.bundle.store.feature.StoreFeatureSettings;
import com.amazon.bundle.store.feature.repositories.A2ZStoreFeature;
import com.amazon.bundle.store.feature.repositories.StoreFeatureUpdateException;
import com.amazon.bundle.store.internal.log.Logger;
import com.amazon.bundle.store.internal.metrics.events.KeyedEvent;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.storage.CustomStorageOptions;
import com.amazon.bundle.store.internal.utils.Serializations;
import com.amazon.bundle.store.internal.utils.Streams;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/** Resolve the feature by using the settings here. */
public class StorageStoreFeatureResolvable
    implements StoreResolvable<StoreFeature, StoreFeatureSettings> {

  private final StoreResolvable<StoreFeature, StoreFeatureSettings> resolvable;
  private final StoreStorageSystem<File> storageSystem;
  private final SettingsStorage settingsStorage;
  private final ABSMetricsReporter metricsReporter;

  StorageStoreFeatureResolvable(
      StoreStorageSystem<File> storageSystem,
      StoreResolvable<StoreFeature, StoreFeatureSettings> resolvable,
      SettingsStorage settingsStorage,
      ABSMetricsReporter metricsReporter) {
    this.resolvable = resolvable;
    this.storageSystem = storageSystem;
    this.settingsStorage = settingsStorage;
    this.metricsReporter = metricsReporter;
  }

  /**
   * Builds featureId@segmentId@currentBundleId, e.g. feature f1, segment s2 and bundle b3 give
   * f1@s2@b3; the bundle part is read from SettingsStorage on each call, so changing the current
   * bundle id changes which entry is read or written.
   */
  private String getCacheKey() {
    return getSettings().getFeatureId()
        + "@"
        + getSettings().getSegmentId()
        + "@"
        + settingsStorage.getCurrentBundleId(getSettings().getFeatureId());
  }

  @Override
  public StoreFeatureSettings getSettings() {
    return resolvable.getSettings();
  }

  /**
   * Resolve the feature using FeatureId and SegmentId. If source resolution is local then resolve
   * from storage, otherwise it checks whether the stored feature is still valid. If it is valid
   * then it uses that feature and refreshes it in the background. Otherwise
   * fetchAndPersistFeatureInStorage()
   */
  @Override
  public void resolve(
      ResolvedCallback<StoreFeature> callback, ResolveFailedCallback failureCallback) {
    TaskQueue.shared()
        .execute(
            () -> {
              // LOCAL resolution never calls the wrapped resolvable; a cache miss or parse error
              // goes straight to failureCallback.
              if (getSettings().getSourceResolution() == StoreSettings.SourceResolution.LOCAL) {
                resolveFromStorage(callback, failureCallback);
                return;
              }

              final String featureId = getSettings().getFeatureId();
              StoreFeature feature = null;
              Exception exception = null;
              try {
                feature = fetchFeatureFromStorage();
              } catch (Exception e) {
                exception = e;
              }
              // A cached feature is used only when its expiry, in epoch seconds, is strictly later
              // than now; a failed read leaves feature null and keeps the exception for reporting
              // if the fetch also fails.
              if (feature != null
                  && feature.getExpiryTime() > getCurrentEpochTimeStampInSeconds()) {
                // The refresh passes null callbacks, so its outcome never reaches the caller, who
                // already has the cached feature.
                callback.call(feature);
                fetchAndPersistFeatureInStorage(feature, null, null, null);
              } else {
                // Resetting the bundle id also changes the cache key, and an expired feature is
                // still passed along as the fallback, so a failed fetch can still deliver it.
                settingsStorage.setCurrentBundleId(featureId, "DefaultBundle");
                settingsStorage.setBundleVersionCode(featureId, -1);
                fetchAndPersistFeatureInStorage(feature, callback, failureCallback, exception);
              }
            });
  }

  /**
   * Counts one event per failed write; parse and save failures get their own type, and any other
   * throwable is recorded without a type.
   */
  private void logStorageFailedMetric(Throwable throwable) {
    final KeyedEvent storageFailedEvent =
        new KeyedEvent("storageFailedMetadata", "Updater")
            .setFeatureId(getSettings().getFeatureId())
            .setSegmentId(getSettings().getSegmentId())
            .setCount(1);

    if (throwable instanceof StoreFeatureParseException) {
      storageFailedEvent.setType("metadataContent");
    } else if (throwable instanceof StoreFeatureSaveException) {
      storageFailedEvent.setType("metadataIoFailed");
    }

    metricsReporter.recordEvent(storageFailedEvent);
  }

  /**
   * Resolves the feature from the wrapped resolvable, stores its details in SettingsStorage and
   * persists the feature in the storage on the TaskQueue. On failure the given stored feature, if
   * any, is used instead.
   */
  private void fetchAndPersistFeatureInStorage(
      StoreFeature feature,
      ResolvedCallback<StoreFeature> callback,
      ResolveFailedCallback failureCallback,
      Throwable exception) {
    final String featureId = getSettings().getFeatureId();
    resolvable.resolve(
        resolvedFeature -> {
          // SettingsStorage is updated before the persist task is enqueued, so getCacheKey inside
          // persistFeature uses the newly resolved bundle id.
          settingsStorage.setCurrentBundleId(featureId, resolvedFeature.getBundleId());
          settingsStorage.setBundleVersionCode(featureId, resolvedFeature.getBundleVersionCode());
          settingsStorage.setBucket(featureId, resolvedFeature.getBucket());
          settingsStorage.setFirstRequest(featureId, false);
          // The caller gets the feature before it is written; a write failure is only logged and
          // counted, never reported through the callbacks.
          resolvedIfExists(callback, resolvedFeature);
          TaskQueue.shared()
              .enqueue(
                  () -> {
                    try {
                      persistFeature(resolvedFeature);
                    } catch (Throwable throwable) {
                      Logger.error("Failed to store metadata", throwable);
                      logStorageFailedMetric(throwable);
                    }
                  });
        },
        failure -> handleException(feature, exception, failure, callback, failureCallback));
  }

  /**
   * Handle the exceptions at particular point of time. Eg: Resolve the feature using callback if
   * feature exists in the storage, otherwise resolve the feature using FailureCallback
   */
  private void handleException(
      StoreFeature feature,
      Throwable exception,
      Throwable failure,
      ResolvedCallback<StoreFeature> callback,
      ResolveFailedCallback failureCallback) {
    // With a stored copy, every failure resolves with that copy; a StoreFeatureUpdateException
    // also rewrites it, which moves its expiry forward by a fresh TTL.
    if (feature != null) {
      if (failure instanceof StoreFeatureUpdateException) {
        try {
          persistFeature(feature);
        } catch (Exception e) {
          Logger.error("Error in persisting feature in storage", e);
        }
      }

      resolvedIfExists(callback, feature);
    } else {
      // Without a stored copy, a StoreFeatureUpdateException is reported as the exception from the
      // earlier storage read instead.
      if (failure instanceof StoreFeatureUpdateException) {
        resolveFailedIfExists(failureCallback, exception);
      } else {
        resolveFailedIfExists(failureCallback, failure);
      }
    }
  }

  private void persistFeature(StoreFeature feature) throws JSONException, IOException {
    // A TTL of 0 selects the default of 172800 seconds (two days); e.g. TTL 3600 at now 1,000,000
    // gives expiry 1,003,600, set on the passed feature before it is serialized.
    int TTL = feature.getTTL() == 0 ? 2 * 24 * 60 * 60 : feature.getTTL();
    feature.setExpiryTime(getCurrentEpochTimeStampInSeconds() + TTL);
    final JSONObject json = Serializations.fromStoreFeature(feature);
    File tempFeatureJSONFile = null;
    try {
      // The JSON goes to a temp file that is handed to the storage system; the finally block
      // deletes the temp file whether or not put succeeded and logs when deletion fails.
      tempFeatureJSONFile = File.createTempFile("feature", null);
      Streams.writeToFile(json.toString().getBytes("UTF-8"), tempFeatureJSONFile);
      storageSystem.put(getCacheKey(), tempFeatureJSONFile, CustomStorageOptions.released());
    } finally {
      if (tempFeatureJSONFile != null
          && tempFeatureJSONFile.exists()
          && !tempFeatureJSONFile.delete()) {
        Logger.error("The file was not deleted", new IOException("Unable to delete the file."));
      }
    }
  }

  /**
   * Both helpers treat a null callback as no listener, which is how background refreshes suppress
   * delivery.
   */
  private void resolvedIfExists(ResolvedCallback<StoreFeature> callback, StoreFeature feature) {
    if (callback != null) {
      callback.call(feature);
    }
  }

  private void resolveFailedIfExists(ResolveFailedCallback callback, Throwable exception) {
    if (callback != null) {
      callback.call(exception);
    }
  }

  private long getCurrentEpochTimeStampInSeconds() {
    return System.currentTimeMillis() / 1000;
  }

  /** Resolve features from the storage. Eg: Resolve the fetched file */
  private void resolveFromStorage(
      ResolvedCallback<StoreFeature> callback, ResolveFailedCallback failureCallback) {
    // Both callbacks are called directly here, so they must be non-null.
    try {
      final StoreFeature feature = fetchFeatureFromStorage();
      callback.call(feature);
    } catch (Exception e) {
      failureCallback.call(e);
    }
  }

  /**
   * Fetch the feature from the storage by using the cachekey. 1. Get the file for the corresponding
   * key. 2. create StoreFeature object from JSONObject and return it.
   */
  private StoreFeature fetchFeatureFromStorage() throws Exception {
    // A missing entry becomes an IOException rather than null, so callers see a cache miss as a
    // failure.
    final File storedFile = storageSystem.get(getCacheKey());
    if (storedFile == null) {
      throw new IOException("Feature cache is missing");
    }

    final byte[] bytes = Streams.readAllFromFile(storedFile);
    final JSONObject storedJSON =
        new JSONObject(new String(bytes, Charset.forName("UTF-8")));
    final A2ZStoreFeature feature = Serializations.toStoreFeature(storedJSON, getSettings());
    // Features read here are flagged as coming from storage; features from the wrapped resolvable
    // are not flagged by this class.
    feature.setFromStorage(true);
    return feature;
  }
}

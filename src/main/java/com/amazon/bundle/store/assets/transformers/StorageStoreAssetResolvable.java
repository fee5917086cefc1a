package com.amazon.bundle.store.assets.transformers;

import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.StoreStorageSystem;
import com.amazon.bundle.store.assets.FileStoreAsset;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.StoreAssetType;
import com.amazon.bundle.store.assets.StoreStorageAssetReadException;
import com.amazon.bundle.store.internal.log.Logger;
import com.amazon.bundle.store.internal.metrics.events.KeyedEvent;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.storage.CustomStorageOptions;
import com.amazon.bundle.store.metrics.ABSMetricsReporter;

import java.io.File;
import java.io.IOException;

/**
 * A store asset resolvable that attempts to instantly resolve a store asset from
 * a specified storage system. If the store asset cannot be resolved from
 * storage, the inner store resolvable is used instead. Additionally, if the
 * asset was resolved from the inner store resolvable and not storage, the asset
 * is asynchronously added to storage on the shared task queue.
 */
final class StorageStoreAssetResolvable implements StoreResolvable<StoreAsset, StoreAssetSettings> {

  /**
   * The inner resolvable is used only when storage holds no file for the URL; it also supplies the
   * settings.
   */
  private final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable;
  private final StoreStorageSystem<File> storageSystem;
  private final ABSMetricsReporter metricsReporter;

  /**
   * Constructs a storable store asset resolvable.
   *
   * @param storageSystem the storage system used to resolve store assets
   * from storage
   * @param metricsReporter the reporter used to record storage failures
   * @param resolvable the inner store asset resolvable that performs the
   * true fetch operation
   */
  StorageStoreAssetResolvable(
     final StoreStorageSystem<File> storageSystem,
     final ABSMetricsReporter metricsReporter,
     final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable
  ) {
    this.resolvable = resolvable;
    this.storageSystem = storageSystem;
    this.metricsReporter = metricsReporter;
  }

  @Override
  public StoreAssetSettings getSettings() {
    return resolvable.getSettings();
  }

  @Override
  public void resolve(
      final ResolvedCallback<StoreAsset> callback,
      final ResolveFailedCallback failedCallback
  ) {
    // The whole lookup runs as a task on the shared queue, so resolve returns before storage is
    // read and every callback fires from the queue, not the caller's thread.
    final TaskQueue queue = TaskQueue.shared();
    queue.execute(() -> {
      final StoreAssetSettings settings = this.getSettings();

      // Use the URL as the proxy for the asset's identifier. The storage
      // system may evict the asset anytime during a fetch operation, which
      // means the storage system is not a concurrent source of truth. We
      // also cannot create our own map from asset ID to file path; the
      // storage system may evict an asset at any point in time without our
      // knowledge.
      final String url = settings.getUrl();
      final File file;

      // Attempt to resolve the asset from storage. Errors are surfaced, such
      // as disk read errors, or failure to acquire a lock for the storage.
      // If an error occurs, discard the file associated with the asset from
      // storage. The file is corrupted and can no longer be trusted, so
      // surface a read exception to the calling update flow.
      try {
        file = this.storageSystem.get(url);
      } catch (IOException exception) {
        this.storageSystem.evict(url);
        failedCallback.call(new StoreStorageAssetReadException(exception));
        return;
      }

      // If the asset's location on disk remains, then use it directly from
      // storage rather than attempting a fetch from the Store.
      if (file != null) {
        final FileStoreAsset asset = new FileStoreAsset(settings, file);
        // The storage path returns early, so an asset served from storage is never put back into
        // storage.
        asset.setFromStorage(true);
        callback.call(asset);
        return;
      }

      // Otherwise, attempt a fetch from the Store.
      this.resolvable.resolve(
          asset -> {
            // Immediately callback with the resolved asset. The caller can
            // make use of the asset immediately and is not blocked by the
            // subsequent store operation on the task queue. Any store
            // failure is logged and reported, and will not result in a
            // failed update.
            callback.call(asset);

            // Asynchronously store the resolved asset to storage.
            queue.enqueue(() -> {
              try {
                // The asset path is computed inside the try, so an unsupported asset type from
                // getAssetPath is logged and reported like a failed put instead of escaping the
                // queued task.
                this.storageSystem.put(
                    url,
                    new File(this.getAssetPath(asset)),
                    CustomStorageOptions.none()
                );
              } catch (final Exception exception) {
                Logger.error("Failed to store asset", exception);
                // The feature and segment IDs come from the inner resolvable's settings, and each
                // failed put counts as one event.
                final KeyedEvent event =
                    new KeyedEvent("storageFailedAsset", "Updater")
                        .setFeatureId(this.resolvable.getSettings().getFeatureId())
                        .setSegmentId(this.resolvable.getSettings().getSegmentId())
                        .setCount(1);
                this.metricsReporter.recordEvent(event);
              }
            });
          },
          failedCallback
      );
    });
  }

  /**
   * FILE assets are stored by their first path and BUNDLE assets by their relative path. Any other
   * type throws, and the caller's catch turns that into a storage failure.
   */
  private String getAssetPath(final StoreAsset asset) {
    final StoreAssetType type = asset.getSettings().getType();

    if (type == StoreAssetType.FILE) {
      return asset.getPath(0);
    }
    if (type != StoreAssetType.BUNDLE) {
      throw new IllegalArgumentException(
          "Store asset is not supported. A type " + type + " is not recognized."
      );
    }
    return asset.getRelativePath();
  }



}

package com.amazon.bundle.store.assets.transformers;

import android.os.Build;

import com.amazon.bundle.store.StoreMeta;
import com.amazon.bundle.store.StoreResolvable;
import com.amazon.bundle.store.assets.DirectoryStoreAsset;
import com.amazon.bundle.store.assets.StoreAsset;
import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.StoreAssetType;
import com.amazon.bundle.store.internal.queue.TaskQueue;
import com.amazon.bundle.store.internal.utils.Files;
import com.amazon.bundle.store.internal.utils.Zip;

import java.io.File;
import java.io.IOException;

/**
 * Replaces a zipped bundle with a directory asset holding its unzipped contents. Non-bundles and
 * bundles that are not ZIP files pass through unchanged.
 */
final class ZipStoreAssetResolvable implements StoreResolvable<StoreAsset, StoreAssetSettings> {

  private final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable;

  ZipStoreAssetResolvable(final StoreResolvable<StoreAsset, StoreAssetSettings> resolvable) {
    this.resolvable = resolvable;
  }

  @Override
  public StoreAssetSettings getSettings() {
    return this.resolvable.getSettings();
  }

  @Override
  public void resolve(
      final ResolvedCallback<StoreAsset> callback,
      final ResolveFailedCallback failedCallback
  ) {
    // Unzipping runs on the shared queue, so the inner resolvable's callback thread is not blocked
    // by it.
    this.resolvable.resolve(
        asset -> TaskQueue.shared().execute(() -> this.handleAsset(asset, callback, failedCallback)),
        failedCallback
    );
  }

  private void handleAsset(
      final StoreAsset asset,
      final ResolvedCallback<StoreAsset> callback,
      final ResolveFailedCallback failedCallback
  ) {
    try {
      final StoreAssetSettings settings = asset.getSettings();

      // If the asset isn't a bundle, then there's no need for a
      // transformation. There's nothing to do to it. Simply return it to
      // the callback in this case.
      if (settings.getType() != StoreAssetType.BUNDLE) {
        callback.call(asset);
        return;
      }

      // If the asset is not a file, or not a ZIP file, then there's nothing
      // to do; it doesn't need to be unzipped. Simply return it to the
      // callback in this case.
      final File file = new File(asset.getPath(0));
      if (!file.isFile() || !Zip.isZipFile(file)) {
        callback.call(asset);
        return;
      }

      final StoreAsset directory = this.unzipToTemporaryDirectory(file, settings, asset);
      // The ZIP asset is discarded only after the directory asset exists. If unzipping fails, the
      // catch below discards it instead.
      asset.discard();
      callback.call(directory);
    } catch (final Exception e) {
      asset.discard();
      failedCallback.call(e);
    }
  }

  /**
   * Unzips a ZIP file to a temporary directory, contained within a store asset.
   *
   * @param file the ZIP file
   * @param settings the settings used to provide the returned asset
   * @param meta the meta used to provide the returned asset
   * @return the directory contained within the store asset
   * @throws IOException if an I/O error occurs
   */
  private StoreAsset unzipToTemporaryDirectory(
      final File file,
      final StoreAssetSettings settings,
      final StoreMeta meta
  ) throws IOException {
    // The directory is created outside the try, so a failure to create it leaves nothing to
    // delete.
    final File directory = Files.createTempDirectory("asset");

    try {
      // Unzip the file to the temporary directory. Return an asset directory
      // backed by the temporary directory.
      Zip.unzipAll(file, directory);
      // The original asset is passed as the meta of the new directory asset.
      return new DirectoryStoreAsset(settings, directory, meta);
    } catch (final IOException e) {
      // If cleanup succeeds, the unzip error is rethrown as is. Otherwise a deletion error is
      // thrown, with the unzip error attached as suppressed on API 19 and above.
      if (Files.deleteDirectory(directory)) {
        throw e;
      }

      // The directory was unable to be deleted for some unexpected reason.
      // We should report this as a secondary error upon the inability to
      // unzip the base file.
      final IOException order = new IOException("Unable to delete temporary directory");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // This method is only available on API level 19+.
        order.addSuppressed(e);
      }

      throw order;
    }
  }



}

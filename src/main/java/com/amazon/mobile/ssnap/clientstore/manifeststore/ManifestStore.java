package com.amazon.mobile.ssnap.clientstore.manifeststore;

import android.net.Uri;

import bolts.Task;

import com.amazon.mobile.ssnap.clientstore.featurestore.FetchResponse;
import com.amazon.mobile.ssnap.exceptions.FeatureNotFoundException;

import javax.annotation.Nullable;

/**
 * Responsible for access to manifests for various SSNAP features.
 */
public interface ManifestStore {

  /**
   * Returns a task containing the manifest for a specific feature. This method will return the
   * cached manifest, if present and not expired.
   *
   * @param featureName name of the manifest to retrieve.
   * @return Task containing the download result for the manifest.
   */
  Task<FetchResponse<SsnapManifest>> getManifestAsync(String featureName);

  /**
   * Returns the {@link android.net.Uri} for a specific manifest.
   *
   * @param featureName name of the manifest.
   * @return Remote {@link android.net.Uri} of the manifest feature or null if no remote url
   */
  @Nullable
  Uri getManifestUrl(String featureName) throws FeatureNotFoundException;

  /**
   * Removes all cached data from the ManifestStore.
   */
  void reset();

  /**
   * Locks current manifest cache.
   */
  void lockCache();

  /**
   * Unlocks current manifest cache.
   */
  void unlockCache();

  /**
   * Cleans up data left by older installations, including the shared prefs of SSNAP versions
   * older than the current one.
   */
  void clean();

  /**
   * ManifestStoreImpl ignores this call unless the build is a debug build. Otherwise it registers
   * remoteBundleUri in the file store under featureName and records a last-updated time for that
   * entry.
   */
  void debug_addEntry(String featureName, Uri remoteBundleUri, long lastUpdatedAtInMillis);
}

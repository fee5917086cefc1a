package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import bolts.Task;

import com.amazon.mobile.ssnap.exceptions.FeatureNotFoundException;

import javax.annotation.Nullable;

/**
 * A store of manifests.
 */
public interface ManifestStore {

  /**
   * Fetches the manifest for a given {@code featureName}.
   * @param featureName the registered feature name by which this manifest can be fetched.
   * @return a {@link bolts.Task} that, when resolved, returns a {@link Manifest} for the
   * {@code featureName}.
   */
  Task<FetchResponse<Manifest>> getManifestAsync(String featureName);

  /**
   * Add Manifest Entry to Store
   * @param featureName Feature name used to look up manifest
   * @param manifestUri Uri of manifest which can be used to load manifest files.
   */
  void addEntry(String featureName, Uri manifestUri);

  /**
   * Returns the manifest Uri for the given feature name, if any.
   */
  @Nullable
  Uri getManifestUrl(String featureName) throws FeatureNotFoundException;

  /**
   * Clean the current manifest store.
   */
  void clean();

  /**
   * Reset the current manifest store.
   */
  void reset();

  /**
   * Nothing in this interface ties a lockCache call to a matching unlockCache call; any pairing is
   * left to the caller.
   */
  void lockCache();
  void unlockCache();
}

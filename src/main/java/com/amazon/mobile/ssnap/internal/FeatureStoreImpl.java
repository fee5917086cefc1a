/*
 * Resolves a feature by name in two stages: it fetches the manifest from ManifestStore, then
 * fetches the bundle at the manifest's location URL from BundleStore. Both fetch responses are
 * then wrapped into a Feature with metadata. The fetch runs on a background thread and reports
 * through one TaskCompletionSource, so a manifest fault, a bundle fault or any exception thrown
 * along the way all become the returned task's error. reset, clean and the cache locks are
 * forwarded to both stores, manifest store first. It can also build a debug feature that points at
 * a local development server.
 */
package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import bolts.Continuation;
import bolts.Task;

import com.amazon.mobile.ssnap.shopkit.SsnapShopKitModule;
import com.amazon.mobile.ssnap.util.Log;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.shopkit.service.localization.Localization;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FeatureStoreImpl implements FeatureStore {

  private static final String TAG = FeatureStoreImpl.class.getSimpleName();

  @Inject BundleStore mBundleStore;
  @Inject Localization mLocalization;
  @Inject ManifestStore mManifestStore;
  @Inject SsnapPlatform mSsnapPlatform;

  /* package */ FeatureStoreImpl(
      BundleStore bundleStore,
      Localization localization,
      ManifestStore manifestStore,
      SsnapPlatform ssnapPlatform) {

    this.mBundleStore = bundleStore;
    this.mLocalization = localization;
    this.mManifestStore = manifestStore;
    this.mSsnapPlatform = ssnapPlatform;
  }

  public FeatureStoreImpl() {
    // Fulfill injection requests
    SsnapShopKitModule.getSubcomponent().inject(this);
  }

  /**
   * Manifests are reset before bundles, and if the manifest store throws, the bundle store is left
   * as it was.
   */
  @Override
  public void reset() {
    this.mManifestStore.reset();
    this.mBundleStore.reset();
  }

  @Override
  public void clean() {
    this.mManifestStore.clean();
    this.mBundleStore.clean();
  }

  /**
   * Locks the manifest cache and then the bundle cache. unlockCache releases them in that same
   * order, not the reverse.
   */
  @Override
  public void lockCache() {
    this.mManifestStore.lockCache();
    this.mBundleStore.lockCache();
  }

  @Override
  public void unlockCache() {
    this.mManifestStore.unlockCache();
    this.mBundleStore.unlockCache();
  }

  @Override
  public Task<Feature> getFeatureAsync(final String name) {
    // Fetch the manifest and bundle in background so none of this blocks the caller.
    final Task<Feature>.TaskCompletionSource tcs = Task.create();

    // The task from callInBackground finishes as soon as call() returns, which can be before the
    // bundle fetch completes. For that reason the result is delivered only through tcs.
    Task.callInBackground(new Callable<Void>() {
      @Override
      public Void call() throws Exception {

        // 1. Fetch manifest
        final Task<FetchResponse<Manifest>> manifestTask
          = mManifestStore.getManifestAsync(name);

        // Blocks this background thread until the manifest fetch ends. It does not throw on a
        // faulted task, so the isFaulted check that follows is what detects the failure.
        manifestTask.waitForCompletion();
        if (manifestTask.isFaulted()) {
          Log.e(TAG, "fetch manifest failed for feature:" + name);
          tcs.trySetError(manifestTask.getError());
        } else {
          final Manifest manifest = manifestTask.getResult().getResponse();

          // 2. Fetch bundle
          final Uri bundleUrl = Uri.parse(manifest.getLocationURL());
          mBundleStore.getBundleAsync(bundleUrl).continueWith(new Continuation<FetchResponse<File>, Void>() {
            @Override
            public Void then(Task<FetchResponse<File>> bundleTask) throws Exception {
              // A task that succeeds but has a null result also counts as failure. In that case
              // getError() is null, so the wrapped exception carries no cause.
              if (bundleTask.isFaulted() || bundleTask.getResult() == null) {
                Log.e(TAG, "fetch bundles failed for feature:" + name);
                tcs.trySetError(new Exception("Failed to retrieve bundle for feature: " + name,
                    bundleTask.getError()));
              } else {
                // Create metadata for this feature
                Feature.Metadata metadata = new Feature.Metadata(manifestTask.getResult(), bundleTask.getResult());

                final Feature newFeature = new Feature(
                    name, manifest, bundleTask.getResult().getResponse(), null, metadata);

                tcs.trySetResult(newFeature);
              }

              return null;
            }
          });
        }
        return null;
      }
    }).continueWith(new Continuation<Void, Void>() {
      // Catches anything thrown inside call(), such as an interrupted wait or an exception while
      // reading the manifest. Because trySetError is used, a tcs that was already completed keeps
      // its first outcome.
      @Override
      public Void then(Task<Void> task) throws Exception {
        if (task.isFaulted()) {
          Log.e(TAG, "getFeatureAsync failed for feature: " + name);
          tcs.trySetError(task.getError());
        }
        return null;
      }
    });
    return tcs.getTask();
  }

  /**
   * Builds a manifest with a ttl caching policy whose timeout is 0 and whose location is the local
   * development server. The name is placed in the bundle path, so the name cart gives /cart.bundle
   * with platform=android and dev=true.
   */
  @Override
  public Feature getDebugFeature(final String name) {
    final Manifest manifest = new Manifest.Builder()
        .isBundleStripped(false)
        .isSharedBridge(false)
        .cachingPolicy(new Manifest.CachingPolicy("ttl", new Manifest.CachingPolicy.CachingTimeout(0)))
        .ssnapVersion(mSsnapPlatform.getSsnapVersion())
        .name(name)
        .platform("android")
        .locationURL(String.format(Locale.US, "http://localhost:8081/%s.bundle?platform=android&dev=true", name))
        .marketplace(mLocalization.getCurrentMarketplace().getDesignator())
        .build();
    Feature feature = null;
    // The bundle file is a new empty temporary file. If it cannot be created, the IOException is
    // dropped and the method returns null.
    try {
      feature = new Feature(name, manifest, File.createTempFile("ssnap", "debug-feature"), null);
    } catch (IOException e) {
    }
    return feature;

  }
}

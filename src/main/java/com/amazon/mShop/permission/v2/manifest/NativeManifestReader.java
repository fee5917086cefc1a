package com.amazon.mShop.permission.v2.manifest;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.amazon.mShop.android.R;
import com.amazon.mShop.permission.v2.service.PermissionRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A NativeManifestReader provides native manifests for the built-in features, read from a raw
 * resource.
 */
@Singleton
public class NativeManifestReader {
  private static final String TAG = NativeManifestReader.class.getSimpleName();
  private final Context context;
  private final InputStreamManifestReader reader;

  @Inject
  NativeManifestReader(Context context, final InputStreamManifestReader reader) {
    this.context = context;
    this.reader = reader;
  }

  /**
   * Returns the native manifest for a feature or null, if the manifest could not be found.
   *
   * @param request PermissionRequest for the feature
   * @return The FeatureManifest for the feature or null
   */
  FeatureManifest getManifest(final PermissionRequest request) {
    final Resources resources = context.getResources();
    // Opened on every call. Once the reader's cache is filled, the stream is closed without being
    // read.
    try (InputStream inputStream = resources.openRawResource(R.raw.native_manifests)) {
      return reader.getManifest(request, inputStream);
    } catch (final IOException e) {
      Log.e(TAG, "Couldn't read manifest file", e);
      return null;
    }
  }

  /**
   * Returns an unmodifiable map containing all manifests. The keys
   * of the map are the feature ids and the values are the manifests.
   *
   * @return An unmodifiable map of all native feature manifests
   */
  Map<String, FeatureManifest> getAllManifests() {
    final Resources resources = context.getResources();
    // The reader returns whatever its cache holds, which was filled from the first stream it
    // parsed successfully.
    try (InputStream inputStream = resources.openRawResource(R.raw.native_manifests)) {
      return reader.getAllManifests(inputStream);
    } catch (final IOException e) {
      Log.e(TAG, "Couldn't read manifest file", e);
      return Collections.emptyMap();
    }
  }
}

package com.amazon.mShop.permission.v2.manifest;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.exception.PermissionManifestException;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.permission.v2.service.PermissionResource;
import com.amazon.mShop.permission.v2.service.PermissionStatus;
import com.google.common.collect.MapDifference;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Provides feature manifests from the test, native and dynamic manifest sources
 */
@Singleton
public class ManifestProvider implements PermissionManifestReader {
  private static final String TAG = ManifestProvider.class.getSimpleName();

  private final NativeManifestReader nativeManifestReader;
  private final DynamicManifestProvider dynamicManifestProvider;
  private final TestManifestProvider testManifestProvider;
  private final EventLogger eventLogger;

  /**
   * Constructor
   *
   * @param nativeManifestReader  {@link NativeManifestReader}
   * @param dynamicManifestReader {@link DynamicManifestProvider}
   * @param testManifestReader    {@link TestManifestProvider}
   * @param eventLogger           {@link EventLogger}
   */
  @Inject
  public ManifestProvider(final NativeManifestReader nativeManifestReader,
                          final DynamicManifestProvider dynamicManifestReader,
                          final TestManifestProvider testManifestReader,
                          final EventLogger eventLogger) {
    this.nativeManifestReader = nativeManifestReader;
    this.dynamicManifestProvider = dynamicManifestReader;
    this.testManifestProvider = testManifestReader;
    this.eventLogger = eventLogger;
  }

  /**
   * Looks up the feature manifest for the given request
   *
   * @param request {@link PermissionRequest} reference
   * @return Feature manifest
   */
  @Override
  public FeatureManifest getFeatureManifest(final PermissionRequest request)
      throws PermissionManifestException {
    Log.d("APS", "getFeatureManifest");

    // Check test manifests first, then native manifests and then dynamic manifests
    // as last resort. Return immediately with the first valid manifest.
    FeatureManifest manifest = testManifestProvider.getManifest(request);
    if (manifest == null) {
      manifest = nativeManifestReader.getManifest(request);
    }
    if (manifest == null) {
      manifest = dynamicManifestProvider.getManifest(request);
    }

    // Only the native and dynamic manifests are read and serialized for this debug log. Test
    // manifests are left out.
    if (manifest == null) {
      Log.d("APS", "featureNotFound:nativeManifests: "
          + convertToString(new ArrayList<>(nativeManifestReader.getAllManifests().values())));
      Log.d("APS", "featureNotFound:dynamicManifests: "
          + convertToString(new ArrayList<>(dynamicManifestProvider.getAllManifests().values())));
      throw new PermissionManifestException("Feature Not Found: " + request,
          PermissionStatus.FEATURE_NOT_FOUND);
    }
    return manifest;
  }

  private String convertToString(List<FeatureManifest> manifest) {
    List<Object> manifestStr = new ArrayList<>();
    for (FeatureManifest featureManifest : manifest) {
      manifestStr.add(featureManifest.toJSON());
    }
    // Two manifests give "[a,b]", where each element is the toString of its toJSON result.
    return String.format("[%s]", TextUtils.join(",", manifestStr));
  }

  /**
   * Get all available feature manifests.
   *
   * @return List of all available feature manifests
   */
  @Override
  public List<FeatureManifest> getAllFeatureManifests() {
    // Must be mutable because mergeManifests writes into its first argument, and the readers
    // return unmodifiable maps.
    Map<String, FeatureManifest> merged = new Hashtable<>();
    // On a duplicate id the earlier source wins, so native beats dynamic and dynamic beats test.
    // This differs from getFeatureManifest, where test comes first.
    merged = mergeManifests(merged, nativeManifestReader.getAllManifests());
    merged = mergeManifests(merged, dynamicManifestProvider.getAllManifests());
    merged = mergeManifests(merged, testManifestProvider.getAllManifests());
    return new ArrayList<>(merged.values());
  }

  private Map<String, FeatureManifest> mergeManifests(
      Map<String, FeatureManifest> lhs,
      Map<String, FeatureManifest> rhs) {
    // entriesInCommon holds only keys whose values are also equal. Keys present on both sides with
    // unequal values fall in entriesDiffering, and those are not copied but are logged.
    final MapDifference<String, FeatureManifest> diff = Maps.difference(lhs, rhs);
    lhs.putAll(diff.entriesOnlyOnRight());
    if (!diff.entriesInCommon().isEmpty() || !diff.entriesDiffering().isEmpty()) {
      // Log manifests present in both maps.
      eventLogger.recordEvent(TAG + ":DuplicateFeatureManifestError");
    }
    return lhs;
  }

  /**
   * Get request manifest for a given request
   *
   * @param request {@link PermissionRequest} reference
   * @return Request Manifest
   */
  @Override
  public RequestManifest getRequestManifest(final PermissionRequest request) throws
      PermissionManifestException {
    Log.d("APS", "getRequestManifest");

    final FeatureManifest parent = getFeatureManifest(request);

    for (RequestManifest requestManifest : parent.getRequests()) {
      // Request ids match case-insensitively and the first match wins. A null request id throws
      // NullPointerException.
      if (request.getRequestId().equalsIgnoreCase(requestManifest.getId())) {
        // A matched request that lists INVALID_RESOURCE is rejected rather than returned.
        if (requestManifest.getPermissions().contains(PermissionResource.INVALID_RESOURCE)) {
          throw new PermissionManifestException("Resource not registered.",
              requestManifest.getPermissions(),
              PermissionStatus.RESOURCE_NOT_REGISTERED);
        }
        return requestManifest;
      }
    }
    throw new PermissionManifestException("Manifest not found for: " + request,
        PermissionStatus.MANIFEST_NOT_FOUND);
  }

  /**
   * Get the request metadata for a given request
   *
   * @param request {@link PermissionRequest} reference
   * @return Request metadata
   */
  @Override
  public RequestMetadata getRequestMetadata(final PermissionRequest request)
      throws PermissionManifestException {
    Log.d("APS", "getRequestMetadata");

    final FeatureManifest parent = getFeatureManifest(request);
    final List<RequestMetadata> allMetadata = parent.getMetadata();

    for (RequestMetadata metadata : allMetadata) {
      // Uses the same case-insensitive, first-match rule as getRequestManifest, but metadata is
      // searched separately from the request list.
      if (request.getRequestId().equalsIgnoreCase(metadata.getId())) {
        return metadata;
      }
    }
    throw new PermissionManifestException("Metadata not found for: " + request,
        PermissionStatus.METADATA_NOT_FOUND);
  }
}

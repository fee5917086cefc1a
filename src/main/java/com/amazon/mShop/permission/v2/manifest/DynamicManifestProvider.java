package com.amazon.mShop.permission.v2.manifest;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigNotFoundException;
import com.amazon.mShop.runtimeconfig.api.RuntimeConfigService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Dynamic variant of {@link NativeManifestReader}. Uses Runtime config to get the manifest JSON.
 */
@Singleton
public class DynamicManifestProvider {

  /**
   * Key looked up in RuntimeConfigService. Its value is the JSON array of feature manifests parsed
   * by InputStreamManifestReader.
   */
  public static final String PERMISSION_V2_CONFIG_NAME = "com.amazon.mshop.permission.v2.manifest";

  private final InputStreamManifestReader inputStreamManifestReader;
  private final RuntimeConfigService configService;
  private final EventLogger eventLogger;
  /**
   * Hash of the last config string seen, 0 before the first fetch. Used only to detect that the
   * config changed.
   */
  private int lastConfigHash;

  /**
   * Constructor
   *
   * @param configService             RuntimeConfigService instance
   * @param inputStreamManifestReader InputStreamManifestReader instance
   * @param eventLogger               EventLogger instance
   */
  @Inject
  public DynamicManifestProvider(
      final RuntimeConfigService configService,
      final InputStreamManifestReader inputStreamManifestReader,
      final EventLogger eventLogger) {
    this.inputStreamManifestReader = inputStreamManifestReader;
    this.configService = configService;
    this.eventLogger = eventLogger;
    this.lastConfigHash = 0;
  }

  /**
   * Returns the dynamic manifest for a feature or null, if the manifest could not be found.
   *
   * @param request PermissionRequest for the feature
   * @return The FeatureManifest for the feature or null
   */
  public FeatureManifest getManifest(final PermissionRequest request) {
    // Only a missing config is handled here. Read and JSON errors are handled inside the reader,
    // which then finds nothing in its cache for the feature.
    try {
      return inputStreamManifestReader.getManifest(request, getManifestStream());
    } catch (final RuntimeConfigNotFoundException e) {
      eventLogger.recordEvent("DynamicManifestNotFound");
      return null;
    }
  }

  /**
   * Returns an unmodifiable map containing all manifests. The keys
   * of the map are the feature ids and the values are the manifests.
   *
   * @return An unmodifiable map of all dynamic feature manifests, or an empty map if the
   *         config could not be found
   */
  public Map<String, FeatureManifest> getAllManifests() {
    try {
      return inputStreamManifestReader.getAllManifests(getManifestStream());
    } catch (final RuntimeConfigNotFoundException e) {
      eventLogger.recordEvent("DynamicManifestNotFound");
      return Collections.emptyMap();
    }
  }

  /**
   * Returns the current manifest input stream.
   *
   * @return The input stream containing the manifest JSON.
   * @throws RuntimeConfigNotFoundException Thrown if the manifest config could not be found.
   */
  private ByteArrayInputStream getManifestStream()
      throws RuntimeConfigNotFoundException {
    final String config = configService.getConfig(PERMISSION_V2_CONFIG_NAME);
    // Changes are detected by String.hashCode, so each fetch compares one int instead of parsing
    // the JSON again.
    final int configHash = config.hashCode();
    if (lastConfigHash != configHash) {
      lastConfigHash = configHash;
      // Only clear the cache if the config actually changed, so the in-memory manifest within
      // the InputStreamManifestReader isn't cleared on every manifest fetch.
      eventLogger.recordEvent("DynamicManifestChanged");
      inputStreamManifestReader.clearCache();
    }
    // A new stream is built on every call, but the reader reads it only when its cache is empty.
    return new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8));
  }
}

package com.amazon.mShop.permission.v2.manifest;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.permission.metrics.EventLogger;
import com.amazon.mShop.permission.v2.mlsLog.MShopPermissionMlsLogger;
import com.amazon.mShop.permission.v2.mlsLog.MShopPermissionRecord;
import com.amazon.mShop.permission.v2.service.PermissionRequest;
import com.amazon.mShop.weblab.RedstoneWeblabController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads manifest from a JSON input stream. The manifest is stored in a cache in memory and is
 * lost on process death.
 */
public class InputStreamManifestReader {
  private static final String TAG = InputStreamManifestReader.class.getSimpleName();
  private final EventLogger eventLogger;
  private final RedstoneWeblabController weblabService;
  /**
   * Maps feature id to manifest. Being a Hashtable, it rejects null keys and values with
   * NullPointerException. clearCache replaces it rather than clearing it.
   */
  private Map<String, FeatureManifest> cachedManifest;

  @Inject
  InputStreamManifestReader(final EventLogger eventLogger,
                            final RedstoneWeblabController weblabService) {
    this.eventLogger = eventLogger;
    this.weblabService = weblabService;
    clearCache();
  }

  /**
   * Clear the in memory cache of all manifests.
   */
  void clearCache() {
    // A fresh map instead of clear(), so a map already returned by getAllManifests keeps its old
    // entries.
    cachedManifest = new Hashtable<>();
  }

  /**
   * Returns the manifest for a feature or null, if the manifest could not be found.
   *
   * @param inputStream {@link InputStream} for the manifest data.
   * @return The FeatureManifest for the feature or null
   */
  FeatureManifest getManifest(final PermissionRequest request, InputStream inputStream) {
    loadPermissionServiceManifest(inputStream, request);
    // Hashtable.get throws NullPointerException when the feature id is null.
    return cachedManifest.get(request.getFeatureId());
  }

  /**
   * Returns an unmodifiable map containing all manifests. The keys
   * of the map are the feature ids and the values are the manifests.
   *
   * @param inputStream {@link InputStream} for the manifest data.
   * @return An unmodifiable map of all feature manifests
   */
  Map<String, FeatureManifest> getAllManifests(InputStream inputStream) {
    loadPermissionServiceManifest(inputStream, null);
    return Collections.unmodifiableMap(cachedManifest);
  }

  /**
   * Loads manifests from the manifest input stream. The manifests are cached in memory and subsequent calls
   * will be a no-op until {@link InputStreamManifestReader#clearCache()} is called.
   *
   * @param permissionRequest The {@link PermissionRequest} that triggered the reading of the
   *                          manifest. This is used for logging purposes only. The value will
   *                          be forwarded to {@link EventLogger}. If an exception in the
   *                          decoding of the manifest occurs then this can be used for
   *                          diagnostics.
   */
  private void loadPermissionServiceManifest(
      final InputStream permissionServiceJson, final PermissionRequest permissionRequest) {
    // An empty cache is the only trigger to read the stream. An empty manifest array, or a failed
    // parse that cached nothing, makes every call read and parse again.
    if (!cachedManifest.isEmpty()) {
      // No-op if the cache is not empty.
      return;
    }

    StringBuilder permissionServiceJsonString = new StringBuilder();
    try (
        final InputStreamReader inputStreamReader = new InputStreamReader(
            permissionServiceJson, StandardCharsets.UTF_8)
        ) {
      final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
      String readLine;
      // readLine drops line terminators, so the lines are joined with no separator.
      while ((readLine = bufferedReader.readLine()) != null) {
        permissionServiceJsonString.append(readLine);
      }
      final JSONArray permissionServiceMetadataArray = new JSONArray(permissionServiceJsonString
          .toString());
      for (int i = 0; i < permissionServiceMetadataArray.length(); i++) {
        final JSONObject jsonObj = permissionServiceMetadataArray.getJSONObject(i);
        // Entries stored before a failing element stay cached. The cache is then non-empty, so
        // later calls return without retrying until clearCache.
        final FeatureManifest featureManifest = new FeatureManifest(jsonObj);
        registerManifestWeblabs(featureManifest);
        // A repeated feature id replaces the earlier entry, so the last one in the array wins.
        cachedManifest.put(featureManifest.getId(), featureManifest);
      }
      // Log this event only when we are successfully able to load manifests.
      eventLogger.recordEvent(TAG + ":LoadManifests");
    } catch (final IOException e) {
      Log.e(TAG, "Couldn't read manifest because of IOException", e);
      String logTagWithDetails = ":InputStreamReadError:IO:"
          + "JSONStrLength:" + permissionServiceJsonString.length();
      eventLogger.recordEvent(TAG + ":InputStreamReadError");
      eventLogger.recordEvent(TAG + ":InputStreamReadError:IO");
      eventLogger.recordEvent(TAG + logTagWithDetails);
      recordExceptionMessage(TAG + ":InputStreamReadError:IO:", e);
      recordExceptionToMls(TAG + logTagWithDetails, e);
      // Null when called from getAllManifests, so the request event is skipped.
      if (permissionRequest != null) {
        eventLogger.recordEvent(TAG + ":InputStreamReadError:IO:request:", permissionRequest);
      }
    } catch (final JSONException e) {
      Log.e(TAG, "Couldn't read manifest because of JSONException", e);
      String logTagWithDetails = ":InputStreamReadError:JSON:"
          + "JSONStrLength:" + permissionServiceJsonString.length();
      eventLogger.recordEvent(TAG + ":InputStreamReadError");
      eventLogger.recordEvent(TAG + ":InputStreamReadError:JSON");
      eventLogger.recordEvent(TAG + logTagWithDetails);
      recordExceptionMessage(TAG + ":InputStreamReadError:JSON:", e);
      recordExceptionToMls(TAG + logTagWithDetails, e);
      if (permissionRequest != null) {
        eventLogger.recordEvent(TAG + ":InputStreamReadError:JSON:request:", permissionRequest);
      }
    }
  }

  private void recordExceptionMessage(String logTagPrefix, Exception e) {
    final String message = e.getMessage();
    if (message == null) {
      // getMessage can be null and the value of null would be logged as "null". So do this:
      String logTag = logTagPrefix + "NullPointer:" + e.getClass().getSimpleName();
      eventLogger.recordEvent(logTag);
    } else {
      // Since getMessage is variable size, strip it of special characters.
      String logTag = logTagPrefix + "Message:" + message.replaceAll("[^a-zA-Z0-9:.@/-]", "");
      // Truncate the event name to at most 1024 characters.
      eventLogger.recordEvent(logTag.length() > 1024 ? logTag.substring(0, 1024) : logTag);
    }
  }

  private void recordExceptionToMls(String logTag, Exception e) {
    // Record exceptions to MLS only when the weblab is in treatment T1.
    if ("T1".equalsIgnoreCase(weblabService.getWeblab("IMSF_PERMISSION_SERVICE_NEXUS_LOGGER_308719", "C")
        .getTreatmentAssignment())) {
      final MShopPermissionRecord mShopPermissionRecord =
          new MShopPermissionRecord(logTag, e.getMessage() == null ?
              e.getClass().getSimpleName() : e.getMessage());
      MShopPermissionMlsLogger.getInstance().log(mShopPermissionRecord);
    }
  }

  /**
   * Register weblabs specified in the metadata section of the manifest
   */
  private void registerManifestWeblabs(FeatureManifest manifest) {
    for (RequestMetadata metadata : manifest.getMetadata()) {
      // Each metadata weblab is registered while its manifest loads, before the manifest is
      // cached.
      registerWeblab(metadata.getWeblabName());
    }
  }

  /**
   * Attempt to register a weblab
   *
   * @param weblabName The weblab name, which could be suffixed with ":" and a qualifier
   */
  private void registerWeblab(String weblabName) {
    if (TextUtils.isEmpty(weblabName)) {
      return;
    }
    final int genericWeblabPostfix = weblabName.indexOf(":");
    // Strips a ":" suffix, so "ABC:x" becomes "ABC". A name starting with ":" gives index 0 and is
    // kept whole.
    if (genericWeblabPostfix > 0) {
      weblabName = weblabName.substring(0, genericWeblabPostfix);
    }
    try {
      weblabService.addWeblab(weblabName, "C");
    } catch (IllegalArgumentException e) {
      Log.d("APS", "Failed to register weblab: " + weblabName);
    }
  }
}

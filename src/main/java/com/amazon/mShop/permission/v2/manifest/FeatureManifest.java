package com.amazon.mShop.permission.v2.manifest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for deserializing a feature manifest JSON object into an object.
 */
public class FeatureManifest extends Manifest {
  private static final String REQUESTS_KEY = "requests";
  private static final String METADATA_KEY = "metadata";
  private List<RequestManifest> requests;
  private List<RequestMetadata> metadata;

  /**
   * Initializes a feature manifest object with JSON data
   *
   * @param jsonObject JSONObject read from the manifest JSON
   * @throws JSONException if JSONObject cannot be deserialized
   */
  public FeatureManifest(JSONObject jsonObject) throws JSONException {
    super(jsonObject);
    // Both "requests" and "metadata" are required. getJSONArray throws JSONException when a key is
    // missing or is not an array, and that stops the load loop in InputStreamManifestReader.
    JSONArray requestsJsonArray = jsonObject.getJSONArray(REQUESTS_KEY);
    // Presized to the array length, and the array order is kept.
    requests = new ArrayList<>(requestsJsonArray.length());
    for (int i = 0; i < requestsJsonArray.length(); i++) {
      requests.add(new RequestManifest(requestsJsonArray.getJSONObject(i)));
    }
    JSONArray metadataJsonArray = jsonObject.getJSONArray(METADATA_KEY);
    metadata = new ArrayList<>(metadataJsonArray.length());
    for (int j = 0; j < metadataJsonArray.length(); j++) {
      metadata.add(new RequestMetadata(metadataJsonArray.getJSONObject(j)));
    }
  }

  public List<RequestManifest> getRequests() {
    return requests;
  }

  public List<RequestMetadata> getMetadata() {
    return metadata;
  }
}

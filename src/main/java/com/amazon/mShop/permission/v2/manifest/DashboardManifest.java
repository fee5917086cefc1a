/*
 * Plain holder that Gson fills from the JSON keys given in the SerializedName annotations: a name
 * and a map of descriptions.
 */
package com.amazon.mShop.permission.v2.manifest;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Manifest containing developer and user facing readable information.
 */
public class DashboardManifest {
  @SerializedName("name")
  private String name;

  @SerializedName("description")
  private Map<String, String> description;

  public String getName() {
    return name;
  }

  /**
   * Returns the map exactly as Gson set it, which is null when the JSON had no description key.
   */
  public Map<String, String> getDescription() {
    return description;
  }
}

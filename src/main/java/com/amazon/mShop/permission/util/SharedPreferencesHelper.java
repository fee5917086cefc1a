package com.amazon.mShop.permission.util;

import android.content.SharedPreferences;

/**
 * Class used for reading and writing values to and from a SharedPreferences object namespaced
 * per-service.
 */
public class SharedPreferencesHelper {
  private final String mNamespace;
  private final SharedPreferences mSharedPreferences;

  public SharedPreferencesHelper(
          final String namespace,
          final SharedPreferences sharedPreferences) {
    mNamespace = namespace;
    mSharedPreferences = sharedPreferences;
  }

  private String getNamespacedKey(final String key) {
    // For example, namespace "camera" and key "count" give "camera_count".
    return mNamespace + "_" + key;
  }

  public void incrementCount(final String key) {
    incrementCount(key, true);
  }

  /**
   * Increments the count stored under the key (namespace + "_" + key when namespaced) by one.
   * If no such key exists, 1 is created and stored.
   */
  public void incrementCount(final String key, boolean namespaced) {
    // Reading and writing are separate steps, so the stored value is one more than the count read
    // here.
    int count = getCount(key, namespaced);
    String namespacedKey = namespaced ? getNamespacedKey(key) : key;
    mSharedPreferences
            .edit()
            .putInt(namespacedKey, count + 1)
            .apply();
  }

  public int getCount(final String key) {
    return getCount(key, true);
  }

  /**
   * Gets the number of instances for the key if it exists; otherwise 0 is returned.
   */
  public int getCount(final String key, boolean namespaced) {
    // Without a namespace, the key is used exactly as given.
    String namespacedKey = namespaced ? getNamespacedKey(key) : key;
    // An absent key reads as 0.
    int count = mSharedPreferences.getInt(namespacedKey, 0);
    return count;
  }
}

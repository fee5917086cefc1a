package com.amazon.mShop.menu.rdc.model;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RawMap extends HashMap<String, RawProperty> {

  public RawMap() {
    super();
  }

  public RawMap(final Map<? extends String, ? extends RawProperty> map) {
    super(map);
  }

  /**
   * These getters return null both when the key is absent and when the property holds a different
   * type, so callers cannot tell the two apart.
   */
  @Nullable
  public String getAsString(@Nonnull final String key) {
    if (!containsKey(key)) {
      return null;
    }
    return this.get(key).getAsString();
  }

  @Nullable
  public RawMap getAsMap(@Nonnull final String key) {
    if (!containsKey(key)) {
      return null;
    }
    return this.get(key).getAsMap();
  }

  @Nullable
  public RawArray getAsArray(@Nonnull final String key) {
    if (!containsKey(key)) {
      return null;
    }
    return this.get(key).getAsArray();
  }

  @Nullable
  public Boolean getAsBoolean(@Nonnull final String key) {
    if (!containsKey(key)) {
      return null;
    }
    return this.get(key).getAsBoolean();
  }

  @Nullable
  public Number getAsNumber(@Nonnull final String key) {
    if (!containsKey(key)) {
      return null;
    }
    return this.get(key).getAsNumber();
  }

  /**
   * Add whatever keys & values you can from the source map. Will overwrite any values for keys that
   * are found in both maps.
   *
   * @param source source map.
   */
  public void merge(@Nullable final RawMap source) {
    // A null source is a no-op. On shared keys the source wins, and its RawProperty objects are
    // shared, not copied.
    if (source == null) {
      return;
    }
    this.putAll(source);
  }

  /**
   * Deep copy implementation for RawMap.
   *
   * @return RawMap
   */
  @Nonnull
  public RawMap deepCopy() {
    // Every value is deep-copied recursively, so nested maps and arrays are not shared with the
    // original.
    final RawMap clone = new RawMap();

    // go through all entries and create deep copy duplicate to populate new
    // map with.
    for (Map.Entry<String, RawProperty> entry : this.entrySet()) {
      clone.put(entry.getKey(), entry.getValue().deepCopy());
    }

    return clone;
  }
}

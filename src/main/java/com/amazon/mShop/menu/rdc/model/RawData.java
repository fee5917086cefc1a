package com.amazon.mShop.menu.rdc.model;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RawData extends RawMap {

  public RawData() {}

  /**
   * A null map gives an empty RawData. putAll shares the RawProperty objects, unlike deepCopy.
   */
  public RawData(@Nullable final RawMap initialMap) {
    if (initialMap != null) {
      putAll(initialMap);
    }
  }

  /**
   * Deep copy implementation for RawData.
   *
   * @return RawData
   */
  @Override
  @Nonnull
  public RawData deepCopy() {
    // Overridden so a copy of RawData stays a RawData rather than a plain RawMap.
    final RawData clone = new RawData();

    // iterate through all of the items and run deepCopy on each one to add to
    // new collection.
    for (Map.Entry<String, RawProperty> entry : this.entrySet()) {
      clone.put(entry.getKey(), entry.getValue().deepCopy());
    }

    return clone;
  }
}

package com.amazon.mShop.menu.rdc.model;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * List of RawProperty values, used as the array type inside RawData.
 */
public class RawArray extends ArrayList<RawProperty> {

  /**
   * Deep copy implementation for RawArray.
   *
   * @return RawArray
   */
  @Nonnull
  public RawArray deepCopy() {
    // Each element is deep-copied, so editing nested maps or arrays in the copy leaves the
    // original unchanged.
    final RawArray clone = new RawArray();

    // iterate through all of the items and run deepCopy on each one to add to
    // new collection.
    for (RawProperty o : this) {
      clone.add(o.deepCopy());
    }

    return clone;
  }
}

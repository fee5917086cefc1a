package com.amazon.mShop.menu.rdc.model;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * RawItem is an IR format for RawData containing a collection of conditions used to filter out
 * items by specifying features enabled only under those conditions.
 */
public class RawItem {

  @Nullable private RawData mData;
  @Nullable private List<RawItemCondition> mConditions;

  @Nullable
  public RawData getData() {
    return mData;
  }

  public void setData(RawData data) {
    mData = data;
  }

  /**
   * Creates new RawItem with data and Conditions
   *
   * @param data raw Data with key/value pairs
   * @param conditions set of conditions to apply
   */
  public RawItem(@Nullable final RawData data, @Nullable final List<RawItemCondition> conditions) {
    mData = data;
    mConditions = conditions;
  }

  /**
   * Creates new instance of RawItem.
   */
  private RawItem() {}

  @Nullable
  public List<RawItemCondition> getConditions() {
    return mConditions;
  }

  /**
   * Deep copy implementation for RawItem.
   *
   * @return RawItem
   */
  @Nonnull
  public RawItem deepCopy() {
    final RawItem clone = new RawItem();

    // Null data or conditions stay null in the copy, not empty.
    if (mData != null) {
      clone.mData = this.mData.deepCopy();
    }

    if (mConditions != null) {
      // A new list is built and each condition is deep-copied, so the copy shares no condition
      // objects with the original.
      final List<RawItemCondition> conditions = new ArrayList<RawItemCondition>();
      for (RawItemCondition condition : mConditions) {
        conditions.add(condition.deepCopy());
      }

      clone.mConditions = conditions;
    }

    return clone;
  }
}

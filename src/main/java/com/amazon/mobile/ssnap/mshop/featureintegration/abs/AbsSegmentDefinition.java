package com.amazon.mobile.ssnap.mshop.featureintegration.abs;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * A collection of dimensions that can uniquely identify a group of customers and devices that abs
 * uses.
 */
public final class AbsSegmentDefinition {

  /**
   * Marketplace is the only dimension, so equality and hash depend on it alone; a null value is
   * handled by Objects.equal and Objects.hashCode.
   */
  private final String mMarketplace;

  /* package */ AbsSegmentDefinition(String marketplace) {
    mMarketplace = marketplace;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) { return true; }

    if (!(o instanceof AbsSegmentDefinition)) { return false; }

    AbsSegmentDefinition that = (AbsSegmentDefinition) o;
    return Objects.equal(mMarketplace, that.mMarketplace);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(mMarketplace);
  }

  /**
   * This text appears in the CannotFindSegmentException message raised by AbsSegmentResolver.
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("marketplace", mMarketplace)
        .toString();
  }
}

/*
 * Extends Item for promotional slots, keeping its own reference to the same RawData and adding
 * getters for the content, creative, placement, ref tag and selector keys; each returns null when
 * its key is absent.
 */
package com.amazon.mShop.menu.rdc.model;

import javax.annotation.Nonnull;

/** List Item PromoSlotItem extension. */
public class PromoSlotItem extends Item {

  @Nonnull private final RawData mData;

  public PromoSlotItem(@Nonnull final RawData data) {
    super(data);
    mData = data;
  }

  public String getContentId() {
    return mData.getAsString("contentId");
  }

  public String getCreativeId() {
    return mData.getAsString("creativeId");
  }

  public String getPlacementId() {
    return mData.getAsString("placementId");
  }

  public String getRefTag() {
    return mData.getAsString("refTag");
  }

  public String getSelectorId() {
    return mData.getAsString("selectorId");
  }
}

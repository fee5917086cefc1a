/*
 * Describes one product entry: its identifiers, nested image, title and price models, and a
 * timestamp. There is no annotated constructor, so Jackson builds it with the implicit no-arg
 * constructor and the setters. The derived getters reach into the nested models and yield null
 * when a nested model is absent.
 */
package com.amazon.mShop.rvi.widget.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductItemModel {
  private String asin;
  private String parentAsin;
  private ImageModel image;
  private TitleModel title;
  private PriceInfoModel priceInfo;
  private long timestamp;

  public String getAsin() { return asin; }
  public void setAsin(final String asin) { this.asin = asin; }
  public String getParentAsin() { return parentAsin; }
  public void setParentAsin(final String parentAsin) { this.parentAsin = parentAsin; }
  public ImageModel getImage() { return image; }
  public void setImage(final ImageModel image) { this.image = image; }
  public void setTitle(TitleModel title) { this.title = title; }
  public void setPriceInfo(PriceInfoModel priceInfo) { this.priceInfo = priceInfo; }
  public long getTimestamp() { return timestamp; }

  /**
   * This getter and the two after it return null instead of throwing when the nested model was
   * never set, so callers must handle null.
   */
  public String getImageData() {
    return this.image != null ? this.image.getImageBase64() : null;
  }

  public String getImageUrl() {
    return this.image != null ? this.image.getImageUrl() : null;
  }

  public String getTitleText() {
    return this.title != null ? this.title.getTitleText() : null;
  }

  @Override
  public String toString() {
    // Each nested model prints through its own toString. A null asin is passed as is, and
    // String.format also prints it as "null", so every absent part reads the same way.
    return String.format("{asin=%s parentAsin=%s image=%s title=%s priceInfo=%s}", this.asin,
                         this.parentAsin == null ? "null" : this.parentAsin,
                         this.image == null ? "null" : this.image.toString(),
                         this.title == null ? "null" : this.title.toString(),
                         this.priceInfo == null ? "null" : this.priceInfo.toString());
  }
}

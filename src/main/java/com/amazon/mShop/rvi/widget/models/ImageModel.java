/*
 * Holds one product image as inline Base64 data, a URL, or both. Jackson builds it through the
 * annotated constructor and skips unknown JSON fields. After construction, only the URL can be
 * changed.
 */
package com.amazon.mShop.rvi.widget.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageModel {
  private String imageBase64;
  private String imageUrl;

  @JsonCreator
  public ImageModel(@JsonProperty("imageBase64") final String imageBase64, @JsonProperty("imageUrl") final String imageUrl) {
    this.imageBase64 = imageBase64;
    this.imageUrl = imageUrl;
  }

  public ImageModel() {}

  public String getImageBase64() {
    return this.imageBase64;
  }

  public String getImageUrl() {
    return this.imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  @Override
  public String toString() {
    // Prints only the length of the Base64 data, or 0 when it is null, so the string stays short
    // however large the image is.
    return String.format("{imageBase64.length=%s imageUrl=%s}",
                         this.imageBase64 == null ? 0 : this.imageBase64.length(),
                         this.imageUrl);
  }
}

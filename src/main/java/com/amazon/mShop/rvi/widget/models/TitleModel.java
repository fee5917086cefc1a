/*
 * Holds a product title's text and link, filled by Jackson through the annotated constructor with
 * unknown fields ignored. Only the text has a getter; the link appears just in toString.
 */
package com.amazon.mShop.rvi.widget.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TitleModel {
  private String titleText;
  private String titleLink;

  @JsonCreator
  public TitleModel(@JsonProperty("titleText") final String titleText,
                    @JsonProperty("titleLink") final String titleLink) {
    this.titleText = titleText;
    this.titleLink = titleLink;
  }

  public TitleModel() {}

  @Override
  public String toString() {
    // Null fields print as "null".
    return String.format("{titleText=%s titleLink=%s}", titleText, titleLink);
  }

  public String getTitleText() {
    return this.titleText;
  }
}

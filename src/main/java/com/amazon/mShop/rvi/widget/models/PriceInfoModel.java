/*
 * Carries the price strings of one product as they arrive in JSON. Jackson fills it through the
 * annotated constructor and ignores unknown fields. The class has no getters, so apart from
 * reflection the values surface only in toString.
 */
package com.amazon.mShop.rvi.widget.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceInfoModel {
  private String price;
  private String regularPrice;
  private String priceSavings;
  private boolean priceMapShown;

  /**
   * priceMapShown is a primitive, so under Jackson's default settings a missing "priceMapShown"
   * property becomes false rather than failing.
   */
  @JsonCreator
  public PriceInfoModel(@JsonProperty("price") final String price,
                    @JsonProperty("regularPrice") final String regularPrice,
                    @JsonProperty("priceSavings") final String priceSavings,
                    @JsonProperty("priceMapShown") final boolean priceMapShown) {
    this.price = price;
    this.regularPrice = regularPrice;
    this.priceSavings = priceSavings;
    this.priceMapShown = priceMapShown;
  }

  public PriceInfoModel() {}

  @Override
  public String toString() {
    // %b prints the flag as true or false, and absent price strings print as "null".
    return String.format("{price=%s regularPrice=%s priceSavings=%s priceMapShown=%b}", this.price,
                         this.regularPrice, this.priceSavings, this.priceMapShown);
  }
}

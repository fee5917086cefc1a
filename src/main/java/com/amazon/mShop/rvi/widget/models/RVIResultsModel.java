/*
 * Wraps one response: a validity flag, an error message, a total count and the list of product
 * items. Jackson fills it through the annotated constructor and skips unknown fields. toString
 * joins each item's own text into a single line.
 */
package com.amazon.mShop.rvi.widget.models;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RVIResultsModel {
  private boolean valid;
  private String errorMessage;
  /**
   * Stored apart from items and never compared with items.size(), so the two may differ.
   */
  private int totalCount;
  private List<ProductItemModel> items;

  @JsonCreator
  public RVIResultsModel(@JsonProperty("valid") final boolean valid,
                         @JsonProperty("errorMessage") final String errorMessage,
                         @JsonProperty("totalCount") final int totalCount,
                         @JsonProperty("items") final List<ProductItemModel> items) {
    this.valid = valid;
    this.errorMessage = errorMessage;
    this.totalCount = totalCount;
    this.items = items;
  }

  public RVIResultsModel() {}

  public boolean isValid() { return valid; }

  public String getErrorMessage() { return errorMessage; }

  public List<ProductItemModel> getItems() {
    // Returns the stored list itself, which is null when the JSON had no items field.
    return items;
  }

  @Override
  public String toString() {
    String itemsStr = "";
    // The null test in the loop condition turns a null list into "items=[]" instead of a
    // NullPointerException. A comma precedes every item after the first, so two items give
    // "[a,b]".
    for (int i = 0; items != null && i < items.size(); ++i) {
      if (i > 0)
        itemsStr += ",";
      itemsStr += items.get(i).toString();
    }
    return String.format("{valid=%b errorMessage=%s totalCount=%d items=[%s]}", this.valid,
                         this.errorMessage, this.totalCount, itemsStr);
  }
}

/*
 * Result of a similar-items lookup: a list of SearchResult items, a total count and a KeyValuePair
 * of dataset info, all public fields with no accessors.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class SimilarItemsResponse {
  public SimilarItemsResponse() {
  }

  public List<SearchResult> items;
  public int totalCount;
  public KeyValuePair datasetInfo;
}

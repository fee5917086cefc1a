/*
 * Holds a points summary as key-value rows, kept in the order of the summaryRows list.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class PointsSummaryResponse {
  public List<KeyValuePair> summaryRows;
  
  public final List<KeyValuePair> getSummaryRows() {
    return this.summaryRows;
  }
}

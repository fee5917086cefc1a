package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * Receives search results one piece at a time, in decode order. completed is called for the
 * top-level record, after the call is marked finished. Error replies go to the inherited error
 * method instead.
 */
public interface TradeInSearchResponseListener extends ResponseListener {
  // called immediately before an array is decoded
  void aboutToReceiveArrayOfSize(final int size, final ServiceCall serviceCall);

  // called when a record of Rio type 'QueryDescriptor' has been received
  void receivedQueryDescriptor(final QueryDescriptor queryDescriptor, final ServiceCall serviceCall);
  
  // called when a record of Rio type 'SearchResultsCounts' has been received
  void receivedCounts(final SearchResultsCounts counts, final ServiceCall serviceCall);

  // called when a record of Rio type 'SearchResult' has been received
  // the index specifies the offset in a received array
  void receivedSearchResult(final SearchResult searchResult, final int index, final ServiceCall serviceCall);
  
  // called when a record of Rio type 'CategoryResult' has been received
  // the index specifies the offset in a received array
  void receivedCategoryResult(final CategoryResult categoryResult, final int index, final ServiceCall serviceCall);
  
  // called when a byte field has been received
  // the index specifies the offset in a received array
  void receivedImage(final byte[] data, final int index, final ServiceCall serviceCall);
  
  // called when all data of the response has been received
  void completed(final ServiceCall serviceCall);

}

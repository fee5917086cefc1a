package com.amazon.mShop.control.similarities;

import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;

/**
 * Used by a <CODE>SimilaritiesController</CODE> to notify when an
 * asynchronous webservice event has occurred and when it is completed.
 * @see SimilaritiesController
 */
public interface SimilaritiesSubscriber extends GenericSubscriber
{

    /**
     * Invoked when the webservice call is completed
     */
    public void onCompleted();

    /**
     * Invoked when a <CODE>SearchResult</CODE> is received by the similar controller
     * in the search request
     * @param result The item received
     * @param index The index of the item received
     */
    public void onSimilarItemReceived(SearchResult result, int index);

    /**
     * Invoked when a <CODE>DatasetInfo</CODE> is received by the similar controller
     * in the search request
     * @param value The item received
     */
    public void onDatasetInfoReceived(KeyValuePair value);
}

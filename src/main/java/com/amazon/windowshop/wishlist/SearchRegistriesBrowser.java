/*
 * Pages through a registry search for a query, state and list type, sending one service request
 * per page. The base paged browser calls startPageRequest with a page number. The service answers
 * through the listener methods, which pass images, person results and the total count back to the
 * base class's bookkeeping.
 */
package com.amazon.windowshop.wishlist;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.amazon.rio.j2me.client.services.mShop.SearchRegistriesRequest;
import com.amazon.rio.j2me.client.services.mShop.SearchRegistriesResponseListener;

final public class SearchRegistriesBrowser extends PagedListingBrowser implements
        SearchRegistriesResponseListener {

    /**
     * The four request parameters are fixed at construction and are reused unchanged for every
     * page.
     */
    private String query;

    private String state;

    private String listType;
    
    private int imageSize;

    public SearchRegistriesBrowser(int pageSize, int nextPageTriggerCount, String query,
            String state, String listType, int imageSize) {
        // The base class gets the page size and trigger count that were passed in.
        super(pageSize, nextPageTriggerCount);
        this.query = query;
        this.state = state;
        this.listType = listType;
        // The image dimension sent with every request is the one passed in.
        this.imageSize = imageSize;
    }

    @Override
    protected ServiceCall startPageRequest(int pageNumber) {
        SearchRegistriesRequest srRequest = new SearchRegistriesRequest();
        srRequest.setQuery(query);
        srRequest.setState(state);
        srRequest.setListType(listType);
        srRequest.setPage(pageNumber);
        // The page size is the base class field set by the constructor, so every page asks for the
        // same number of results.
        srRequest.setSize(pageSize);
        srRequest.setMaxImageDimension(imageSize);

        // The returned call goes to the base class, and the service delivers the responses to this
        // object as the listener.
        return ServiceController.getMShopService().searchRegistries(srRequest, this);
    }

    @Override
    public void receivedImage(byte[] value, int index, ServiceCall sc) {
        // Each callback only forwards to the matching base class method, passing the index and the
        // call through unchanged.
        imageReceived(value, index, sc);
    }

    @Override
    public void receivedPersonResult(PersonResult value, int index, ServiceCall sc) {
        objectReceived(value, index, sc);
    }

    @Override
    public void receivedTotalCount(Integer value, ServiceCall sc) {
        availableCountReceived(value, sc);
    }
    
}

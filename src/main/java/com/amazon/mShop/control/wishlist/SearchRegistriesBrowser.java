package com.amazon.mShop.control.wishlist;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.PersonResult;
import com.amazon.rio.j2me.client.services.mShop.SearchRegistriesRequest;
import com.amazon.rio.j2me.client.services.mShop.SearchRegistriesResponseListener;

/**
 * Object responsible for encapsulating the logic of browsing (paging through) wedding and baby
 * registry search results.
 * 
 */
public final class SearchRegistriesBrowser extends PagedListingBrowser implements
    SearchRegistriesResponseListener {

  /**
   * The query term that will be sent in the SearchRegistries request. Additional SearchRegistries
   * request parameters are retained in the fields below.
   */
  private String query;

  /** The state that will be sent in the SearchRegistries request. */
  private String state;

  /**
   * The listType that will be sent in the SearchRegistries request.
   */
  private String listType;

  /**
   * The image size that will be sent in the SearchRegistries request.
   */
  private int imageSize;

  /**
   * Constructs a new SearchRegistriesBrowser.
   * 
   * @param pageSize not used; fixed paging values are passed to the superclass
   * @param nextPageTriggerCount not used; fixed paging values are passed to the superclass
   * @param query the search term
   * @param state the search limiter that specifies a US state by its two-letter abbreviation
   * @param listType the search limiter that specifies "wedding" or "baby" listType
   * @param imageSize not used; the requested image size is always 0
   */
  public SearchRegistriesBrowser(final int pageSize, final int nextPageTriggerCount,
      final String query, final String state, final String listType, final int imageSize) {
    // Fixed values 10 and 7 go to the superclass; the pageSize and nextPageTriggerCount arguments
    // are ignored.
    super(10, 7);
    this.query = query;
    this.state = state;
    this.listType = listType;
    // The imageSize argument is ignored, so every request asks for a maximum image dimension of 0.
    this.imageSize = 0;
  }

  /**
   * {@inheritDoc} A search registries response listener must be an
   * {@link SearchRegistriesResponseListener}.
   */
  @Override
  protected ServiceCall startPageRequest(final int pageNumber) {
    final SearchRegistriesRequest srRequest = new SearchRegistriesRequest();
    srRequest.setQuery(query);
    srRequest.setState(state);
    srRequest.setListType(listType);
    // pageNumber is sent unchanged, whereas WishListBrowser adds 1.
    srRequest.setPage(pageNumber);
    // pageSize is the superclass field, 10 here, not the constructor argument.
    srRequest.setSize(pageSize);
    srRequest.setMaxImageDimension(imageSize);
    return ServiceController.getMShopService().searchRegistries(srRequest, this);
  }

  @Override
  public void receivedImage(final byte[] value, final int index, final ServiceCall sc) {
    // Streamed results are handed to the superclass paging logic by their index in the page.
    imageReceived(value, index, sc);
  }

  @Override
  public void receivedTotalCount(final Integer value, final ServiceCall sc) {
    availableCountReceived(value, sc);
  }

  @Override
  public void receivedPersonResult(final PersonResult value, final int index, final ServiceCall sc) {
    objectReceived(value, index, sc);
  }
}

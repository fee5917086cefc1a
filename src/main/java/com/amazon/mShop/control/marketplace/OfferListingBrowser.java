package com.amazon.mShop.control.marketplace;

import com.amazon.mShop.control.PagedListingBrowser;
import com.amazon.mShop.control.ServiceController;
import com.amazon.rio.j2me.client.services.ServiceCall;
import com.amazon.rio.j2me.client.services.mShop.OfferListing;
import com.amazon.rio.j2me.client.services.mShop.OfferListingsRequest;
import com.amazon.rio.j2me.client.services.mShop.OfferListingsResponseListener;
import com.amazon.rio.j2me.client.services.mShop.PrimeOneClickStatus;

/**
 * Object responsible for encapsulating the logic of browsing (paging through) the offers of one
 * product, of one condition (new, used, ...).
 */
public final class OfferListingBrowser extends PagedListingBrowser<OfferListing> implements
    OfferListingsResponseListener {

  /** The product whose offers are listed. */
  private final String asin;

  /** The condition of the offers asked for; null asks for all. */
  public String conditionType;

  public OfferListingBrowser(final int pageSize, final int nextPageTriggerCount, final String asin) {
    super(pageSize, nextPageTriggerCount);
    this.asin = asin;
  }

  @Override
  protected ServiceCall startPageRequest(final int pageNumber) {
    final OfferListingsRequest request = new OfferListingsRequest();
    request.setAsin(asin);
    request.setPage(pageNumber);
    request.setSize(pageSize);
    request.setConditionType(conditionType);
    return ServiceController.getMShopService().offerListings(request, this);
  }

  @Override
  public void receivedPrimeOneClickStatus(final PrimeOneClickStatus value, final ServiceCall sc) {
    // The offers are listed alike for every customer; the status is not kept.
  }

  @Override
  public void receivedOfferListing(final OfferListing value, final int index, final ServiceCall sc) {
    objectReceived(value, index, sc);
  }
}

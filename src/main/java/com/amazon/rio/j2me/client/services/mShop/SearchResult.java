/*
 * Pairs one hit's offer listing with its product info; each getter returns its public field
 * unchanged.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SearchResult {
	public BasicOfferListing basicOffer;
	public BasicProductInfo basicProduct;
	
	public final BasicProductInfo getBasicProduct() {
		return basicProduct;
	}
	
	public final BasicOfferListing getBasicOffer() {
		return basicOffer;
	}
}

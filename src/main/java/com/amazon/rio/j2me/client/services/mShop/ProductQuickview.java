/*
 * Holds the data shown in a product quickview: basic product info, a basic offer listing, a
 * key-value product description, a list of video clips and a caption. Each field has a plain
 * getter and setter that does no checking, and any field left unset stays null.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.Vector;

public class ProductQuickview  {

	private BasicProductInfo basicProduct;
	private BasicOfferListing basicOffer;
	private KeyValuePair productDescription;
	/**
	 * The getter returns this same Vector and the setter stores the caller's reference, so changes
	 * to that list made outside are seen here.
	 */
	private Vector<VideoClip> videoClips;
	private String caption;

	public BasicProductInfo getBasicProduct() {
		return basicProduct;
	}

	public void setBasicProduct(BasicProductInfo value_) {
		this.basicProduct = value_;
	}

	public BasicOfferListing getBasicOffer() {
		return basicOffer;
	}

	public void setBasicOffer(BasicOfferListing value_) {
		this.basicOffer = value_;
	}

	public KeyValuePair getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(KeyValuePair value_) {
		this.productDescription = value_;
	}

	public Vector<VideoClip> getVideoClips() {
		return videoClips;
	}

	public void setVideoClips(Vector<VideoClip> value_) {
		this.videoClips = value_;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String value_) {
		this.caption = value_;
	}

}

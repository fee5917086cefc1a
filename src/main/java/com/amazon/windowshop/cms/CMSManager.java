/*
 * Declares an init call and two calls that add carousel icons.
 */
package com.amazon.windowshop.cms;

public interface CMSManager {
	void init();
	void addWishlistIconToCarousel();
	void addWindowshopIconToCarousel();
}

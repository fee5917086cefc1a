/*
 * Holds the cart and address identifiers for one request; each setter assigns only its public
 * field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SetAddressRequest {
	public String cartId;
	public String addressId;
	
	public final void setCartId(String value_) {
		cartId = value_;
	}
	
	public final void setAddressId(String value_) {
		addressId = value_;
	}
}

package com.amazon.rio.j2me.client.services.mShop;

/**
 * A data object that represents a request to add an address.
 */
public final class AddAddressRequest {

	/** The cart id. */
	public String cartId;

	/** The address. */
	public Address address;

	/**
	 * Sets the cart id.
	 * 
	 * @param cartId
	 *            the cart id.
	 */
	public void setCartId(String cartId) {
		// Setters store the reference as given. Null is accepted and nothing is validated before
		// encoding.
		this.cartId = cartId;
	}

	/**
	 * Sets the address.
	 * 
	 * @param address
	 *            the address.
	 */
	public void setAddress(Address address) {
		this.address = address;
	}

}

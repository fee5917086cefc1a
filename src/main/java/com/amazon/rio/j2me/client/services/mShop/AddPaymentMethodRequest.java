package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

/**
 * A data object that represents a request to add a payment method.
 */
public final class AddPaymentMethodRequest {

	/** The cart id. */
	public String cartId;

	/** The type key. */
	public String typeKey;

	/** The payment method. */
	public List<KeyValuePair> paymentMethod;

	/** The address id. */
	public String addressId;

	/**
	 * Sets the cart id.
	 * 
	 * @param cartId
	 *            the cart id.
	 */
	public void setCartId(String cartId) {
		// addressId has no setter in this class and can only be set through the public field.
		this.cartId = cartId;
	}

	/**
	 * Sets the type key.
	 * 
	 * @param typeKey
	 *            the type key.
	 */
	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	/**
	 * Sets the payment method.
	 * 
	 * @param paymentMethod
	 *            the payment method.
	 */
	public void setPaymentMethod(List<KeyValuePair> paymentMethod) {
		// The list is stored by reference, so later changes by the caller alter this request's
		// list.
		this.paymentMethod = paymentMethod;
	}

}

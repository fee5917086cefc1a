/*
 * Holds a cart identifier plus the payment identifier and payment method for it; each setter
 * assigns one public field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SetPaymentRequest {
	public String cartId;
	public String paymentId;
	public String paymentMethod;
	
	public final void setCartId(String value_) {
		cartId = value_;
	}
	
	public final void setPaymentMethod(String value_) {
		paymentMethod = value_;
	}
	
	public final void setPaymentId(String value_) {
		paymentId = value_;
	}
}

/*
 * Gift settings for a cart and order, encoded by SetGiftOptionsClientRequestReply, whose
 * successful reply is decoded as a PurchaseOrderResponse.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public final class SetGiftOptionsRequest {
	public String cartId;
	public String orderId;
	/**
	 * Primitive boolean, so it stays false unless setPrintPrice is called.
	 */
	public boolean printPrice;
	public List<String> giftOptionKeys;
	public List<String> giftMessages;
	public List<String> giftWrapOptions;
	
	public final void setCartId(String value_) {
		cartId = value_;
	}
	
	public final void setOrderId(String value_) {
		orderId = value_;
	}
	
	/**
	 * Keeps the caller's list reference, not a copy, so changes made before encoding reach the
	 * encoder.
	 */
	public final void setGiftOptionKeys(List<String> value_) {
		giftOptionKeys = value_;
	}
	
	public final void setGiftMessages(List<String> value_) {
		giftMessages = value_;
	}
	
	public final void setGiftWrapOptions(List<String> value_) {
		giftWrapOptions = value_;
	}
	
	public final void setPrintPrice(boolean value_) {
		printPrice = value_;
	}
}

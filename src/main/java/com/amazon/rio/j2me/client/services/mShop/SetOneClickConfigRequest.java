/*
 * Device name, address and payment identifiers and a status flag, encoded by
 * SetOneClickConfigClientRequestReply, whose reply decodes as OneClickConfigResponse.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class SetOneClickConfigRequest {
	public String deviceName;
	public String addressId;
	public String paymentId;
	/**
	 * Boxed Boolean, so it stays null until setOneClickStatus is called.
	 */
	public Boolean oneClickStatus;
	
	public final void setDeviceName(String value_) {
		deviceName = value_;
	}
	
	public final void setAddressId(String value_) {
		addressId = value_;
	}
	
	public final void setPaymentId(String value_) {
		paymentId = value_;
	}
	
	public final void setOneClickStatus(Boolean value_) {
		oneClickStatus = value_;
	}
}

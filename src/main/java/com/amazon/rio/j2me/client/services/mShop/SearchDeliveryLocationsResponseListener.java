package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

/**
 * This is the response listener super interface used to auto-generate the
 * developer defined listener. Developers should always implement the complete
 * interface and not the super interface. If the developer has also defined a
 * streamed record listener, the code generator sets the streamed record
 * listener to extend this interface. This facilitates code generation and makes
 * a developer's live easier by not having to switching between listeners
 * therefore, listeners should implement explicitly extend the interfaces.
 */

public interface SearchDeliveryLocationsResponseListener extends
		ResponseListener {

	/**
	 * Delivers the boxed type field of the reply as an Integer object rather than a primitive int.
	 */
	public void receivedType(Integer record,
			ServiceCall call);

	public void receivedMessage(String record,
			ServiceCall call);

	/**
	 * Called once per address, with its position in the address array, instead of once with the
	 * whole list.
	 */
	public void receivedAddress(Address record, int index,
			ServiceCall call);

	/**
	 * Marks the end of the reply for this call.
	 */
	public void completed(ServiceCall call);
}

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

public interface SearchRegistriesResponseListener extends ResponseListener {

	/**
	 * Receives the total count once, boxed as an Integer.
	 */
	public void receivedTotalCount(Integer record,
			ServiceCall call);

	/**
	 * Called once per result, with its position in the result array.
	 */
	public void receivedPersonResult(PersonResult record,
			int index, ServiceCall call);

	/**
	 * Called once per image as raw bytes, with its position in the image array.
	 */
	public void receivedImage(byte[] record, int index, ServiceCall call);

	/**
	 * Called last, after the call has been marked as having all data.
	 */
	public void completed(ServiceCall call);
}

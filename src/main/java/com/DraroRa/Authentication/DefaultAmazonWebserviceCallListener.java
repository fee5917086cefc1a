/*
 * Implements all four IAmazonWebserviceCallListener callbacks as empty methods, so a subclass
 * overrides only the ones it needs.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.ParseError;

public class DefaultAmazonWebserviceCallListener implements
		IAmazonWebserviceCallListener {

	// Interface methods

	public void onAuthenticationFailed() {
	}

	public void onNetworkFailure() {
	}

	public void onParseError(ParseError parseError) {
	}

	public void onResponseComplete(Object deserializedObject) {
	}

}

/*
 * Callbacks that report a web service call's outcome: authentication failure, network failure,
 * parse error or a deserialized response.
 */
package com.DraroRa.Authentication;

import com.DraroRa.Identity.Common.ParseError;

public interface IAmazonWebserviceCallListener {

	void onAuthenticationFailed();

	void onNetworkFailure();

	void onParseError(ParseError parseError);

	void onResponseComplete(Object deserializedObject);

}

/*
 * Declares the HTTP request contract for token endpoints: headers, port, POST parameters, the
 * verb, setup hooks, hooks around execution, and submit, which returns a TokenResponse.
 * RemoteTokenAccessor sets the socket timeout first, then calls submit and parses the response.
 */
package com.amazon.identity.auth.device.token;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.endpoint.RequestUrlBuilder;
import com.amazon.identity.auth.device.endpoint.TokenResponse;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

public interface APTokenRequest extends RequestUrlBuilder {
    HttpResponse executeRequest() throws ClientProtocolException, IOException;

    Header[] getHeaders();

    String getPort();

    List<NameValuePair> getPostParameters();

    String getVerbAsString();

    void initializeHeaders() throws AuthError;

    void initializeHttp() throws AuthError;

    void initializePostParams() throws AuthError;

    void postExecute(HttpResponse httpResponse) throws AuthError;

    void preExecute() throws AuthError;

    /**
     * RemoteTokenAccessor passes -1 here when the caller gives no timeout.
     */
    void setSocketTimeout(int socketTimeout);

    /**
     * The result is a TokenResponse, which callers cast to the concrete type they expect.
     */
    TokenResponse submit() throws AuthError;
}

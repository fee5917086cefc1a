package com.amazon.vsearch.authenticity;

/**
 * Client of the Authenticity External Service.
 */
public interface AuthenticityExternalServiceProxy {

    /** Asks the service what the scanned id is; the answer goes to the proxy's listener. */
    void parseAuthenticityId(String authenticityId);
}

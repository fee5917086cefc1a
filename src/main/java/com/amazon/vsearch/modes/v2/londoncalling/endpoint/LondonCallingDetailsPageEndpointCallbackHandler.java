/*
 * Callback through which the details page receives the raw endpoint JSON reply.
 */
package com.amazon.vsearch.modes.v2.londoncalling.endpoint;

public interface LondonCallingDetailsPageEndpointCallbackHandler {
    void onLondonCallingEndpointDetailsPageValuesReceived(String jsonForLondonCallingEndPoint);
}

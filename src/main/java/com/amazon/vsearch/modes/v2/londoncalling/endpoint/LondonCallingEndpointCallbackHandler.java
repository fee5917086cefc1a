package com.amazon.vsearch.modes.v2.londoncalling.endpoint;

/**
 * Callback interface to receive EndPoint values.
 */
public interface LondonCallingEndpointCallbackHandler {

    /**
     * Receives the raw response JSON for requests triggered with isDetailsPage false.
     */
    void OnLondonCallingEndpointValuesReceived(String jsonForLondonCallingEndPoint);

}

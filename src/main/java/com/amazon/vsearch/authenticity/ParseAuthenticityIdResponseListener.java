/*
 * Receives the outcome of one authenticity id lookup.
 */
package com.amazon.vsearch.authenticity;

public interface ParseAuthenticityIdResponseListener {

    void completed(ParseAuthenticityIdResponse response);

    void error(Exception e);

    void cancelled();
}

/*
 * Stand-in for the Coral Android client library's callback of an asynchronous service call (not served by any
 * registry): the client calls exactly one of the two methods when the call ends.
 */
package com.amazon.CoralAndroidClient.ClientBase;

import com.amazon.CoralAndroidClient.Exception.ClientException;

public interface ResultHandler {

    /** The call succeeded; results is the service's answer, as the operation's output model. */
    void onSuccess(ClientOutput results);

    /** The call failed: the service refused it, or it could not be sent. */
    void onException(ClientException exception);
}

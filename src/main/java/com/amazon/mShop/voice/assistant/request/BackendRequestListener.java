package com.amazon.mShop.voice.assistant.request;

/**
 * An interface for BackendActionClients to communicate with their listeners.
 *
 * @param <T> The object type that will be returned for the successful case.
 */
public interface BackendRequestListener<T> {

    /**
     * Passes the requested object of type T in which the user can convert into a required object.
     * @param results of the request of type T
     */
    void onResult(T results);

    /**
     * Passes up the speech error that occurred during the request.
     *
     * @param e the error that occurred.
     */
    void onError(LarynxConnectionException e);

}

package com.amazon.rio.j2me.client.trans;

/**
 * Makes a new connection to the server for each call.
 */
public interface ServerConnectionFactory {

    IServiceConnection getServerConnection();
}

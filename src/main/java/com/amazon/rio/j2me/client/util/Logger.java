package com.amazon.rio.j2me.client.util;

/**
 * Where the client reports errors that it handles without failing.
 */
public interface Logger {

    void error(Throwable error);
}

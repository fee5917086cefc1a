package com.amazon.rio.j2me.client.trans;

import com.amazon.rio.j2me.client.rsc.ServiceCall;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One exchange with the server: the request is written to the output stream, then the reply is
 * read from the input stream.
 */
public interface IServiceConnection {

    OutputStream openOutputStream(ServiceCall call) throws IOException;

    /**
     * The reply to the request written so far; the request is complete once this is called.
     */
    InputStream openInputStream() throws IOException;

    void close();
}

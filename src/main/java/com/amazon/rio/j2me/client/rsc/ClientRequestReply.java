package com.amazon.rio.j2me.client.rsc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The call-specific half of a remote service call: it writes the request body and reads the reply
 * body, while the invoker moves the bytes.
 */
public interface ClientRequestReply {

    void produceRequestData(OutputStream os, ServiceCall sc) throws IOException;

    void consumeReply(InputStream is, ServiceCall sc) throws IOException;

    /**
     * The call could not be completed: the connection, the request or the reply failed.
     */
    void failed(Exception e, ServiceCall sc);

    /**
     * The call was cancelled before its reply was read.
     */
    void cancelled(ServiceCall sc);
}

package com.amazon.rio.j2me.client.services;

import com.amazon.rio.j2me.client.rsc.ClientRequestReply;
import com.amazon.rio.j2me.client.rsc.ServiceCall;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * What every call's request/reply has in common: the service-level handle that its listener is
 * given, and the reporting of failures and cancels to that listener.
 */
public abstract class BaseClientRequestReply implements ClientRequestReply {

    protected final ServiceCallImpl serviceCall;

    protected BaseClientRequestReply(final ServiceCallImpl serviceCall) {
        this.serviceCall = serviceCall;
    }

    protected abstract ResponseListener getCallback();

    /**
     * Runs before a subclass reads the reply: a call cancelled meanwhile reads nothing more, so its
     * listener gets no response after cancelled().
     */
    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        serviceCall.setUnderlyingCall(sc);
        if (serviceCall.isCancelled()) {
            throw new InterruptedIOException("call cancelled");
        }
    }

    public void failed(final Exception e, final ServiceCall sc) {
        getCallback().error(e, serviceCall);
    }

    public void cancelled(final ServiceCall sc) {
        getCallback().cancelled(serviceCall);
    }
}

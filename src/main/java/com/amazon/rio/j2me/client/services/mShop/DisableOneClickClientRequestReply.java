/*
 * Runs one service call whose request is a Null value and whose reply is a Boolean.
 * produceRequestData links the shared serviceCall to the transport-level call and prepares the
 * output stream. consumeReply reads an error marker first, then hands either a decoded
 * ApplicationException to the listener's error or the decoded Boolean to completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.NullDefaultEncoder;
import com.amazon.rio.j2me.client.rsc.ServiceCall;
import com.amazon.rio.j2me.client.services.ApplicationException;
import com.amazon.rio.j2me.client.services.BaseClientRequestReply;
import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCallImpl;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DisableOneClickClientRequestReply extends BaseClientRequestReply {
    private final Null request;
    private final DisableOneClickResponseListener callback;
    /**
     * Returns the same listener that receives error and completed below, typed as the general
     * ResponseListener.
     */
    protected final ResponseListener getCallback() {
        return this.callback;
    }
    public DisableOneClickClientRequestReply(ServiceCallImpl call, Null request, DisableOneClickResponseListener callback) {
        super(call);
        this.request = request;
        this.callback = callback;
    }
    public final void produceRequestData(OutputStream out, ServiceCall underlyingCall) throws IOException {
        // Ties the wrapped call to the transport-level call before anything is written.
        this.serviceCall.setUnderlyingCall(underlyingCall);
        // ensure DataOutputStream
        DataOutputStream dos;
        // Reuses the stream when it already is a DataOutputStream; a fresh wrapper has no buffer
        // of its own, so writes pass straight to out.
        if (out instanceof DataOutputStream) {
            dos = (DataOutputStream)out;
        } else {
            dos = new DataOutputStream(out);
        }
        new NullDefaultEncoder();
        Null dummy = this.request;
    }
    public final void consumeReply(InputStream is, ServiceCall underlyingCall) throws IOException {
        // The base class handles the reply before any bytes are read here.
        super.consumeReply(is, underlyingCall);
        // ensure DataInputStream
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream)is;
        } else {
            dis = new DataInputStream(is);
        }
        // On error the ApplicationException is decoded and passed to error, and allDataReceived is
        // not called.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(ae, this.serviceCall);
        } else {
            Boolean resp;
            resp = (Boolean)(DefaultDecoder.getBooleanInstance().decode(dis, null));
            // Marks the call fully received before completed runs, so the listener sees a finished
            // call.
            this.serviceCall.allDataReceived();
            this.callback.completed(resp, this.serviceCall);
        }
    }
}

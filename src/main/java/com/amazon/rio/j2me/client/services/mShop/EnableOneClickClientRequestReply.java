/*
 * Runs one service call that sends a single String and expects a Boolean reply. produceRequestData
 * links the shared serviceCall to the transport-level call and writes the string with the default
 * string encoder. consumeReply reads an error marker first, then passes either a decoded
 * ApplicationException to error or the Boolean to completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultEncoder;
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

public final class EnableOneClickClientRequestReply extends BaseClientRequestReply {
    private final String request;
    private final EnableOneClickResponseListener callback;
    /**
     * Hands the typed listener out as the general ResponseListener; it is the same object called
     * in consumeReply.
     */
    protected final ResponseListener getCallback() {
        return this.callback;
    }
    public EnableOneClickClientRequestReply(ServiceCallImpl call, String request, EnableOneClickResponseListener callback) {
        super(call);
        this.request = request;
        this.callback = callback;
    }
    public final void produceRequestData(OutputStream out, ServiceCall underlyingCall) throws IOException {
        // Must come first so the wrapped call refers to the transport-level call while the body is
        // written.
        this.serviceCall.setUnderlyingCall(underlyingCall);
        // ensure DataOutputStream
        DataOutputStream dos;
        // An unbuffered DataOutputStream wrapper is enough; bytes reach out as they are written.
        if (out instanceof DataOutputStream) {
            dos = (DataOutputStream)out;
        } else {
            dos = new DataOutputStream(out);
        }
        DefaultEncoder.getStringInstance().encode(this.request, dos);
    }
    public final void consumeReply(InputStream is, ServiceCall underlyingCall) throws IOException {
        // Base handling of the reply runs before this method reads anything.
        super.consumeReply(is, underlyingCall);
        // ensure DataInputStream
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream)is;
        } else {
            dis = new DataInputStream(is);
        }
        // On the error path allDataReceived is skipped and only error is called.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(ae, this.serviceCall);
        } else {
            Boolean resp;
            resp = (Boolean)(DefaultDecoder.getBooleanInstance().decode(dis, null));
            // Marks the call complete before completed, so the listener sees it finished.
            this.serviceCall.allDataReceived();
            this.callback.completed(resp, this.serviceCall);
        }
    }
}

/*
 * Carries one itemGrid exchange from request bytes to a listener callback. produceRequestData
 * attaches the transport call to the serviceCall held by the base class and writes the
 * CategoryRequest. consumeReply later reads the reply and hands the listener either a decoded
 * ApplicationException through error or a list of GenericCell through completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CategoryRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.GenericCellDefaultDecoder;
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
import java.util.List;

/**
 * Encodes the request of the itemGrid call and passes the decoded reply, or the error, to a
 * {@link ItemGridResponseListener}.
 */
public final class ItemGridClientRequestReply extends BaseClientRequestReply {

    /**
     * Both fields are set once by the constructor; the request is read only when
     * produceRequestData encodes it.
     */
    private final CategoryRequest request;
    private final ItemGridResponseListener callback;

    public ItemGridClientRequestReply(final ServiceCallImpl serviceCall, final CategoryRequest request, final ItemGridResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
        // The transport call is attached before encoding starts, so it stays attached even if the
        // encoder then throws an IOException.
        serviceCall.setUnderlyingCall(sc);
        // os is wrapped only when it is not already a DataOutputStream; DataOutputStream keeps no
        // buffer of its own, so the encoded bytes reach os without a flush.
        final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        new CategoryRequestDefaultEncoder().encode(request, dos);
    }

    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        // The base class handles the reply first, before this method reads any byte from the
        // stream.
        super.consumeReply(is, sc);
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        // The error check and the decoding that follows read the same stream in turn. On the error
        // path this method never calls allDataReceived.
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // getArrayInstance builds a decoder around GenericCellDefaultDecoder, and decode is
            // passed null as its second argument. The cast to List of GenericCell goes unchecked
            // because generics are erased at run time.
            final List<GenericCell> response = (List<GenericCell>) DefaultDecoder.getArrayInstance(new GenericCellDefaultDecoder()).decode(dis, null);
            // The call is marked as fully received before completed runs, so the listener already
            // sees it marked. An IOException thrown while decoding skips both steps and leaves
            // consumeReply.
            serviceCall.allDataReceived();
            callback.completed(response, serviceCall);
        }
    }
}

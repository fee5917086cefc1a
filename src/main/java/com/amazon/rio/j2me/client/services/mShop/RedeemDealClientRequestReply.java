/*
 * Sends a redeem-deal request and streams the decoded reply to a listener. produceRequestData
 * links the transport call to the wrapper and encodes the request; consumeReply either reports an
 * ApplicationException or hands the stream to a decoder that calls back into this object as a
 * StreamedResponseListener. Each receivedObject call with a field path delivers a Deal, and the
 * call with an empty path ends the exchange.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.RedeemDealRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.RedeemDealResponseDefaultDecoder;
import com.amazon.rio.j2me.client.codec.StreamedResponseListener;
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

public final class RedeemDealClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

    private final RedeemDealRequest request;

    private final RedeemDealResponseListener callback;

    public RedeemDealClientRequestReply(ServiceCallImpl cr_, RedeemDealRequest r_, RedeemDealResponseListener cb_) {
        super(cr_);
        request = r_;
        callback = cb_;
    }

    protected final ResponseListener getCallback() {
        return callback;
    }

    public final void produceRequestData(OutputStream oStream, ServiceCall serviceCall) throws IOException {
        // Done before encoding so every later listener callback carries a wrapper already linked
        // to this transport call.
        this.serviceCall.setUnderlyingCall(serviceCall);
        DataOutputStream daos =
                (oStream instanceof DataOutputStream) ? ((DataOutputStream) oStream) : new DataOutputStream(oStream);
        RedeemDealRequestDefaultEncoder codec = new RedeemDealRequestDefaultEncoder();
        codec.encode(request, daos);
    }

    public final void consumeReply(InputStream iStream, ServiceCall serviceCall) throws IOException {
        super.consumeReply(iStream, serviceCall);
        DataInputStream dais =
                (iStream instanceof DataInputStream) ? ((DataInputStream) iStream) : new DataInputStream(iStream);
        if (DefaultDecoder.isErrorResponse(dais)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dais);
            callback.error(ae, this.serviceCall);
        } else {
            RedeemDealResponseDefaultDecoder codec = new RedeemDealResponseDefaultDecoder();
            // Passes this object as the listener, so decoded results arrive through receivedObject
            // below instead of being returned.
            codec.decode(dais, this);
        }
    }

    /**
     * Array sizes are not needed here, so these announcements are ignored.
     */
    public final void aboutToReceiveArrayOfSize(int size, int[] path) {
        ;
    }

    public final void receivedObject(Object obj, int[] path) {
        // An empty path marks the top-level record as finished, and the call is marked complete
        // before completed fires. For example path {} ends the exchange, path {0} delivers a Deal,
        // and path {3} throws.
        if (path.length <= 0) {
            serviceCall.allDataReceived();
            callback.completed(serviceCall);
        } else {
            switch (path[0]) {
            case 0:
                callback.receivedDeal((Deal) obj, serviceCall);
                break;
            default:
                throw new RuntimeException("Unexpected field number " + path[0]
                        + " for record of Rio type 'Redeem_Deal_Response'");
            }
        }
    }
}

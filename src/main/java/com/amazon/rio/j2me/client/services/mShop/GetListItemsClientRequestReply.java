/*
 * Sends a GetListItemsRequest and streams the reply to a GetListItemsResponseListener piece by
 * piece instead of as one object. consumeReply checks the error marker, then hands this object to
 * GetListItemsResponseDefaultDecoder, which calls aboutToReceiveArrayOfSize and receivedObject as
 * it decodes. receivedObject routes each value by its field number to the matching listener
 * method. Completion comes from inside that callback, not from consumeReply returning.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.GetListItemsRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.GetListItemsResponseDefaultDecoder;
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

public final class GetListItemsClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {
    private final GetListItemsRequest request;
    private final GetListItemsResponseListener callback;
    /**
     * Returns the listener that receives every streamed part, typed as the general
     * ResponseListener.
     */
    protected final ResponseListener getCallback() {
        return this.callback;
    }
    public GetListItemsClientRequestReply(ServiceCallImpl call, GetListItemsRequest request, GetListItemsResponseListener callback) {
        super(call);
        this.request = request;
        this.callback = callback;
    }
    public final void produceRequestData(OutputStream out, ServiceCall underlyingCall) throws IOException {
        // Links the call before writing, so the wrapped call is set while the request is encoded.
        this.serviceCall.setUnderlyingCall(underlyingCall);
        // ensure DataOutputStream
        DataOutputStream dos;
        // A wrapper is created only when needed; it has no buffer, so bytes go straight to out.
        if (out instanceof DataOutputStream) {
            dos = (DataOutputStream)out;
        } else {
            dos = new DataOutputStream(out);
        }
        new GetListItemsRequestDefaultEncoder();
        GetListItemsRequestDefaultEncoder.encode(this.request, dos);
    }
    public final void consumeReply(InputStream is, ServiceCall underlyingCall) throws IOException {
        // The base class handles the reply before the error marker is read.
        super.consumeReply(is, underlyingCall);
        // ensure DataInputStream
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream)is;
        } else {
            dis = new DataInputStream(is);
        }
        // On error only error is called; no streamed callbacks or completed follow.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException ae = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(ae, this.serviceCall);
        } else {
            // Passing this as the listener makes the decoder push each field to receivedObject
            // while it reads.
            new GetListItemsResponseDefaultDecoder().decode(dis, this);
        }
    }
    public final void aboutToReceiveArrayOfSize(int size, int[] path) {
        // array sizes are not reported to the listener
    }
    /**
     * path[0] is the field number and path[1], when present, the element index within that field's
     * array. Example: path {2, 5} delivers a ListItem as element 5; path {2} alone reports
     * nothing.
     */
    public final void receivedObject(Object obj, int[] path) {
        // An empty path means the whole response has been decoded, so the call is marked complete
        // before completed runs.
        if (path.length <= 0) {
            // when path is length 0, we've reached the outermost response, which means we're done
            this.serviceCall.allDataReceived();
            this.callback.completed(this.serviceCall);
        } else {
            switch (path[0]) {
                case 1: this.callback.receivedTotalCount((Integer)obj, this.serviceCall); break;
                case 0: this.callback.receivedListList((ListList)obj, this.serviceCall); break;
                case 2:
                       // Only elements carry an index; a path of length one for this field is
                       // ignored.
                       if (path.length > 1) {
                           this.callback.receivedListItem((ListItem)obj, path[1], this.serviceCall);
                       }
                       break;
                case 3:
                       // field 3 is not reported to the listener
                       break;
                case 4:
                       // Image bytes are reported per element, with path[1] as the index, the same
                       // way as list items.
                       if (path.length > 1) {
                           this.callback.receivedImage((byte[])obj, path[1], this.serviceCall);
                       }
                       break;

                // Any field number other than 0 to 4 stops decoding with a RuntimeException.
                default:
                       // unknown field number
                       throw new RuntimeException("Unexpected field number " + path[0] + " for record of Rio type 'Get_List_Items_Response'");
            }
        }
    }
}

/*
 * Drives the home call, whose reply is streamed rather than returned whole. produceRequestData
 * writes the HomeRequest. consumeReply then either reports an error or runs the decoder with this
 * object as its StreamedResponseListener. The decoder calls receivedObject with each decoded
 * object and a path of ints: a non-empty path routes the object to one listener method, while an
 * empty path calls allDataReceived and then completed. Completion is therefore signalled from
 * receivedObject, not from consumeReply.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.StreamedResponseListener;
import com.amazon.rio.j2me.client.codec.HomeRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.HomeResponseDefaultDecoder;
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

/**
 * Encodes the request of the home call and hands each part of the streamed reply, as it is
 * decoded, to a {@link HomeResponseListener}.
 */
public final class HomeClientRequestReply extends BaseClientRequestReply implements StreamedResponseListener {

    /**
     * Set once in the constructor; the listener may receive several part callbacks before
     * completed.
     */
    private final HomeRequest request;
    private final HomeResponseListener callback;

    public HomeClientRequestReply(final ServiceCallImpl serviceCall, final HomeRequest request, final HomeResponseListener callback) {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    protected ResponseListener getCallback() {
        return callback;
    }

    public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
        // Recorded before encoding, so the transport call stays set even if encoding throws
        // IOException.
        serviceCall.setUnderlyingCall(sc);
        // A stream that is already a DataOutputStream is reused rather than wrapped again.
        final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream) os : new DataOutputStream(os);
        new HomeRequestDefaultEncoder().encode(request, dos);
    }

    public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
        // The base class handles the reply before anything is read here.
        super.consumeReply(is, sc);
        final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream) is : new DataInputStream(is);
        // An error reply goes to error as an ApplicationException; no part callbacks,
        // allDataReceived or completed follow on that path.
        if (DefaultDecoder.isErrorResponse(dis)) {
            final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            callback.error(e, serviceCall);
        } else {
            // Passing this instead of null makes the decoder push objects into receivedObject;
            // nothing is returned or cast here, and allDataReceived is left to the empty-path
            // case.
            new HomeResponseDefaultDecoder().decode(dis, this);
        }
    }

    /**
     * Required by StreamedResponseListener; size and path are discarded, so the listener learns
     * nothing before each object arrives.
     */
    public void aboutToReceiveArrayOfSize(final int size, final int[] path) {
        // The listener is told no sizes.
    }

    /**
     * Example: path {6} casts data to CartItems and calls receivedCartItems, while path {} (length
     * 0) calls allDataReceived and completed and returns. Only path[0] is examined.
     */
    public void receivedObject(final Object data, final int[] path) {
        // This length check must come before path[0] is read, because an empty array would
        // otherwise throw ArrayIndexOutOfBoundsException.
        if (path.length < 1) {
            serviceCall.allDataReceived();
            callback.completed(serviceCall);
            return;
        }
        // Each case casts data to the type its listener method expects; an object of another type
        // would throw ClassCastException.
        switch (path[0]) {
        case 0:
            callback.receivedLoginData((LoginData) data, serviceCall);
            break;
        case 6:
            callback.receivedCartItems((CartItems) data, serviceCall);
            break;
        case 7:
            callback.receivedNotification((Notification) data, serviceCall);
            break;

        // Any first path value other than 0, 6 or 7 is dropped without a callback or error.
        default:
            break;
        }
    }
}

package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.TrackPackageRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.TrackingSummaryDefaultDecoder;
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
 * Portable code for implementing trackPackage
 */
public class TrackPackageClientRequestReply extends BaseClientRequestReply
{

    /**
     * Both are set once by the constructor; the reply path calls back only through this listener.
     */
    private final TrackPackageRequest request;
    private final TrackPackageResponseListener callback;

    public TrackPackageClientRequestReply(ServiceCallImpl serviceCall, TrackPackageRequest request, TrackPackageResponseListener callback)
    {
        super(serviceCall);
        this.request = request;
        this.callback = callback;
    }

    protected ResponseListener getCallback()
    {
        return this.callback;
    }

    /**
     * Portable code that encodes the request - same regardless of platform we are executing on.
     * 
     * @param os
     *            result
     * @throws IOException
     *             if there is a problem
     */
    public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException
    {
        // The underlying call is recorded before any request bytes are written.
        this.serviceCall.setUnderlyingCall(sc);
        DataOutputStream stream;
        // An existing DataOutputStream is used as is; only other stream types get a new wrapper.
        if (os instanceof DataOutputStream) {
            stream = (DataOutputStream) os;
        }
        else {
            stream = new DataOutputStream(os);
        }
        new TrackPackageRequestDefaultEncoder().encode(this.request, stream);
    }

    /**
     * Portable code that decodes the result - same regardless of platform we are executing on. The result will be either the object specified, or
     * an application exception, which is reported to the callback's error method.
     * 
     * @param is
     *            result
     * @throws IOException
     *             if there is a problem
     */
    public void consumeReply(InputStream is, ServiceCall sc) throws IOException
    {
        // Base handling runs before this class reads any of the reply.
        super.consumeReply(is, sc);
        DataInputStream dis;
        if (is instanceof DataInputStream) {
            dis = (DataInputStream) is;
        }
        else {
            dis = new DataInputStream(is);
        }
        // Exactly one of error or completed is called per reply, unless reading the stream throws
        // IOException.
        if (DefaultDecoder.isErrorResponse(dis)) {
            ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
            this.callback.error(e, serviceCall);
        }
        else {
            TrackingSummary response = new TrackingSummaryDefaultDecoder().decode(dis, null);
            // allDataReceived is signalled only on the success path, after the summary is fully
            // decoded and before the listener sees it.
            this.serviceCall.allDataReceived();
            this.callback.completed(response, serviceCall);
        }
    }

}

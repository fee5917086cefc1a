/*
 * Runs one exchange that fetches the one-click addresses. produceRequestData binds the transport
 * call and writes a Null request through NullDefaultEncoder, and consumeReply then reads either an
 * encoded ApplicationException or an array of OneClickAddress values. A reply that decodes without
 * an IOException ends in one callback, error or completed, and only the success path marks all
 * data as received.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.NullDefaultEncoder;
import com.amazon.rio.j2me.client.codec.OneClickAddressDefaultDecoder;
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
import java.util.Vector;

public class GetOneClickAddressesClientRequestReply extends BaseClientRequestReply {
  private final Null request;
  private final GetOneClickAddressesResponseListener callback;

  public GetOneClickAddressesClientRequestReply(ServiceCallImpl serviceCall, Null request,
      GetOneClickAddressesResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  @Override
  protected ResponseListener getCallback() {
    return callback;
  }

  @Override
  public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
    // Bound before encoding, so the wrapper holds the transport call even if writing fails.
    this.serviceCall.setUnderlyingCall(sc);
    // A stream that already is a DataOutputStream is reused instead of being wrapped again.
    DataOutputStream stream = os instanceof DataOutputStream ? (DataOutputStream) os
        : new DataOutputStream(os);
    Encoder encoder = new NullDefaultEncoder();
    encoder.encode(request, stream);
  }

  /**
   * Needed because the array decoder's result is cast to Vector<OneClickAddress>, and the element
   * type cannot be checked at run time.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
    // The base class handles the reply before the error marker is checked.
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    if (DefaultDecoder.isErrorResponse(dis)) {
      ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      // allDataReceived is not called on this path; the listener gets the inherited serviceCall,
      // not the sc argument.
      this.callback.error(e, this.serviceCall);
    } else {
      // getArrayInstance wraps the per-element OneClickAddressDefaultDecoder to decode a whole
      // array; an element of the wrong type would fail only when it is later read from the Vector.
      Vector<OneClickAddress> response = (Vector<OneClickAddress>) DefaultDecoder.getArrayInstance(new OneClickAddressDefaultDecoder()).decode(dis, null);
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }
}

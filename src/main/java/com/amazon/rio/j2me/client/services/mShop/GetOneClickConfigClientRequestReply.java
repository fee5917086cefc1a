/*
 * Runs one exchange that fetches the one-click configuration. produceRequestData binds the
 * transport call and writes a Null request through NullDefaultEncoder, and consumeReply reads the
 * reply and reports to the listener. A reply that decodes without an IOException ends in one
 * callback: error with a decoded ApplicationException, or completed with a OneClickConfigResponse
 * after allDataReceived.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.NullDefaultEncoder;
import com.amazon.rio.j2me.client.codec.OneClickConfigResponseDefaultDecoder;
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

public class GetOneClickConfigClientRequestReply extends BaseClientRequestReply {
  private final Null request;
  private final GetOneClickConfigResponseListener callback;

  public GetOneClickConfigClientRequestReply(ServiceCallImpl serviceCall, Null request,
      GetOneClickConfigResponseListener callback) {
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
    // A stream that already is a DataOutputStream is reused rather than wrapped again.
    DataOutputStream stream = os instanceof DataOutputStream ? (DataOutputStream) os
        : new DataOutputStream(os);
    Encoder encoder = new NullDefaultEncoder();
    encoder.encode(request, stream);
  }

  @Override
  public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
    // The base class handles the reply first; the error marker is checked after it.
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    if (DefaultDecoder.isErrorResponse(dis)) {
      ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      // This path skips allDataReceived, and the listener gets the inherited serviceCall, not the
      // sc argument.
      this.callback.error(e, this.serviceCall);
    } else {
      // The decoder gets null as its second argument; a result of another type would throw
      // ClassCastException here.
      OneClickConfigResponse response = (OneClickConfigResponse) new OneClickConfigResponseDefaultDecoder().decode(dis, null);
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }
}

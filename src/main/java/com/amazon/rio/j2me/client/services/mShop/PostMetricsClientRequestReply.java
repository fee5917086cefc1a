/*
 * Posts client metrics to the service and reports when the post is done. produceRequestData binds
 * the underlying call and encodes the ClientMetrics. consumeReply checks for an application error
 * and passes it to callback.error; otherwise it reports completion with an empty Null result.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.ClientMetricsDefaultEncoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.NullDefaultDecoder;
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

public final class PostMetricsClientRequestReply extends BaseClientRequestReply {
  private final ClientMetrics request;
  private final PostMetricsResponseListener callback;
  
  public PostMetricsClientRequestReply(ServiceCallImpl serviceCall, ClientMetrics request, PostMetricsResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }
  
  protected final ResponseListener getCallback() {
    return callback;
  }
  
  public final void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
    // The underlying call is set before encoding so the wrapper refers to sc for the whole
    // exchange.
    this.serviceCall.setUnderlyingCall(sc);
    DataOutputStream dos;
    // Wraps the stream only if it is not already a DataOutputStream; no flush is needed because
    // DataOutputStream does not buffer.
    if (os instanceof DataOutputStream) dos = (DataOutputStream)os;
    else dos = new DataOutputStream(os);
    
    ClientMetricsDefaultEncoder encoder = new ClientMetricsDefaultEncoder();
    encoder.encode(request, dos);
  }
  
  public final void consumeReply(InputStream is, ServiceCall sc) throws IOException {
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) dis = (DataInputStream)is;
    else dis = new DataInputStream(is);
    
    // An error reply stops here after callback.error, skipping allDataReceived.
    if (DefaultDecoder.isErrorResponse(dis)) {
      ApplicationException ex = DefaultDecoder.decodeApplicationException(dis);
      callback.error(ex, this.serviceCall);
      return;
    }
    new NullDefaultDecoder();
    // the reply body carries no data; an empty result is reported
    Null response = new Null();
    // Nothing past the error check is read from dis; the call is marked finished before completed
    // runs, as in the other request classes.
    this.serviceCall.allDataReceived();
    callback.completed(response, this.serviceCall);
  }
}

/*
 * Sends a new-account request and delivers the reply as a LoginResponse. produceRequestData binds
 * the underlying call before encoding the NewAccountRequest. consumeReply reads the reply and
 * either passes an application error to callback.error or decodes the whole LoginResponse and
 * hands it to callback.completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.LoginResponseDefaultDecoder;
import com.amazon.rio.j2me.client.codec.NewAccountRequestDefaultEncoder;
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

public final class NewAccountClientRequestReply extends BaseClientRequestReply {
  private final NewAccountRequest request;
  private final NewAccountResponseListener callback;
  
  public NewAccountClientRequestReply(ServiceCallImpl serviceCall, NewAccountRequest request, NewAccountResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }
  
  protected final ResponseListener getCallback() {
    return callback;
  }
  
  public final void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
    // Binding the call first means the wrapper already refers to sc while the request body is
    // being written.
    this.serviceCall.setUnderlyingCall(sc);
    DataOutputStream dos;
    // An existing DataOutputStream is reused rather than wrapped twice; the wrapper adds no
    // buffering, so nothing is held back after encode returns.
    if (os instanceof DataOutputStream) dos = (DataOutputStream)os;
    else dos = new DataOutputStream(os);
    
    NewAccountRequestDefaultEncoder encoder = new NewAccountRequestDefaultEncoder();
    encoder.encode(request, dos);
  }
  
  public final void consumeReply(InputStream is, ServiceCall sc) throws IOException {
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) dis = (DataInputStream)is;
    else dis = new DataInputStream(is);
    
    // An error reply ends here, after callback.error, without allDataReceived or completed being
    // called.
    if (DefaultDecoder.isErrorResponse(dis)) {
      ApplicationException ex = DefaultDecoder.decodeApplicationException(dis);
      callback.error(ex, this.serviceCall);
      return;
    }
    LoginResponseDefaultDecoder decoder = new LoginResponseDefaultDecoder();
    LoginResponse response = decoder.decode_2(dis, null);
    // The call is marked as fully received before the listener runs, matching the order used by
    // the other request classes.
    this.serviceCall.allDataReceived();
    callback.completed(response, this.serviceCall);
  }
}

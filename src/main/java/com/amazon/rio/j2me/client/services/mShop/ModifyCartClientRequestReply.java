/*
 * Sends a cart modification request and hands the resulting cart items to a listener.
 * produceRequestData binds the underlying call and encodes the request onto the output stream.
 * consumeReply then reads the reply. An application error goes to callback.error; otherwise a
 * CartItems record is decoded whole and passed to callback.completed.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CartItemsDefaultDecoder;
import com.amazon.rio.j2me.client.codec.CartModificationRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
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

public final class ModifyCartClientRequestReply extends BaseClientRequestReply {
  private final CartModificationRequest request;
  private final ModifyCartResponseListener callback;
  
  public ModifyCartClientRequestReply(ServiceCallImpl serviceCall, CartModificationRequest request, ModifyCartResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }
  
  protected final ResponseListener getCallback() {
    return callback;
  }
  
  public final void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
    // The underlying call is recorded before any bytes are written, so the wrapper holds it even
    // if encoding throws.
    this.serviceCall.setUnderlyingCall(sc);
    DataOutputStream dos;
    // Reuses the stream if it already is a DataOutputStream and wraps it otherwise;
    // DataOutputStream has no buffer of its own, so the encoded bytes reach os without a flush.
    if (os instanceof DataOutputStream) dos = (DataOutputStream)os;
    else dos = new DataOutputStream(os);
    
    CartModificationRequestDefaultEncoder encoder = new CartModificationRequestDefaultEncoder();
    encoder.encode(request, dos);
  }
  
  public final void consumeReply(InputStream is, ServiceCall sc) throws IOException {
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) dis = (DataInputStream)is;
    else dis = new DataInputStream(is);
    
    // On an error reply the listener gets error and allDataReceived is never called for this call.
    if (DefaultDecoder.isErrorResponse(dis)) {
      ApplicationException ex = DefaultDecoder.decodeApplicationException(dis);
      callback.error(ex, this.serviceCall);
      return;
    }
    CartItemsDefaultDecoder decoder = new CartItemsDefaultDecoder();
    CartItems response = decoder.decode_2(dis, null);
    // allDataReceived runs before completed, so the call is already marked finished when the
    // listener sees the cart.
    this.serviceCall.allDataReceived();
    callback.completed(response, this.serviceCall);
  }
}

/*
 * Runs one create-list exchange over byte streams. It writes the request given at construction. It
 * then reads the reply as either an application error or a create-list response and delivers it to
 * the listener. produceRequestData binds the shared serviceCall wrapper to the underlying call.
 * consumeReply passes that wrapper, not the raw call argument, to the listener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CreateListRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.CreateListResponseDefaultDecoder;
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

public final class CreateListClientRequestReply extends BaseClientRequestReply {
  /**
   * Held for the object's lifetime and encoded by produceRequestData.
   */
  private final com.amazon.rio.j2me.client.services.mShop.CreateListRequest request;

  /**
   * Told the outcome once per successfully read reply, through error or completed.
   */
  private final com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener callback;

  public CreateListClientRequestReply(
      final ServiceCallImpl serviceCall,
      final com.amazon.rio.j2me.client.services.mShop.CreateListRequest request,
      final com.amazon.rio.j2me.client.services.mShop.CreateListResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  @Override
  protected final ResponseListener getCallback() {
    return this.callback;
  }

  @Override
  public final void produceRequestData(final OutputStream os, final ServiceCall sc)
      throws IOException {
    // Binding happens before writing so the wrapper given to the listener matches this call.
    this.serviceCall.setUnderlyingCall(sc);
    // An existing DataOutputStream is used as is; any other stream is wrapped.
    final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream)os : new DataOutputStream(os);
    new CreateListRequestDefaultEncoder();
    CreateListRequestDefaultEncoder.encode(this.request, dos);
  }

  @Override
  public final void consumeReply(final InputStream is, final ServiceCall sc)
  throws IOException {
    // Base-class processing of the reply comes first.
    super.consumeReply(is, sc);
    final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream)is : new DataInputStream(is);
    // The error test consumes from the same stream the decoder then reads, so the test has to come
    // first.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);

      this.callback.error(e, this.serviceCall);
    } else {
      new CreateListResponseDefaultDecoder();
      final CreateListResponse responseObject = CreateListResponseDefaultDecoder.decode_2(dis, null);
      // Reached only on success, after decoding and before the listener is called.
      this.serviceCall.allDataReceived();
      this.callback.completed(responseObject, this.serviceCall);
    }
  }
}

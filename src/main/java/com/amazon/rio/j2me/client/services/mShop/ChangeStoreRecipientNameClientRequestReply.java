/*
 * Runs one change-store-recipient-name exchange over byte streams. It writes the request held at
 * construction, then reads the reply. The reply is either an application error or a purchase order
 * response, and it is handed to the listener. produceRequestData ties the shared serviceCall
 * wrapper to the underlying call before encoding. consumeReply reports every outcome through that
 * same wrapper, not through the raw call it is given.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.ChangeStoreRecipientNameRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.PurchaseOrderResponseDefaultDecoder;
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

public final class ChangeStoreRecipientNameClientRequestReply extends BaseClientRequestReply {
  /**
   * Fixed at construction and encoded unchanged each time produceRequestData is called.
   */
  private final com.amazon.rio.j2me.client.services.mShop.ChangeStoreRecipientNameRequest request;

  /**
   * Gets exactly one of error or completed for each consumeReply call that reads its reply without
   * an IOException.
   */
  private final com.amazon.rio.j2me.client.services.mShop.ChangeStoreRecipientNameResponseListener callback;

  public ChangeStoreRecipientNameClientRequestReply(
      final ServiceCallImpl serviceCall,
      final com.amazon.rio.j2me.client.services.mShop.ChangeStoreRecipientNameRequest request,
      final com.amazon.rio.j2me.client.services.mShop.ChangeStoreRecipientNameResponseListener callback) {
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
    // Recording the underlying call first means the wrapper later passed to the listener refers to
    // this exchange.
    this.serviceCall.setUnderlyingCall(sc);
    // Reuses the stream if it is already a DataOutputStream, otherwise wraps it; the stream is
    // neither flushed nor closed here.
    final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream)os : new DataOutputStream(os);
    new ChangeStoreRecipientNameRequestDefaultEncoder();
    ChangeStoreRecipientNameRequestDefaultEncoder.encode(this.request, dos);
  }

  @Override
  public final void consumeReply(final InputStream is, final ServiceCall sc)
  throws IOException {
    // Base-class handling runs before any reply bytes are read from the stream.
    super.consumeReply(is, sc);
    final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream)is : new DataInputStream(is);
    // The error test and the decoder that follows read from one stream in sequence, so the body is
    // decoded from wherever the test left off.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);

      this.callback.error(e, this.serviceCall);
    } else {
      new PurchaseOrderResponseDefaultDecoder();
      final PurchaseOrderResponse responseObject = PurchaseOrderResponseDefaultDecoder.decode_2(dis, null);
      // Marked complete only on the success path, after decoding and before the listener sees the
      // result; the error path never calls allDataReceived.
      this.serviceCall.allDataReceived();
      this.callback.completed(responseObject, this.serviceCall);
    }
  }
}

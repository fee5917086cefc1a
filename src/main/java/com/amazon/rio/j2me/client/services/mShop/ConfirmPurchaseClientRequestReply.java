/*
 * Runs one confirm-purchase exchange over byte streams. It encodes the held request to the output
 * stream. It then decodes the reply as either an application error or a confirm-purchase response
 * and passes the result to the listener. The shared serviceCall wrapper is linked to the
 * underlying call in produceRequestData. That same wrapper is what consumeReply hands to the
 * listener in both outcomes.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.ConfirmPurchaseRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.ConfirmPurchaseResponseDefaultDecoder;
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

public final class ConfirmPurchaseClientRequestReply extends BaseClientRequestReply {
  /**
   * Fixed at construction; each produceRequestData call encodes it as it currently stands,
   * including any later changes to its public fields.
   */
  private final com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseRequest request;

  /**
   * Receives either error or completed for each reply consumeReply decodes, always with
   * this.serviceCall.
   */
  private final com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseResponseListener callback;

  public ConfirmPurchaseClientRequestReply(
      final ServiceCallImpl serviceCall,
      final com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseRequest request,
      final com.amazon.rio.j2me.client.services.mShop.ConfirmPurchaseResponseListener callback) {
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
    // The wrapper is bound to the underlying call before any bytes are written, so the listener
    // later sees a wrapper tied to this exchange.
    this.serviceCall.setUnderlyingCall(sc);
    // Avoids double wrapping when the stream is already a DataOutputStream.
    final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream)os : new DataOutputStream(os);
    new ConfirmPurchaseRequestDefaultEncoder();
    ConfirmPurchaseRequestDefaultEncoder.encode(this.request, dos);
  }

  @Override
  public final void consumeReply(final InputStream is, final ServiceCall sc)
  throws IOException {
    // Base-class handling runs before any reply data is read here.
    super.consumeReply(is, sc);
    final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream)is : new DataInputStream(is);
    // The error flag and whichever body follows share one stream, so the flag must be read before
    // decoding either one.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);

      this.callback.error(e, this.serviceCall);
    } else {
      new ConfirmPurchaseResponseDefaultDecoder();
      final ConfirmPurchaseResponse responseObject = ConfirmPurchaseResponseDefaultDecoder.decode_2(dis, null);
      // Set only after a successful decode and before completed; an error reply skips it.
      this.serviceCall.allDataReceived();
      this.callback.completed(responseObject, this.serviceCall);
    }
  }
}

/*
 * Runs one request and reply exchange that sets a purchase's billing address. produceRequestData
 * writes the held SetAddressRequest as binary data onto the outgoing stream. consumeReply later
 * reads the server's answer and passes the listener either a decoded ApplicationException or a
 * PurchaseOrderResponse. Both methods get the transport ServiceCall, and produceRequestData
 * attaches it to the inherited serviceCall wrapper before writing; that wrapper is what the
 * listener later receives.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.PurchaseOrderResponseDefaultDecoder;
import com.amazon.rio.j2me.client.codec.SetAddressRequestDefaultEncoder;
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

public final class SetPurchaseBillingAddressClientRequestReply extends BaseClientRequestReply {
  public SetPurchaseBillingAddressClientRequestReply(final ServiceCallImpl serviceCall,
      final SetAddressRequest request, final SetPurchaseBillingAddressResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  /**
   * Returns the same listener that consumeReply reports to, widened to the general
   * ResponseListener type.
   */
  protected final ResponseListener getCallback() {
    return callback;
  }

  public final void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
    // Attach the transport call before encoding, so the wrapper passed to the listener refers to
    // this exchange.
    serviceCall.setUnderlyingCall(sc);
    DataOutputStream stream;
    // Reuse a stream that is already a DataOutputStream rather than wrapping it twice. A new
    // DataOutputStream adds no buffer of its own, so bytes reach os without a flush.
    if (os instanceof DataOutputStream) {
      stream = (DataOutputStream) os;
    } else {
      stream = new DataOutputStream(os);
    }
    new SetAddressRequestDefaultEncoder();
    SetAddressRequestDefaultEncoder.encode(request, stream);
  }

  public final void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
    // Let the base class handle the reply before this class decodes the body.
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    // The decoder checks whether the reply is an error. If so, the body decodes as an
    // ApplicationException and error is called; otherwise completed gets a PurchaseOrderResponse.
    // An IOException from decoding propagates to the caller, and neither callback runs.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      callback.error(e, serviceCall);
    } else {
      new PurchaseOrderResponseDefaultDecoder();
      final PurchaseOrderResponse response = PurchaseOrderResponseDefaultDecoder.decode_2(dis,
          null);
      // Mark the reply as fully received before completed is called.
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }

  private final SetAddressRequest request;
  private final SetPurchaseBillingAddressResponseListener callback;
}

/*
 * Runs one request and reply exchange that sets a purchase's payment method. produceRequestData
 * encodes the held SetPaymentRequest onto the outgoing stream after attaching the transport call
 * to the inherited serviceCall wrapper. consumeReply reads the answer and reports either a decoded
 * ApplicationException or a PurchaseOrderResponse to the listener, passing that same wrapper
 * along.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.PurchaseOrderResponseDefaultDecoder;
import com.amazon.rio.j2me.client.codec.SetPaymentRequestDefaultEncoder;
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

public final class SetPurchasePaymentMethodClientRequestReply extends BaseClientRequestReply {
  public SetPurchasePaymentMethodClientRequestReply(final ServiceCallImpl serviceCall,
      final SetPaymentRequest request, final SetPurchasePaymentMethodResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  /**
   * Hands back the listener used by consumeReply, typed as ResponseListener.
   */
  protected final ResponseListener getCallback() {
    return callback;
  }

  public final void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
    // Record the transport call first, so later callbacks carry a wrapper tied to this exchange.
    serviceCall.setUnderlyingCall(sc);
    DataOutputStream stream;
    // Only wrap when needed. A DataOutputStream passes writes straight through, so the new wrapper
    // needs no flush or close here.
    if (os instanceof DataOutputStream) {
      stream = (DataOutputStream) os;
    } else {
      stream = new DataOutputStream(os);
    }
    new SetPaymentRequestDefaultEncoder();
    SetPaymentRequestDefaultEncoder.encode(request, stream);
  }

  public final void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
    // The base class handles the reply before the body is decoded below.
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    // Exactly one branch runs per reply. An error marker leads to an ApplicationException and
    // callback.error; otherwise the body decodes as a PurchaseOrderResponse. Decoding failures
    // surface as IOException from this method.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      callback.error(e, serviceCall);
    } else {
      new PurchaseOrderResponseDefaultDecoder();
      final PurchaseOrderResponse response = PurchaseOrderResponseDefaultDecoder.decode_2(dis,
          null);
      // The call is flagged as fully received before the listener sees the result.
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }

  private final SetPaymentRequest request;
  private final SetPurchasePaymentMethodResponseListener callback;
}

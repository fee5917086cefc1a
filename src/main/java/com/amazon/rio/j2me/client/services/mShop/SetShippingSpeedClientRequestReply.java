/*
 * Runs one request and reply exchange that changes an order's shipping speed. produceRequestData
 * attaches the transport call to the inherited serviceCall wrapper and encodes the held
 * SetShippingSpeedRequest. consumeReply reads the answer and calls the listener with either an
 * ApplicationException or the decoded AccountOrder. Unlike the purchase-setting exchanges, it
 * decodes an AccountOrder rather than a PurchaseOrderResponse.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.AccountOrderDefaultDecoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.SetShippingSpeedRequestDefaultEncoder;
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

public final class SetShippingSpeedClientRequestReply extends BaseClientRequestReply {
  public SetShippingSpeedClientRequestReply(final ServiceCallImpl serviceCall, final SetShippingSpeedRequest request,
      final SetShippingSpeedResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  /**
   * Gives the listener back as a ResponseListener; consumeReply calls this same object.
   */
  protected final ResponseListener getCallback() {
    return callback;
  }

  public final void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
    // Attach the transport call before any bytes are written, so later callbacks get a wrapper for
    // this exchange.
    serviceCall.setUnderlyingCall(sc);
    DataOutputStream stream;
    // Reuse an existing DataOutputStream. Otherwise wrap os, which needs no flush because
    // DataOutputStream keeps no buffer.
    if (os instanceof DataOutputStream) {
      stream = (DataOutputStream) os;
    } else {
      stream = new DataOutputStream(os);
    }
    new SetShippingSpeedRequestDefaultEncoder();
    SetShippingSpeedRequestDefaultEncoder.encode(request, stream);
  }

  public final void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
    // The base class sees the reply before the body is decoded.
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    // If the reply signals an error, an ApplicationException is decoded and sent to error.
    // Otherwise the body is read as an AccountOrder. An IOException from either decoder propagates
    // out.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      callback.error(e, serviceCall);
    } else {
      new AccountOrderDefaultDecoder();
      final AccountOrder response = AccountOrderDefaultDecoder.decode_2(dis, null);
      // Flag the call as fully received before handing the AccountOrder to completed.
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }

  private final SetShippingSpeedRequest request;
  private final SetShippingSpeedResponseListener callback;
}

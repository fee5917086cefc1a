/*
 * Runs one request and reply exchange that sets a purchase's shipping address. It uses the same
 * SetAddressRequest encoding as the billing-address exchange. produceRequestData attaches the
 * transport call to the inherited serviceCall wrapper and writes the request. consumeReply decodes
 * either an ApplicationException or a PurchaseOrderResponse and reports it to the listener
 * together with that wrapper.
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

public final class SetPurchaseShippingAddressClientRequestReply extends BaseClientRequestReply {
  public SetPurchaseShippingAddressClientRequestReply(final ServiceCallImpl serviceCall,
      final SetAddressRequest request, final SetPurchaseShippingAddressResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  /**
   * Returns the listener that receives this exchange's result, widened to ResponseListener.
   */
  protected final ResponseListener getCallback() {
    return callback;
  }

  public final void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
    // The transport call must be attached before writing, so the wrapper handed to callbacks
    // matches this exchange.
    serviceCall.setUnderlyingCall(sc);
    DataOutputStream stream;
    // Avoid double-wrapping an existing DataOutputStream. A fresh wrapper has no buffer, so the
    // encoded bytes go directly to os.
    if (os instanceof DataOutputStream) {
      stream = (DataOutputStream) os;
    } else {
      stream = new DataOutputStream(os);
    }
    new SetAddressRequestDefaultEncoder();
    SetAddressRequestDefaultEncoder.encode(request, stream);
  }

  public final void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
    // Pass the reply to the base class before reading the body here.
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    // Choose between the error path and the success path from the start of the reply. Only one of
    // error or completed is called, unless an IOException escapes during decoding.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      callback.error(e, serviceCall);
    } else {
      new PurchaseOrderResponseDefaultDecoder();
      final PurchaseOrderResponse response = PurchaseOrderResponseDefaultDecoder.decode_2(dis,
          null);
      // Mark all data received before completed runs.
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }

  private final SetAddressRequest request;
  private final SetPurchaseShippingAddressResponseListener callback;
}

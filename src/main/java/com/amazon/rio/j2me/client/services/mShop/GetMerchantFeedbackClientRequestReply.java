/*
 * Runs one merchant-feedback service exchange in two steps. produceRequestData binds the transport
 * call and encodes the MerchantFeedbackRequest, and consumeReply later reads the reply and reports
 * to the listener. A reply that decodes without an IOException ends in one callback: error with a
 * decoded ApplicationException, or completed with a MerchantFeedbackResponse.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.MerchantFeedbackRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.MerchantFeedbackResponseDefaultDecoder;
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

public class GetMerchantFeedbackClientRequestReply extends BaseClientRequestReply {
  private final MerchantFeedbackRequest request;
  private final GetMerchantFeedbackResponseListener callback;

  public GetMerchantFeedbackClientRequestReply(ServiceCallImpl serviceCall, MerchantFeedbackRequest request,
      GetMerchantFeedbackResponseListener callback) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  @Override
  protected ResponseListener getCallback() {
    return callback;
  }

  @Override
  public void produceRequestData(OutputStream os, ServiceCall sc) throws IOException {
    // Bound before encoding, so the wrapper holds the transport call even if writing the request
    // then fails.
    this.serviceCall.setUnderlyingCall(sc);
    // A stream that already is a DataOutputStream is reused instead of being wrapped a second
    // time.
    DataOutputStream stream = os instanceof DataOutputStream ? (DataOutputStream) os
        : new DataOutputStream(os);
    Encoder encoder = new MerchantFeedbackRequestDefaultEncoder();
    encoder.encode(request, stream);
  }

  @Override
  public void consumeReply(InputStream is, ServiceCall sc) throws IOException {
    // The base class handles the reply first; only after that is the error marker checked.
    super.consumeReply(is, sc);
    DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    // On the error path allDataReceived is not called, and the listener gets the inherited
    // serviceCall wrapper, not the sc argument.
    if (DefaultDecoder.isErrorResponse(dis)) {
      ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      this.callback.error(e, this.serviceCall);
    } else {
      // The decoder gets null as its second argument; a result of another type would throw
      // ClassCastException at this cast.
      MerchantFeedbackResponse response = (MerchantFeedbackResponse) new MerchantFeedbackResponseDefaultDecoder().decode(dis, null);
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }
}

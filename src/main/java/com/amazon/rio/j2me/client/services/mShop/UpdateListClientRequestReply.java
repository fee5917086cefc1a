package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.Encoder;
import com.amazon.rio.j2me.client.codec.UpdateListRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.UpdateListResponseDefaultDecoder;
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

/**
 * Runs one list-update call. produceRequestData encodes the UpdateListRequest onto the output
 * stream, and consumeReply reads the reply and reports it to the UpdateListResponseListener as
 * either an error or a completed response. Unlike the streamed search reply, the whole
 * UpdateListResponse is decoded in one step and delivered through a single completed call, or an
 * ApplicationException is delivered through error.
 */
public class UpdateListClientRequestReply extends BaseClientRequestReply {
  private final UpdateListRequest request;
  private final UpdateListResponseListener callback;
 
  // Initialization
  public UpdateListClientRequestReply( ServiceCallImpl serviceCall, final UpdateListRequest request, final UpdateListResponseListener callback ) {
    super(serviceCall);
    this.request = request;
    this.callback = callback;
  }

  protected ResponseListener getCallback() { return callback; }
  // produces and writes data
  public void produceRequestData(final OutputStream os, final ServiceCall sc) throws IOException {
    // Attaches the low-level call to the serviceCall wrapper before encoding; listeners receive
    // that wrapper later.
    serviceCall.setUnderlyingCall(sc);
    final DataOutputStream stream = (os instanceof DataOutputStream) ? (DataOutputStream) os : new DataOutputStream(os);
    final Encoder encoder = new UpdateListRequestDefaultEncoder();
    encoder.encode(this.request, stream);
  }
  // reads and consumes response
  public void consumeReply(final InputStream is, final ServiceCall sc) throws IOException {
    super.consumeReply(is, sc);
    final DataInputStream dis;
    if (is instanceof DataInputStream) {
      dis = (DataInputStream) is;
    } else {
      dis = new DataInputStream(is);
    }
    
    // The error check comes first. On an error reply the body is read as an ApplicationException
    // and no response is decoded.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);
      callback.error(e, serviceCall);
    } else {
      // Decoded with a null listener, so the response arrives in one piece and is cast to
      // UpdateListResponse.
      final UpdateListResponse response = (UpdateListResponse) new UpdateListResponseDefaultDecoder().decode(dis, null);
      // Marks the call as fully received before notifying the listener, so the listener already
      // sees a finished call.
      serviceCall.allDataReceived();
      callback.completed(response, serviceCall);
    }
  }
}

/*
 * Runs one check-login exchange over byte streams. The request passed at construction is encoded
 * to the output stream. The reply stream is read as either an application error or a login
 * response, and that result goes to the listener. produceRequestData links the shared serviceCall
 * wrapper to the underlying call. consumeReply then uses that same wrapper when notifying the
 * listener.
 */
package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.codec.CheckLoginRequestDefaultEncoder;
import com.amazon.rio.j2me.client.codec.DefaultDecoder;
import com.amazon.rio.j2me.client.codec.LoginResponseDefaultDecoder;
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

public final class CheckLoginClientRequestReply extends BaseClientRequestReply {
  /**
   * Set once in the constructor; every produceRequestData call encodes this same object.
   */
  private final com.amazon.rio.j2me.client.services.mShop.CheckLoginRequest request;

  /**
   * Notified once per decoded reply, through error or completed, each time with this.serviceCall.
   */
  private final com.amazon.rio.j2me.client.services.mShop.CheckLoginResponseListener callback;

  public CheckLoginClientRequestReply(
      final ServiceCallImpl serviceCall,
      final com.amazon.rio.j2me.client.services.mShop.CheckLoginRequest request,
      final com.amazon.rio.j2me.client.services.mShop.CheckLoginResponseListener callback) {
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
    // Linking the wrapper before encoding ties the later listener notifications to this exchange.
    this.serviceCall.setUnderlyingCall(sc);
    // Wraps only when needed; an existing DataOutputStream is written to directly.
    final DataOutputStream dos = os instanceof DataOutputStream ? (DataOutputStream)os : new DataOutputStream(os);
    new CheckLoginRequestDefaultEncoder();
    CheckLoginRequestDefaultEncoder.encode(this.request, dos);
  }

  @Override
  public final void consumeReply(final InputStream is, final ServiceCall sc)
  throws IOException {
    // Base-class handling happens before this class reads anything from the reply.
    super.consumeReply(is, sc);
    final DataInputStream dis = is instanceof DataInputStream ? (DataInputStream)is : new DataInputStream(is);
    // The error flag is read first, and the decoder continues from the same position in the
    // stream, so these reads must stay in this order.
    if (DefaultDecoder.isErrorResponse(dis)) {
      final ApplicationException e = DefaultDecoder.decodeApplicationException(dis);

      this.callback.error(e, this.serviceCall);
    } else {
      new LoginResponseDefaultDecoder();
      final LoginResponse responseObject = LoginResponseDefaultDecoder.decode_2(dis, null);
      // Only successful replies are marked fully received, and this happens before the listener is
      // told; errors go straight to error.
      this.serviceCall.allDataReceived();
      this.callback.completed(responseObject, this.serviceCall);
    }
  }
}

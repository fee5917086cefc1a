/*
 * Decodes a LogoutResponse that carries only an optional failure message string.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LogoutResponse;

import java.io.DataInputStream;
import java.io.IOException;

public final class LogoutResponseDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return LogoutResponseDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static LogoutResponse decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final LogoutResponse logoutresponse = new LogoutResponse();
    // A true flag means no message was sent; failureMessage then stays unset, and the method reads
    // only that one byte.
    if(!dis.readBoolean()) {
      java.lang.String failureMessage = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      logoutresponse.failureMessage = failureMessage;
    }
    return logoutresponse;
  }
}

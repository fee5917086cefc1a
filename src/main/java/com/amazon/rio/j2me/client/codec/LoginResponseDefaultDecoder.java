/*
 * Decodes a LoginResponse holding optional login data and an optional notification, each behind a
 * null flag and decoded by its own static decode_2. Both, one or neither may be present, and any
 * that are missing stay unset.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LoginData;
import com.amazon.rio.j2me.client.services.mShop.LoginResponse;
import com.amazon.rio.j2me.client.services.mShop.Notification;

import java.io.DataInputStream;
import java.io.IOException;

public final class LoginResponseDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return LoginResponseDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static LoginResponse decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final LoginResponse loginresponse = new LoginResponse();
    if(!dis.readBoolean()) {
      // The listener is not passed on; nested decoders always receive null.
      LoginData loginData = LoginDataDefaultDecoder.decode_2(dis, null);
      loginresponse.loginData = loginData;
    }
    if(!dis.readBoolean()) {
      Notification notification = NotificationDefaultDecoder.decode_2(dis, null);
      loginresponse.notification = notification;
    }
    return loginresponse;
  }
}

/*
 * Encodes a LogoutRequest whose only field is an optional notification target: a flag byte, then
 * the target through NotificationTargetDefaultEncoder when it is present.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LogoutRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class LogoutRequestDefaultEncoder implements Encoder {
  public final void encode(final Object obj, final DataOutputStream dos) throws IOException {
    LogoutRequestDefaultEncoder.encode((LogoutRequest) obj, dos);
  }

  public static void encode(final LogoutRequest rio_j2me_client_services_mShop_LogoutRequest, final DataOutputStream dos) throws IOException {
    boolean isNull = rio_j2me_client_services_mShop_LogoutRequest.notificationTarget == null;
    // With no target, the whole request is the single byte 1 written by writeBoolean(true).
    dos.writeBoolean(isNull);
    if(!isNull) {
      NotificationTargetDefaultEncoder.encode(rio_j2me_client_services_mShop_LogoutRequest.notificationTarget, dos);
    }
  }
}

/*
 * Serializes a LoginRequest: email and password are always written as strings, then the optional
 * one-click device name and the optional notification target each follow a null flag. The target
 * body is written by NotificationTargetDefaultEncoder.encode.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LoginRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class LoginRequestDefaultEncoder implements Encoder {
  public final void encode(final Object obj, final DataOutputStream dos) throws IOException {
    LoginRequestDefaultEncoder.encode((LoginRequest) obj, dos);
  }

  public static void encode(final LoginRequest rio_j2me_client_services_mShop_LoginRequest, final DataOutputStream dos) throws IOException {
    // The receiver reads these values in exactly this order: email, password, flag, device name,
    // flag, target.
    DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_LoginRequest.email,dos);
    DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_LoginRequest.password,dos);
    boolean isNull = rio_j2me_client_services_mShop_LoginRequest.oneClickDeviceName == null;
    dos.writeBoolean(isNull);
    if(!isNull) {
      DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_LoginRequest.oneClickDeviceName, dos);
    }
    // isNull is reused for the second flag and recomputed just before that flag is written.
    isNull = rio_j2me_client_services_mShop_LoginRequest.notificationTarget == null;
    dos.writeBoolean(isNull);
    if(!isNull) {
      NotificationTargetDefaultEncoder.encode(rio_j2me_client_services_mShop_LoginRequest.notificationTarget, dos);
    }
  }
}

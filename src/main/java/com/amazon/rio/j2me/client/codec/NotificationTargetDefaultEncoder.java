/*
 * Encodes a NotificationTarget as its destination and application id strings followed by its type,
 * all required and written without null flags. The login and logout request encoders call this
 * static encode after writing their own presence flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.NotificationTarget;

import java.io.DataOutputStream;
import java.io.IOException;

public final class NotificationTargetDefaultEncoder implements Encoder {
  public final void encode(final Object obj, final DataOutputStream dos) throws IOException {
    NotificationTargetDefaultEncoder.encode((NotificationTarget) obj, dos);
  }

  public static void encode(final NotificationTarget rio_j2me_client_services_mShop_NotificationTarget, final DataOutputStream dos) throws IOException {
    DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_NotificationTarget.destination,dos);
    DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_NotificationTarget.applicationId,dos);
    // type is boxed into an Integer because the enum encoder's encode takes an Object.
    DefaultEncoder.getEnumInstance(4).encode(new Integer(rio_j2me_client_services_mShop_NotificationTarget.type), dos);
  }
}

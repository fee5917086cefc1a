/*
 * Encodes a LocaleRequest as one optional code string: a presence flag, then the string only when
 * code is non-null.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LocaleRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class LocaleRequestDefaultEncoder implements Encoder {
  public final void encode(final Object obj, final DataOutputStream dos) throws IOException {
    LocaleRequestDefaultEncoder.encode((LocaleRequest) obj, dos);
  }

  public static void encode(final LocaleRequest rio_j2me_client_services_mShop_LocaleRequest, final DataOutputStream dos) throws IOException {
    final boolean isNull = rio_j2me_client_services_mShop_LocaleRequest.code == null;
    // writeBoolean writes one byte, 1 for true and 0 for false, so a request with no code encodes
    // to the single byte 1.
    dos.writeBoolean(isNull);
    if(!isNull) {
      DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_LocaleRequest.code, dos);
    }
  }
}

/*
 * Writes a KeyValuePair as its key string followed by its value string, with no null flags, in the
 * order KeyValuePairDefaultDecoder.decode_2 reads them.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;

import java.io.DataOutputStream;
import java.io.IOException;

public final class KeyValuePairDefaultEncoder implements Encoder {
  public final void encode(final Object obj, final DataOutputStream dos) throws IOException {
    // The cast throws ClassCastException if obj is not a KeyValuePair.
    final KeyValuePair rio_j2me_client_services_mShop_KeyValuePair = (KeyValuePair)obj;
    DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_KeyValuePair.getKey(),dos);
    DefaultEncoder.getStringInstance().encode(rio_j2me_client_services_mShop_KeyValuePair.getValue(),dos);
  }
}

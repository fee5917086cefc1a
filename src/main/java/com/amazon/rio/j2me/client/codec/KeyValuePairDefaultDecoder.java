/*
 * Reads a KeyValuePair as two strings with no null flags, key then value, in the order
 * KeyValuePairDefaultEncoder writes them.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.KeyValuePair;

import java.io.DataInputStream;
import java.io.IOException;

public final class KeyValuePairDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    // The instance method only forwards to the static decode_2, so the static form can be called
    // without creating a decoder.
    return KeyValuePairDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static KeyValuePair decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final KeyValuePair keyvaluepair = new KeyValuePair();
    // Neither field has a null flag, so both strings are always read, in this order.
    java.lang.String key = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    keyvaluepair.setKey(key);
    java.lang.String value = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    keyvaluepair.setValue(value);
    return keyvaluepair;
  }
}

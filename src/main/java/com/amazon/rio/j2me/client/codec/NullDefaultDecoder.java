/*
 * Returns a new Null without reading from the stream, so it reads zero bytes.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Null;

import java.io.DataInputStream;
import java.io.IOException;

public final class NullDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return new Null();
  }
}

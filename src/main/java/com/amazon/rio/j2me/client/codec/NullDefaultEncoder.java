/*
 * Writes nothing for any object, which matches NullDefaultDecoder reading nothing.
 */
package com.amazon.rio.j2me.client.codec;

import java.io.DataOutputStream;
import java.io.IOException;

public final class NullDefaultEncoder implements Encoder {
  public final void encode(final Object obj, final DataOutputStream dos) throws IOException {
  }
}

/*
 * Decodes a LocaleInfo as three optional strings, code, language and country, each read only when
 * its flag is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LocaleInfo;

import java.io.DataInputStream;
import java.io.IOException;

public final class LocaleInfoDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final LocaleInfo localeinfo = new LocaleInfo();
    if(!dis.readBoolean()) {
      localeinfo.code = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      localeinfo.language = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      localeinfo.country = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    // If all three flags are true, every field keeps its default and only the three flag bytes
    // have been read.
    return localeinfo;
  }
}

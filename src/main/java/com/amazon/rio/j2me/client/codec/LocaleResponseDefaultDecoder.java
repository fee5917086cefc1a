/*
 * Decodes a LocaleResponse holding an optional current locale code and an optional list of
 * available locales. The list is read by the generic array decoder, which is given a new
 * LocaleInfoDefaultDecoder to decode each element.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.LocaleInfo;
import com.amazon.rio.j2me.client.services.mShop.LocaleResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class LocaleResponseDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return LocaleResponseDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static LocaleResponse decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final LocaleResponse localeresponse = new LocaleResponse();
    if(!dis.readBoolean()) {
      java.lang.String currentCode = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      localeresponse.currentCode = currentCode;
    }
    if(!dis.readBoolean()) {
      // The result is cast to a raw Vector; when the flag is true, availableLocales stays unset
      // rather than becoming an empty list.
      java.util.Vector<LocaleInfo> availableLocales = (java.util.Vector)(DefaultDecoder.getArrayInstance(new LocaleInfoDefaultDecoder()).decode(dis, null));
      localeresponse.availableLocales = availableLocales;
    }
    return localeresponse;
  }
}

/*
 * Decodes a MultiImage as two optional URL strings, standard then high-resolution, each read only
 * when its flag is false.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MultiImage;

import java.io.DataInputStream;
import java.io.IOException;

public final class MultiImageDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final MultiImage multiimage = new MultiImage();
    if(!dis.readBoolean()) {
      multiimage.standardUrl = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      multiimage.hiresUrl = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    // Either URL may be unset; if both flags are true, the result is an empty MultiImage after two
    // bytes have been read.
    return multiimage;
  }
}

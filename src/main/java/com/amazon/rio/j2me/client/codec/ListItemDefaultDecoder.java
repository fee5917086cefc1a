/*
 * Rebuilds a ListItem from the stream: listItemId is read unconditionally, then each remaining
 * field is read only when its boolean flag is false. The desired and received counts are decoded
 * with the full int range as bounds. The nested product and offer records are handed to
 * BasicProductInfoDefaultDecoder and BasicOfferListingDefaultDecoder, which continue from the same
 * stream position.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ListItem;

import java.io.DataInputStream;
import java.io.IOException;

public final class ListItemDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final ListItem listitem = new ListItem();
    // The identifier is required, so no flag comes before it; the title's flag follows straight
    // after the identifier's bytes.
    listitem.listItemId = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    if(!dis.readBoolean()) {
      listitem.title = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.price = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.siteDomain = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.productUrl = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.priority = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      // desired and received each have their own flag, so either count can be absent while the
      // other is present.
      listitem.desired = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.received = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.comment = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.dataAdded = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.imageUrl = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      // Nested decoders are given null as the listener; the listener passed to this method is not
      // used either.
      listitem.basicProduct = BasicProductInfoDefaultDecoder.decode_2(dis, null);
    }
    if(!dis.readBoolean()) {
      listitem.basicOffer = BasicOfferListingDefaultDecoder.decode_2(dis, null);
    }
    return listitem;
  }
}

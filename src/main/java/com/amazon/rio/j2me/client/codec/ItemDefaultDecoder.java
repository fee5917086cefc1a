/*
 * Rebuilds an Item from a DataInputStream by reading its fields in a fixed order with no tags, so
 * the order here must match the order the sender wrote them. Each optional field is preceded by a
 * boolean that is true when the value is absent; quantity alone has no such flag. Nested merchant
 * data is handed to MerchantInfoDefaultDecoder.decode_2, which reads from the same stream
 * position.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Item;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class ItemDefaultDecoder implements Decoder {
  public final Object decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final Item item = new Item();
    // A true flag means the field was null when sent, so asin stays unset and no string bytes are
    // read for it.
    if(!dis.readBoolean()) {
      item.asin = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      item.title = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      item.status = (List<String>) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(dis, null);
    }
    if(!dis.readBoolean()) {
      item.itemId = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      item.lineItemId = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      item.price = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    // quantity is always present, so no flag is read here; reading one would shift every later
    // field by one byte.
    item.quantity = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(dis, null);
    if(!dis.readBoolean()) {
      item.merchantInfo = MerchantInfoDefaultDecoder.decode_2(dis, null);
    }
    if(!dis.readBoolean()) {
      item.imageUrl = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      item.binding = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    if(!dis.readBoolean()) {
      item.byLine = (String) DefaultDecoder.getStringInstance().decode(dis, null);
    }
    return item;
  }
}

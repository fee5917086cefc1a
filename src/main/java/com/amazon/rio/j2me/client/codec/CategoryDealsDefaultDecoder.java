/*
 * Decodes one CategoryDeals entry, the element decoder that the categorized-deals response uses
 * for its array. It reads a required CategoryResult, then an optional array of deals, each through
 * its own decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CategoryDeals;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CategoryDealsDefaultDecoder implements Decoder {
  public Object decode(final DataInputStream in, StreamedResponseListener callback) throws IOException {
    CategoryDeals output = new CategoryDeals();
    Decoder decoder;
    Object obj;

// Required field: CategoryInfo
    decoder = new com.amazon.rio.j2me.client.codec.CategoryResultDefaultDecoder();
    // A null listener is passed, so nested values are returned rather than streamed.
    obj = decoder.decode(in, null);

    output.setCategoryInfo((com.amazon.rio.j2me.client.services.mShop.CategoryResult) obj);

// Optional field: Deals
    boolean isNull = in.readBoolean();

    // When the flag is true, setDeals is not called.
    if (!isNull) {
      decoder = DefaultDecoder.getArrayInstance(new com.amazon.rio.j2me.client.codec.DealDefaultDecoder());
      obj = decoder.decode(in, null);

      output.setDeals((Vector) obj);
    }

    return output;
  }

}

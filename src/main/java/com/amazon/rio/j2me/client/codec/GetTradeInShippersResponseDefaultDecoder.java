/*
 * Decodes a GetTradeInShippersResponse that holds the list of valid shippers, read by the generic
 * array decoder with a per-element trade-in shipper decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetTradeInShippersResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class GetTradeInShippersResponseDefaultDecoder
        implements Decoder
{
   public GetTradeInShippersResponseDefaultDecoder() {}

   public Object decode(final DataInputStream in, final StreamedResponseListener callback)
           throws IOException
   {
      final GetTradeInShippersResponse record = new GetTradeInShippersResponse();
      Object obj;

      // The list is required, so no presence flag is read before the array bytes, and
      // setValidShippers is always called.
      obj = DefaultDecoder.getArrayInstance(new com.amazon.rio.j2me.client.codec.TradeInShipperDefaultDecoder()).decode(in, null);
      record.setValidShippers((Vector) obj);
      return record;
   }
}

/*
 * Writes a GetTradeInShippersRequest as a required address id string followed by an optional
 * Boolean that limits the result to free shippers.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetTradeInShippersRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class GetTradeInShippersRequestDefaultEncoder
        implements Encoder
{
   public GetTradeInShippersRequestDefaultEncoder() {}

   public void encode(final Object obj, final DataOutputStream out)
           throws IOException
   {
      final GetTradeInShippersRequest record = (GetTradeInShippersRequest) obj;
      Encoder enc;
      boolean flag;

      enc = DefaultEncoder.getStringInstance();
      enc.encode(record.getAddressId(), out);
      // A null value writes only true; otherwise false is written and the Boolean follows, so
      // FALSE becomes false then the encoded false.
      flag = (record.getFreeShippersOnly() == null);
      out.writeBoolean(flag);
      if (!flag) {
         enc = DefaultEncoder.getBooleanInstance();
         enc.encode(record.getFreeShippersOnly(), out);
      }

   }
}

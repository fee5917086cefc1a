/*
 * Decodes a GetTradeInListResponse whose one required field, the trade-in list, is read entirely
 * by the nested TradeInList decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetTradeInListResponse;
import com.amazon.rio.j2me.client.services.mShop.TradeInList;

import java.io.DataInputStream;
import java.io.IOException;

public class GetTradeInListResponseDefaultDecoder
        implements Decoder
{
   public GetTradeInListResponseDefaultDecoder() {}

   public Object decode(final DataInputStream in, final StreamedResponseListener callback)
           throws IOException
   {
      final GetTradeInListResponse record = new GetTradeInListResponse();
      Decoder dec;
      Object obj;

      // No presence flag is read here, so the stream must carry a list at this point; the caller's
      // listener is not forwarded, and null is passed instead.
      dec = new com.amazon.rio.j2me.client.codec.TradeInListDefaultDecoder();
      obj = dec.decode(in, null);
      record.setTradeInList((TradeInList) obj);
      return record;
   }
}

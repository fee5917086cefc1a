/*
 * Decodes a GetTradeInInfoResponse: first a required TradeInInfo read by its nested decoder, then
 * an optional list of condition descriptions keyed for lookup.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetTradeInInfoResponse;
import com.amazon.rio.j2me.client.services.mShop.TradeInInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class GetTradeInInfoResponseDefaultDecoder
        implements Decoder
{
   public GetTradeInInfoResponseDefaultDecoder() {}

   public Object decode(final DataInputStream in, final StreamedResponseListener callback)
           throws IOException
   {
      final GetTradeInInfoResponse record = new GetTradeInInfoResponse();
      Decoder dec;
      Object obj;
      boolean flag;

      // The info part has no presence flag and is read before the list flag, so its bytes must
      // come first in the stream.
      dec = new com.amazon.rio.j2me.client.codec.TradeInInfoDefaultDecoder();
      obj = dec.decode(in, null);
      record.setInfo((TradeInInfo) obj);
      // A true flag means the list is absent; otherwise the array decoder reads its elements using
      // the condition description decoder.
      flag = in.readBoolean();
      if (!flag) {
         obj = DefaultDecoder.getArrayInstance(new com.amazon.rio.j2me.client.codec.TradeInConditionDescDefaultDecoder()).decode(in, null);
         record.setConditionDescByKey((Vector) obj);
      }

      return record;
   }
}

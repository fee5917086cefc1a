/*
 * Writes a GetTradeInInfoRequest as a required ASIN string followed by an optional Boolean that
 * asks for return condition descriptions.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetTradeInInfoRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class GetTradeInInfoRequestDefaultEncoder
        implements Encoder
{
   public GetTradeInInfoRequestDefaultEncoder() {}

   public void encode(final Object obj, final DataOutputStream out)
           throws IOException
   {
      final GetTradeInInfoRequest record = (GetTradeInInfoRequest) obj;
      Encoder enc;
      boolean flag;

      // The ASIN is written without a presence flag, unlike the field that follows it.
      enc = DefaultEncoder.getStringInstance();
      enc.encode(record.getAsin(), out);
      // A null Boolean produces a single true; otherwise false is written, followed by the encoded
      // value, so TRUE becomes false then true.
      flag = (record.getReturnConditionDescriptions() == null);
      out.writeBoolean(flag);
      if (!flag) {
         enc = DefaultEncoder.getBooleanInstance();
         enc.encode(record.getReturnConditionDescriptions(), out);
      }

   }
}

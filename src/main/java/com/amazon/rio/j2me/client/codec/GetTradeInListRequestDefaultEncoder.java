/*
 * Encodes a GetTradeInListRequest by writing nothing, so the request adds no bytes to the stream.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetTradeInListRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class GetTradeInListRequestDefaultEncoder
        implements Encoder
{
   public GetTradeInListRequestDefaultEncoder() {}

   public void encode(final Object obj, final DataOutputStream out)
           throws IOException
   {
      // The cast still runs, so an argument of any other type throws ClassCastException.
      final GetTradeInListRequest record = (GetTradeInListRequest) obj;
   }
}

/*
 * Decodes a GetShovelersResponse that holds an optional list of shovelers, with each element read
 * by the home shoveler decoder through the generic array decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetShovelersResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class GetShovelersResponseDefaultDecoder
        implements Decoder
{
   public GetShovelersResponseDefaultDecoder() {}

   public Object decode(final DataInputStream in, final StreamedResponseListener callback)
           throws IOException
   {
      final GetShovelersResponse record = new GetShovelersResponse();
      Object obj;
      boolean flag;

      // A true flag means no list was written, so no array bytes are consumed and setShovelers is
      // never called.
      flag = in.readBoolean();
      if (!flag) {
         obj = DefaultDecoder.getArrayInstance(new com.amazon.rio.j2me.client.codec.HomeShovelerDefaultDecoder()).decode(in, null);
         record.setShovelers((Vector) obj);
      }

      return record;
   }
}

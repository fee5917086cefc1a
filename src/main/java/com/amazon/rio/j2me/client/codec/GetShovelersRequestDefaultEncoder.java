/*
 * Writes a GetShovelersRequest as one optional string: a boolean that is true when the selection
 * is null, then the string only when it is present.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetShovelersRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class GetShovelersRequestDefaultEncoder
        implements Encoder
{
   public GetShovelersRequestDefaultEncoder() {}

   public void encode(final Object obj, final DataOutputStream out)
           throws IOException
   {
      final GetShovelersRequest record = (GetShovelersRequest) obj;
      boolean flag;

      // The flag marks absence, which is the same convention the decoders here use when they skip
      // a field after reading true.
      flag = (record.getShovelerSelection() == null);
      out.writeBoolean(flag);
      if (!flag) {
         Encoder enc;

         enc = DefaultEncoder.getStringInstance();
         enc.encode(record.getShovelerSelection(), out);
      }

   }
}

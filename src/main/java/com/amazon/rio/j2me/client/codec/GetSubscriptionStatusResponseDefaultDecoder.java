/*
 * Decodes a GetSubscriptionStatusResponse that contains only a required subscription status, read
 * with the shared enum decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetSubscriptionStatusResponse;

import java.io.DataInputStream;
import java.io.IOException;

public class GetSubscriptionStatusResponseDefaultDecoder
        implements Decoder
{
   public GetSubscriptionStatusResponseDefaultDecoder() {}

   public Object decode(final DataInputStream in, final StreamedResponseListener callback)
           throws IOException
   {
      final GetSubscriptionStatusResponse record = new GetSubscriptionStatusResponse();
      Object obj;

      // No presence flag is read first, and the argument 6 goes to getEnumInstance as it stands;
      // the result is cast to Integer, so any other returned type throws ClassCastException.
      obj = DefaultDecoder.getEnumInstance(6).decode(in, null);
      record.setSubscriptionStatus((Integer) obj);
      return record;
   }
}

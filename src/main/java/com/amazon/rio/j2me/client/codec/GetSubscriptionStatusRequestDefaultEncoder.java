/*
 * Writes a GetSubscriptionStatusRequest as its subscription plan, a required int sent through the
 * shared enum encoder with no presence flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetSubscriptionStatusRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class GetSubscriptionStatusRequestDefaultEncoder
        implements Encoder
{
   public GetSubscriptionStatusRequestDefaultEncoder() {}

   public void encode(final Object obj, final DataOutputStream out)
           throws IOException
   {
      final GetSubscriptionStatusRequest record = (GetSubscriptionStatusRequest) obj;
      Encoder enc;

      // The argument 1 is passed to getEnumInstance unchanged, and the int is boxed because
      // encoders take an Object.
      enc = DefaultEncoder.getEnumInstance(1);
      enc.encode(new Integer(record.getSubscriptionPlan()), out);
   }
}

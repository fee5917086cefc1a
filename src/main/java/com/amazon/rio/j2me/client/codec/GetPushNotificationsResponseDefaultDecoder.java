/*
 * Decodes a GetPushNotificationsResponse whose only field, the subscriptions list, is read by a
 * generic array decoder wrapped around the per-element notification subscription decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GetPushNotificationsResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class GetPushNotificationsResponseDefaultDecoder
        implements Decoder
{
   public GetPushNotificationsResponseDefaultDecoder() {}

   public Object decode(final DataInputStream in, final StreamedResponseListener callback)
           throws IOException
   {
      final GetPushNotificationsResponse record = new GetPushNotificationsResponse();
      Object obj;

      // No presence flag comes before this array, so setSubscriptions is called on every
      // successful decode.
      obj = DefaultDecoder.getArrayInstance(new com.amazon.rio.j2me.client.codec.NotificationSubscriptionDefaultDecoder()).decode(in, null);
      record.setSubscriptions((Vector) obj);
      return record;
   }
}

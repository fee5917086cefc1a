/*
 * Decodes a Notification: an optional title, then a required message string and a required
 * enum-coded type. decode_2 holds the logic, and the typed decode method serves the
 * Decoder<Notification> interface. LoginResponseDefaultDecoder calls decode_2 directly.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Notification;

import java.io.DataInputStream;
import java.io.IOException;

public final class NotificationDefaultDecoder implements Decoder<Notification> {
  public final Notification decode(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    return NotificationDefaultDecoder.decode_2(dis, streamedResponseListener);
  }

  public static Notification decode_2(final DataInputStream dis, final StreamedResponseListener streamedResponseListener) throws IOException {
    final Notification notification = new Notification();
    if(!dis.readBoolean()) {
      java.lang.String title = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
      notification.title = title;
    }
    // Only title has a flag; message and type are always read, so the flag byte is followed by the
    // title when one is present and otherwise by the message.
    java.lang.String message = (java.lang.String) DefaultDecoder.getStringInstance().decode(dis, null);
    notification.message = message;
    java.lang.Integer type = (java.lang.Integer) DefaultDecoder.getEnumInstance(5).decode(dis, null);
    notification.type = type;
    return notification;
  }
}

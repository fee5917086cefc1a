/*
 * Writes a DeviceEvent as its name string, which has no presence flag, then a boolean that is true
 * when the value is null; only when that boolean is false does the value string follow.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.DeviceEvent;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type DeviceEvent: its name, then its optional value */
public final class DeviceEventDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final DeviceEvent record = (DeviceEvent) obj;
        DefaultEncoder.getStringInstance().encode(record.name, out);
        out.writeBoolean(record.value == null);
        if (record.value != null) {
            DefaultEncoder.getStringInstance().encode(record.value, out);
        }
    }
}

package com.amazon.rio.j2me.client.codec;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type RegistrySettings, a record without fields: nothing is written */
public final class RegistrySettingsDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
    }
}

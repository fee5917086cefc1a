/*
 * Encodes an UpdateListRequest as the list id string, then the list type string, then its settings
 * through a RegistrySettings encoder. No null flags are written between these values.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.UpdateListRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class UpdateListRequestDefaultEncoder implements Encoder {

    public void encode(Object obj, DataOutputStream dataOutput) throws IOException {

        UpdateListRequest obj1 = (UpdateListRequest) obj;
        Encoder encoder = null;

        encoder = DefaultEncoder.getStringInstance();
        encoder.encode(obj1.getListId(), dataOutput);

        encoder = DefaultEncoder.getStringInstance();
        encoder.encode(obj1.getListType(), dataOutput);

        // A new settings encoder is built on each call instead of being fetched from
        // DefaultEncoder.
        encoder = new RegistrySettingsDefaultEncoder();
        encoder.encode(obj1.getSettings(), dataOutput);
    }
}

/*
 * Serialises a GroupRequest as its group id alone, using the default string encoding.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.GroupRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class GroupRequestDefaultEncoder implements Encoder {
    public void encode(Object instance, DataOutputStream output) throws IOException {
        GroupRequest object = (GroupRequest)instance;
        
                         // No null flag precedes the id, so a reader must expect exactly one
                         // string here.
                         Encoder encoder = DefaultEncoder.getStringInstance();
             encoder.encode(object.getGroupId(), output);
    }
}

/*
 * Serializes a MoveListItemsRequest as three strings (source list id, destination list id and list
 * type) followed by an array of item id strings. None of these fields has a null marker, so the
 * reader expects every one of them.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.MoveListItemsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class MoveListItemsRequestDefaultEncoder
    implements Encoder {
    public void encode(Object myObject, DataOutputStream oos) throws IOException {
        final MoveListItemsRequest impl = (MoveListItemsRequest)myObject;
    Encoder toUse;
        toUse = DefaultEncoder.getStringInstance();
        toUse.encode(impl.getSourceListId(), oos);
      toUse = DefaultEncoder.getStringInstance();
        toUse.encode(impl.getDestListId(), oos);
      toUse = DefaultEncoder.getStringInstance();
        toUse.encode(impl.getListType(), oos);
      // The array encoder wraps a string encoder and applies it to each item id.
      toUse = DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance());
        toUse.encode(impl.getItemIds(), oos);
    }
}

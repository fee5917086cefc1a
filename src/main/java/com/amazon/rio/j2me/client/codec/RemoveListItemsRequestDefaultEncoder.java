/*
 * Writes a remove-list-items request as one array of list items, each encoded by
 * RequestListItemDefaultEncoder. The items array has no presence flag, so it is handed to the
 * array encoder as it stands.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RemoveListItemsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RemoveListItemsRequestDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        encode((RemoveListItemsRequest) obj, dataOutputStream);
    }

    public static void encode(RemoveListItemsRequest removeListItemsRequest, DataOutputStream dataOutputStream) throws IOException {
        DefaultEncoder.getArrayInstance(new RequestListItemDefaultEncoder()).encode(removeListItemsRequest.items, dataOutputStream);
    }
}

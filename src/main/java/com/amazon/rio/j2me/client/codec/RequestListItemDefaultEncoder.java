/*
 * Writes one list item for a request: the list-type string, an optional subtype, then the asin,
 * list-item id and list id strings. The subtype is preceded by true when it is null; otherwise
 * false is written, followed by its enum value. The three trailing strings have no presence flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.RequestListItem;

import java.io.DataOutputStream;
import java.io.IOException;

public final class RequestListItemDefaultEncoder implements Encoder {
    public final void encode(Object obj, DataOutputStream dataOutputStream) throws IOException {
        RequestListItem requestListItem = (RequestListItem) obj;
        DefaultEncoder.getStringInstance().encode(requestListItem.listType, dataOutputStream);
        if (requestListItem.subtype == null) {
            dataOutputStream.writeBoolean(true);
        } else {
            dataOutputStream.writeBoolean(false);
            DefaultEncoder.getEnumInstance(2).encode(requestListItem.subtype, dataOutputStream);
        }
        DefaultEncoder.getStringInstance().encode(requestListItem.asin, dataOutputStream);
        DefaultEncoder.getStringInstance().encode(requestListItem.listItemId, dataOutputStream);
        DefaultEncoder.getStringInstance().encode(requestListItem.listId, dataOutputStream);
    }
}

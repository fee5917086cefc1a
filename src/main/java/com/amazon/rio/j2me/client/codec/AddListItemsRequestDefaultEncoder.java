package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AddListItemsRequest;

import java.io.DataOutputStream;

/**
 * This class implements the Encoder interface for AddListItemsRequest.
 */
public final class AddListItemsRequestDefaultEncoder implements Encoder {

    /**
     * {@inheritDoc}
     */
    public void encode(Object in, DataOutputStream out) throws java.io.IOException {
        // Any object that is not an AddListItemsRequest fails here with a ClassCastException.
        encode((AddListItemsRequest) in, out);
    }

    /**
     * This method encodes the given AddListItemsRequest instance into the specified ouput stream.
     */
    public static void encode(AddListItemsRequest bean, DataOutputStream out) throws java.io.IOException {
        // items is written first, with no presence flag.
        final Encoder itemsEncoder = DefaultEncoder.getArrayInstance(new RequestListItemDefaultEncoder());
        itemsEncoder.encode(bean.items, out);

        // Optional field returnAddedItems.
        out.writeBoolean((bean.returnAddedItems == null));
        if (bean.returnAddedItems != null) {
            // A true flag means absent, and only a non-null value follows its flag. The reader
            // must check the flag before reading.
            final Encoder returnAddedItemsEncoder = DefaultEncoder.getBooleanInstance();
            returnAddedItemsEncoder.encode(bean.returnAddedItems, out);
        }

    }
    
}

/*
 * Decodes the response to adding list items, where every field is optional. The fields are an
 * affected registry decoded by ListListDefaultDecoder, a list of added items decoded one by one by
 * ListItemDefaultDecoder, and an Integer error code from the enum decoder. Each is preceded by a
 * boolean from readBoolean, and false means the value follows. With all three flags true, the call
 * reads exactly three booleans and returns a bean with no field set.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AddListItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.ListItem;
import com.amazon.rio.j2me.client.services.mShop.ListList;

import java.io.DataInputStream;

/**
 * This class implements the Decoder interface for AddListItemsResponse.
 */
public final class AddListItemsResponseDefaultDecoder implements Decoder {

    /**
     * {@inheritDoc}
     */
    public Object decode(DataInputStream in, StreamedResponseListener listener)
            throws java.io.IOException {
        // Delegates so that typed callers can call decode_2 and get an AddListItemsResponse
        // without a cast.
        return decode_2(in, listener);
    }

    /**
     * This method returns a instance of AddListItemsResponse.
     */
    public static AddListItemsResponse decode_2(DataInputStream in,
            StreamedResponseListener listener)
            throws java.io.IOException {
        final AddListItemsResponse bean = new AddListItemsResponse();
        
        // Optional field: affectedRegistry
        if (!in.readBoolean()) {
            final Decoder affectedRegistryDecoder = new ListListDefaultDecoder();
            final ListList affectedRegistry = (ListList) affectedRegistryDecoder.decode(in, null);
            bean.affectedRegistry = affectedRegistry;
        }
        
        // Optional field: addedItems
        if (!in.readBoolean()) {
            // The list sits behind its own flag, so an absent list (flag true) is told apart from
            // a present one before the array decoder runs.
            final Decoder addedItemsDecoder = DefaultDecoder.getArrayInstance(new ListItemDefaultDecoder());
            final java.util.List<ListItem> addedItems = (java.util.List<ListItem>) addedItemsDecoder.decode(in, null);
            bean.addedItems = addedItems;
        }
        
        // Optional field: errorCode
        if (!in.readBoolean()) {
            // The result is kept as a plain Integer; no mapping to names is done here.
            final Decoder errorCodeDecoder = DefaultDecoder.getEnumInstance(2);
            final Integer errorCode = (Integer) errorCodeDecoder.decode(in, null);
            bean.errorCode = errorCode;
        }
        
        return bean;
    }
    
}

/*
 * Builds a GroupCell from a DataInputStream by reading the group id, name and link label as
 * strings, then a nested category cell, in that fixed order. No null flags are read, so each of
 * the four values must be present in the stream. The bytes must arrive in exactly the order the
 * producer wrote them.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CategoryCell;
import com.amazon.rio.j2me.client.services.mShop.GroupCell;

import java.io.DataInputStream;
import java.io.IOException;

public class GroupCellDefaultDecoder implements Decoder {
    public Object decode(DataInputStream input, StreamedResponseListener listener) throws IOException {
        final GroupCell object = new com.amazon.rio.j2me.client.services.mShop.GroupCell();
       
                         // The three string fields share the default string decoder, and each call
                         // consumes the next string from the stream, so swapping the setter order
                         // would put values into the wrong fields.
                         Decoder decoder = DefaultDecoder.getStringInstance();
             Object item = decoder.decode(input, null);
                        
            object.setGroupId((java.lang.String)item);
        
                         decoder = DefaultDecoder.getStringInstance();
             item = decoder.decode(input, null);
                        
            object.setName((java.lang.String)item);
        
                         decoder = DefaultDecoder.getStringInstance();
             item = decoder.decode(input, null);
                        
            object.setLinkLabel((java.lang.String)item);
        
                                    // The category cell is decoded by its own decoder from the
                                    // same stream, so it consumes the bytes that follow the link
                                    // label and must come last.
                                    decoder = new CategoryCellDefaultDecoder();
                        item = decoder.decode(input, null);
                        
            object.setSampleCategory((CategoryCell)item);
        
        return object;
    }
}

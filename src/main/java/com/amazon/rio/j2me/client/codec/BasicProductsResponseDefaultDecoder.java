/*
 * Reads a BasicProductsResponse, which holds one optional list of SearchResult entries introduced
 * by a presence flag.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BasicProductsResponse;
import com.amazon.rio.j2me.client.services.mShop.SearchResult;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/* Decoder for object type BasicProductsResponse */
public final class BasicProductsResponseDefaultDecoder implements Decoder {
    
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {
        return decode_2(in, asyncResponseListener);
    }
    
    public static BasicProductsResponse decode_2(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final BasicProductsResponse result = new BasicProductsResponse();

        boolean readOptionality;
        
        // When the flag is true, no list is read and products keeps its initial value.
        readOptionality = in.readBoolean();
        if (!readOptionality) {
            // The array decoder reads each element with a SearchResultDefaultDecoder and leaves
            // the shared stream positioned after the whole list.
            final List<SearchResult> valueList_products = (List<SearchResult>) DefaultDecoder.getArrayInstance(new SearchResultDefaultDecoder()).decode(in, null);
            result.products = valueList_products;
        }    

        return result;
    }
}

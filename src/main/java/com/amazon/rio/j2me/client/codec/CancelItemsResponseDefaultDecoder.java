/*
 * Reads a CancelItemsResponse as a required AccountOrder, then a required list of shipping speeds,
 * then a required list of error strings, with no presence flags. Unlike the raw decoders beside
 * it, this class is typed to CancelItemsResponse, so decode returns that type directly instead of
 * Object.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AccountOrder;
import com.amazon.rio.j2me.client.services.mShop.CancelItemsResponse;
import com.amazon.rio.j2me.client.services.mShop.ShippingSpeed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/* Decoder for object type CancelItemsResponse */
public final class CancelItemsResponseDefaultDecoder implements Decoder<CancelItemsResponse> {
    
    @Override
    public final CancelItemsResponse decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {
        return decode_2(in, asyncResponseListener);
    }
    
    public static CancelItemsResponse decode_2(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final CancelItemsResponse result = new CancelItemsResponse();

        final AccountOrder value_accountOrder = new AccountOrderDefaultDecoder().decode_2(in, null);
        result.accountOrder = value_accountOrder;

        final List<ShippingSpeed> valueList_shippingSpeed = (List<ShippingSpeed>) DefaultDecoder.getArrayInstance(new ShippingSpeedDefaultDecoder()).decode(in, null);
        result.shippingSpeed = valueList_shippingSpeed;

        // The error list has no presence flag, so it is read on every call, and whatever the array
        // decoder produces for zero errors is stored as is.
        final List<String> valueList_error = (List<String>) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
        result.error = valueList_error;    

        return result;
    }
}

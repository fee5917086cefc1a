package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ClearListRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes listId then listType as required strings with no presence flag, so the reader must take
 * them in this order.
 */
public class ClearListRequestDefaultEncoder implements Encoder<ClearListRequest> {

    /**
     * Encodes an instance of ClearListRequest in the DataOutputStream
     *
     * @param obj Record object to encode
     * @param dos DataOutputStream in which the object should be encoded
     * @throws IOException if an error occured trying to encode the record
     */
    @Override
    public void encode(ClearListRequest obj, DataOutputStream dos) throws IOException {
        ClearListRequest record = obj;

        DefaultEncoder.getStringInstance().encode(record.getListId(), dos);
        DefaultEncoder.getStringInstance().encode(record.getListType(), dos);
    }
}

package com.amazon.rio.j2me.client.services.mShop;

import com.amazon.rio.j2me.client.services.ResponseListener;
import com.amazon.rio.j2me.client.services.ServiceCall;

public interface HomeGridResponseListener extends ResponseListener {

    /**
     * Gives the array size reported by the decoder, before any cells are delivered.
     */
    public abstract void aboutToReceiveArrayOfSize(int size, ServiceCall serviceCall_);

    /**
     * The index is the first element of the decoder's path for this cell.
     */
    public abstract void receivedGenericCell(GenericCell item, int index, ServiceCall serviceCall_);

    /**
     * Callback to indicate that all data of the reply has been received.
     */
    public abstract void completed(ServiceCall serviceCall_);

}

/*
 * Casts the argument to InitiateTradeInOrderRequest, which throws ClassCastException for any other
 * type, and writes no bytes, so this request adds nothing to the stream.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.InitiateTradeInOrderRequest;

import java.io.IOException;

@SuppressWarnings("unused")
public class InitiateTradeInOrderRequestDefaultEncoder implements Encoder {
    //constructor
    public InitiateTradeInOrderRequestDefaultEncoder(){}
    
    //public methods
    public void encode(java.lang.Object obj,
            java.io.DataOutputStream output) throws IOException {
        InitiateTradeInOrderRequest elt = (InitiateTradeInOrderRequest)obj;
    }
}

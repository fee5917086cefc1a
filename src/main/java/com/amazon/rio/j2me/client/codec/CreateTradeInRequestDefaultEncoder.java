/*
 * Serializes a CreateTradeInRequest by delegating its order options to a
 * TradeInOrderOptionsDefaultEncoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.CreateTradeInRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class CreateTradeInRequestDefaultEncoder implements Encoder {
    
    

    @Override
    public void encode(Object obj, DataOutputStream dos) throws IOException {
                CreateTradeInRequest record = (CreateTradeInRequest) obj;
        {
            
            // No null flag is written, so the nested encoder receives the options object as it is,
            // even when it is null.
            Encoder enc;
                    enc = new TradeInOrderOptionsDefaultEncoder();
            enc.encode(record.getOrderOptions(), dos);
        }
    }
}

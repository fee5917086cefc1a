/*
 * Serializes a ConfigRequest by writing only its config name onto the given stream, using the
 * shared string encoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ConfigRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class ConfigRequestDefaultEncoder implements Encoder {
    
    

    @Override
    public void encode(Object obj, DataOutputStream dos) throws IOException {
                ConfigRequest record = (ConfigRequest) obj;
        {
            
            Encoder enc;
                    enc = DefaultEncoder.getStringInstance();
            // No null flag precedes the name, so the reader must take the string directly.
            enc.encode(record.getConfigName(), dos);
        }
    }
}

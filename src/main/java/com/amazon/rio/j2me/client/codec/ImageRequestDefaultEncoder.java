/*
 * Writes an ImageRequest as three optional strings in a fixed order: image name, asin, then client
 * id. Each field is preceded by a boolean that is true when the value is null, and the string
 * follows only when that flag is false. A reader must check each flag before it tries to read the
 * string that may follow.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ImageRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class ImageRequestDefaultEncoder implements Encoder {
    public void encode(Object instance, DataOutputStream output) throws IOException {
        ImageRequest object = (ImageRequest)instance;
        boolean isNull;
        
                            // The flag is computed per field and reused for each one, so it must
                            // be reset before every write.
                            if (object.getImageName() == null) {
                    isNull = true;
                } else {
                    isNull = false;
                }
                // The flag goes out before the value so a decoder knows whether a string follows;
                // a null image name yields one true boolean and no string bytes.
                output.writeBoolean(isNull);
                if (!isNull) {
                              Encoder encoder = DefaultEncoder.getStringInstance();
                     encoder.encode(object.getImageName(), output);
                }
            
                            if (object.getAsin() == null) {
                    isNull = true;
                } else {
                    isNull = false;
                }
                output.writeBoolean(isNull);
                if (!isNull) {
                              Encoder encoder = DefaultEncoder.getStringInstance();
                     encoder.encode(object.getAsin(), output);
                }
            
                            // The client id is written last, so a reader must take it after the
                            // image name and asin blocks.
                            if (object.getClientId() == null) {
                    isNull = true;
                } else {
                    isNull = false;
                }
                output.writeBoolean(isNull);
                if (!isNull) {
                              Encoder encoder = DefaultEncoder.getStringInstance();
                     encoder.encode(object.getClientId(), output);
                }
            
    }
}

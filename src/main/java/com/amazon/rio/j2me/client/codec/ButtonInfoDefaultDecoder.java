/*
 * Reads a ButtonInfo as two optional parts, the button's HyperText label and its UniversalLink
 * action. Each part sits behind a boolean that is true when the part is missing.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ButtonInfo;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.UniversalLink;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type ButtonInfo */
public final class ButtonInfoDefaultDecoder implements Decoder {
    
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {
        return decode_2(in, asyncResponseListener);
    }
    
    public static ButtonInfo decode_2(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final ButtonInfo result = new ButtonInfo();

        boolean readOptionality;
        
        // The text flag must be read before the action flag. When the text is present, its
        // HyperText bytes sit between the two flags.
        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final HyperText value_buttonText = new HyperTextDefaultDecoder().decode_2(in, null);
            result.buttonText = value_buttonText;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final UniversalLink value_buttonAction = new UniversalLinkDefaultDecoder().decode_2(in, null);
            result.buttonAction = value_buttonAction;
        }    

        return result;
    }
}

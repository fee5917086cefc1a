/*
 * Reads one BadgeInfo from the response stream as three optional parts in a fixed order: a
 * prominent rich message, a detailed rich message, then a badge. Each part is introduced by a
 * boolean flag, and when the part is present its bytes are handed to a nested decoder on the same
 * stream.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Badge;
import com.amazon.rio.j2me.client.services.mShop.BadgeInfo;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type BadgeInfo */
public final class BadgeInfoDefaultDecoder implements Decoder {
    
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {
        // Forwards to the typed static reader, so a caller holding only the untyped Decoder
        // interface gets the same BadgeInfo, returned as Object.
        return decode_2(in, asyncResponseListener);
    }
    
    public static BadgeInfo decode_2(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final BadgeInfo result = new BadgeInfo();

        boolean readOptionality;
        
        readOptionality = in.readBoolean();
        // The flag means "absent": true leaves prominentMessage unset and reads nothing more for
        // it, while false means a RichMessage is encoded right after the flag.
        if (!readOptionality) {
            final RichMessage value_prominentMessage = new RichMessageDefaultDecoder().decode_2(in, null);
            result.prominentMessage = value_prominentMessage;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final RichMessage value_detailedMessage = new RichMessageDefaultDecoder().decode_2(in, null);
            result.detailedMessage = value_detailedMessage;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final Badge value_badge = new BadgeDefaultDecoder().decode_2(in, null);
            result.badge = value_badge;
        }    

        return result;
    }
}

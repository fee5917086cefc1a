/*
 * Reads a CartItems block: a required list of cart items and a subtotal string, then seven
 * optional parts, each behind a boolean that is true when the part is absent. The item list is
 * read by the array decoder with a CartItemDefaultDecoder for each entry. The optional parts are
 * read on the same stream by the string, RichMessage, UniversalLink, ButtonInfo and
 * interstitial-info decoders.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ButtonInfo;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;
import com.amazon.rio.j2me.client.services.mShop.InterstitialCartItemsInfo;
import com.amazon.rio.j2me.client.services.mShop.RichMessage;
import com.amazon.rio.j2me.client.services.mShop.UniversalLink;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/* Decoder for object type CartItems */
public final class CartItemsDefaultDecoder implements Decoder {
    
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {
        return decode_2(in, asyncResponseListener);
    }
    
    public static CartItems decode_2(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final CartItems result = new CartItems();

        // The item list comes before the subtotal. The cast to List<CartItem> is unchecked, so the
        // element types depend only on the element decoder supplied.
        final List<CartItem> valueList_cartItem = (List<CartItem>) DefaultDecoder.getArrayInstance(new CartItemDefaultDecoder()).decode(in, null);
        result.cartItem = valueList_cartItem;

        final String value_subtotal = (String) DefaultDecoder.getStringInstance().decode(in, null);
        result.subtotal = value_subtotal;

        boolean readOptionality;
        
        // Each optional list is gated as a whole: true skips the list entirely, while false means
        // the full array follows.
        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final List<String> valueList_messages = (List<String>) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
            result.messages = valueList_messages;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final List<RichMessage> valueList_alertMessages = (List<RichMessage>) DefaultDecoder.getArrayInstance(new RichMessageDefaultDecoder()).decode(in, null);
            result.alertMessages = valueList_alertMessages;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            // Alert messages arrive as two separate optional lists, short then detailed, decoded
            // the same way, so only their position on the stream separates them.
            final List<RichMessage> valueList_alertMessagesDetailed = (List<RichMessage>) DefaultDecoder.getArrayInstance(new RichMessageDefaultDecoder()).decode(in, null);
            result.alertMessagesDetailed = valueList_alertMessagesDetailed;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_pointsTotal = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.pointsTotal = value_pointsTotal;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final UniversalLink value_cartButtonUri = new UniversalLinkDefaultDecoder().decode_2(in, null);
            result.cartButtonUri = value_cartButtonUri;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final ButtonInfo value_alternateCartButton = new ButtonInfoDefaultDecoder().decode_2(in, null);
            result.alternateCartButton = value_alternateCartButton;
        }

        // The interstitial info is the last field read. Once it is consumed, the stream is
        // positioned just past this CartItems block.
        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final InterstitialCartItemsInfo value_interstitialCartInfo = new InterstitialCartItemsInfoDefaultDecoder().decode_2(in, null);
            result.interstitialCartInfo = value_interstitialCartInfo;
        }    

        return result;
    }
}

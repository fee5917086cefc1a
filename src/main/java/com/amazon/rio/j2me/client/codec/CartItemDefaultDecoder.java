/*
 * Reads one CartItem in the writer's field order. Eight fields are read unconditionally: item id,
 * offer id, asin, title, price, quantity, and the saved and quantity-editable booleans. Every
 * other field is preceded by a boolean that is true when it was omitted. Merchant info and badge
 * are read by their own decoders on the same stream.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.Badge;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/* Decoder for object type CartItem */
public final class CartItemDefaultDecoder implements Decoder {
    
    /**
     * This decoder has no static typed reader, so callers use it through the Decoder interface, as
     * CartItemsDefaultDecoder does for its item list.
     */
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final CartItem result = new CartItem();

        // The four identifying strings come first with no presence flags, and reading one too few
        // or too many shifts every later field.
        final String value_itemId = (String) DefaultDecoder.getStringInstance().decode(in, null);
result.itemId = value_itemId;

final String value_offerId = (String) DefaultDecoder.getStringInstance().decode(in, null);
result.offerId = value_offerId;

final String value_asin = (String) DefaultDecoder.getStringInstance().decode(in, null);
result.asin = value_asin;

final String value_title = (String) DefaultDecoder.getStringInstance().decode(in, null);
result.title = value_title;

boolean readOptionality;

// A true flag leaves shortDescription unset and consumes nothing more for it; false means the
// string is encoded next.
readOptionality = in.readBoolean();
if (!readOptionality) {
    final String value_shortDescription = (String) DefaultDecoder.getStringInstance().decode(in, null);
    result.shortDescription = value_shortDescription;
    }

final String value_price = (String) DefaultDecoder.getStringInstance().decode(in, null);
result.price = value_price;

// Quantity is a required integer with full-range bounds, read between the required price and the
// optional messages.
final Integer value_quantity = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in, null);
result.quantity = value_quantity;

readOptionality = in.readBoolean();
if (!readOptionality) {
    // The messages list is optional as a whole. When it is present, the array decoder reads its
    // strings with the string decoder.
    final List<String> valueList_messages = (List<String>) DefaultDecoder.getArrayInstance(DefaultDecoder.getStringInstance()).decode(in, null);
    result.messages = valueList_messages;
    }

final Boolean value_isSavedItem = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
result.isSavedItem = value_isSavedItem;

final Boolean value_isQuantityEditable = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
result.isQuantityEditable = value_isQuantityEditable;

readOptionality = in.readBoolean();
if (!readOptionality) {
    final String value_points = (String) DefaultDecoder.getStringInstance().decode(in, null);
    result.points = value_points;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    // msToExpiry is an optional integer. When its flag is false, the next bytes are the integer,
    // requested with the full int range.
    final Integer value_msToExpiry = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in, null);
    result.msToExpiry = value_msToExpiry;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    final String value_imageUrl = (String) DefaultDecoder.getStringInstance().decode(in, null);
    result.imageUrl = value_imageUrl;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    final String value_byLine = (String) DefaultDecoder.getStringInstance().decode(in, null);
    result.byLine = value_byLine;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    final String value_shippingCharge = (String) DefaultDecoder.getStringInstance().decode(in, null);
    result.shippingCharge = value_shippingCharge;
    }

// Here both shipping booleans are optional, each behind its own flag, and the prime flag comes
// before the super saver flag. In BasicOfferListing both are required and appear in the reverse
// order.
readOptionality = in.readBoolean();
if (!readOptionality) {
    final Boolean value_deprecatedEligibleForPrimeShipping = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
    result.deprecatedEligibleForPrimeShipping = value_deprecatedEligibleForPrimeShipping;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    final Boolean value_eligibleForSuperSaverShipping = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
    result.eligibleForSuperSaverShipping = value_eligibleForSuperSaverShipping;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    final String value_binding = (String) DefaultDecoder.getStringInstance().decode(in, null);
    result.binding = value_binding;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    // Merchant info is optional here, though BasicOfferListing reads it unconditionally.
    final MerchantInfo value_merchantInfo = new MerchantInfoDefaultDecoder().decode_2(in, null);
    result.merchantInfo = value_merchantInfo;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    final Badge value_badge = new BadgeDefaultDecoder().decode_2(in, null);
    result.badge = value_badge;
    }

readOptionality = in.readBoolean();
if (!readOptionality) {
    final Boolean value_isMinimumThresholdRequired = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
    result.isMinimumThresholdRequired = value_isMinimumThresholdRequired;
    }    

// Returns a new CartItem, typed as Object by the raw Decoder interface, so callers must cast it.
return result;
}
}

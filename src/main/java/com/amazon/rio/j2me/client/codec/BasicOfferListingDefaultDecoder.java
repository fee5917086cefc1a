/*
 * Reads one BasicOfferListing from the response stream, one field at a time in the order the
 * writer emitted them. Required fields are read directly. Each optional field is preceded by a
 * boolean that is true when the field was left out. Nested objects are read by their own decoders
 * from the same stream before control returns here: merchant info, shipping offer, special offer,
 * price per unit and badge info.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BadgeInfo;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.HyperText;
import com.amazon.rio.j2me.client.services.mShop.MerchantInfo;
import com.amazon.rio.j2me.client.services.mShop.PricePerUnit;
import com.amazon.rio.j2me.client.services.mShop.ShippingOffer;
import com.amazon.rio.j2me.client.services.mShop.SpecialOffer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/* Decoder for object type BasicOfferListing */
public final class BasicOfferListingDefaultDecoder implements Decoder {
    
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {
        // This is the untyped entry point, used when the decoder is held as a plain Decoder, for
        // example as an array element decoder; it only delegates.
        return decode_2(in, asyncResponseListener);
    }
    
    public static BasicOfferListing decode_2(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final BasicOfferListing result = new BasicOfferListing();

        // Required fields carry no presence flag, so the offer id's string bytes start at the
        // current stream position. Moving, adding or dropping any read here shifts every later
        // field.
        final String value_offerId = (String) DefaultDecoder.getStringInstance().decode(in, null);
        result.offerId = value_offerId;

        final MerchantInfo value_merchantInfo = new MerchantInfoDefaultDecoder().decode_2(in, null);
        result.merchantInfo = value_merchantInfo;

        final String value_condition = (String) DefaultDecoder.getStringInstance().decode(in, null);
        result.condition = value_condition;

        final String value_conditionType = (String) DefaultDecoder.getStringInstance().decode(in, null);
        result.conditionType = value_conditionType;

        final String value_price = (String) DefaultDecoder.getStringInstance().decode(in, null);
        result.price = value_price;

        boolean readOptionality;
        
        // Presence flags read as "is null": true skips priceMessage and moves straight on to
        // priceViolatesMap, while false means a string comes first and is consumed before
        // priceViolatesMap.
        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_priceMessage = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.priceMessage = value_priceMessage;
        }

        final Boolean value_priceViolatesMap = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        result.priceViolatesMap = value_priceViolatesMap;

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_priceSavings = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.priceSavings = value_priceSavings;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            // The percentage is requested with the full int range, the same bounds used for the
            // other unrestricted integers in these decoders.
            final Integer value_percentSavings = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in, null);
            result.percentSavings = value_percentSavings;
        }

        final Boolean value_giftWrapAvailable = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        result.giftWrapAvailable = value_giftWrapAvailable;

        final Boolean value_eligibleForSuperSaverShipping = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        result.eligibleForSuperSaverShipping = value_eligibleForSuperSaverShipping;

        final Boolean value_deprecatedEligibleForPrimeShipping = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
        result.deprecatedEligibleForPrimeShipping = value_deprecatedEligibleForPrimeShipping;

        // The availability condition comes back as an Integer from an enum decoder built with
        // argument 3, while BasicProductInfo builds its own with 5.
        final Integer value_availabilityCondition = (Integer) DefaultDecoder.getEnumInstance(3).decode(in, null);
        result.availabilityCondition = value_availabilityCondition;

        // This list is required and has no presence flag. The array decoder reads every entry with
        // a HyperTextDefaultDecoder, then hands back the whole list.
        final List<HyperText> valueList_availabilityMessages = (List<HyperText>) DefaultDecoder.getArrayInstance(new HyperTextDefaultDecoder()).decode(in, null);
        result.availabilityMessages = valueList_availabilityMessages;

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final ShippingOffer value_shippingOffer = new ShippingOfferDefaultDecoder().decode_2(in, null);
            result.shippingOffer = value_shippingOffer;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final SpecialOffer value_specialOffer = new SpecialOfferDefaultDecoder().decode_2(in, null);
            result.specialOffer = value_specialOffer;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_fulfilledBy = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.fulfilledBy = value_fulfilledBy;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_points = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.points = value_points;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final PricePerUnit value_pricePerUnit = new PricePerUnitDefaultDecoder().decode_2(in, null);
            result.pricePerUnit = value_pricePerUnit;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final BadgeInfo value_badgeInfo = new BadgeInfoDefaultDecoder().decode_2(in, null);
            result.badgeInfo = value_badgeInfo;
        }    

        // Each call builds a new listing. Optional fields whose flag was true keep whatever
        // initial value BasicOfferListing gives them.
        return result;
    }
}

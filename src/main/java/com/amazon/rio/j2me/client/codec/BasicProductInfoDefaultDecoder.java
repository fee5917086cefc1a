/*
 * Reads one BasicProductInfo in the writer's field order. Five fields are read unconditionally:
 * asin, title, availabilityCondition, imagesCount and customerReviewsCount. Every other field is
 * guarded by a boolean read first, where true means the field was omitted. Two OffersSummary
 * blocks, used-and-new and new-only, come one after the other through the same nested decoder.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.OffersSummary;

import java.io.DataInputStream;
import java.io.IOException;

/* Decoder for object type BasicProductInfo */
public final class BasicProductInfoDefaultDecoder implements Decoder {
    
    @Override
    public final Object decode(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {
        return decode_2(in, asyncResponseListener);
    }
    
    public static BasicProductInfo decode_2(final DataInputStream in, final StreamedResponseListener asyncResponseListener) throws IOException 
    {                         
        final BasicProductInfo result = new BasicProductInfo();

        // The ASIN string comes first with no flag, and each later read starts where the previous
        // one stopped, so this order must match the writer exactly.
        final String value_asin = (String) DefaultDecoder.getStringInstance().decode(in, null);
        result.asin = value_asin;

        final String value_title = (String) DefaultDecoder.getStringInstance().decode(in, null);
        result.title = value_title;

        boolean readOptionality;
        
        // A true flag leaves shortDescription unset and consumes nothing more for it; false means
        // the string bytes follow directly.
        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_shortDescription = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.shortDescription = value_shortDescription;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_byLine = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.byLine = value_byLine;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_productGroupId = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.productGroupId = value_productGroupId;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_bindingSymbol = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.bindingSymbol = value_bindingSymbol;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_imageUrl = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.imageUrl = value_imageUrl;
        }

        // The availability condition is required here, and its enum decoder is built with argument
        // 5 rather than the 3 used for the offer listing's condition.
        final Integer value_availabilityCondition = (Integer) DefaultDecoder.getEnumInstance(5).decode(in, null);
        result.availabilityCondition = value_availabilityCondition;

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_listPrice = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.listPrice = value_listPrice;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_variationParentAsin = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.variationParentAsin = value_variationParentAsin;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_variationPriceRange = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.variationPriceRange = value_variationPriceRange;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final Boolean value_defaultParent = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
            result.defaultParent = value_defaultParent;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            // Both summaries use the same decoder type, so their position on the stream is the
            // only thing that tells them apart: used-and-new comes before new.
            final OffersSummary value_usedAndNewSummary = new OffersSummaryDefaultDecoder().decode_2(in, null);
            result.usedAndNewSummary = value_usedAndNewSummary;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final OffersSummary value_newSummary = new OffersSummaryDefaultDecoder().decode_2(in, null);
            result.newSummary = value_newSummary;
        }

        // imagesCount is required and sits between the optional summaries and the optional rating,
        // so it must be read exactly at this point.
        final Integer value_imagesCount = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in, null);
        result.imagesCount = value_imagesCount;

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            // Unlike the counts, the rating's integer decoder is requested with bounds 2 and 10
            // instead of the full int range.
            final Integer value_averageOverallRating = (Integer) DefaultDecoder.getIntegerInstance(2, 10).decode(in, null);
            result.averageOverallRating = value_averageOverallRating;
        }

        final Integer value_customerReviewsCount = (Integer) DefaultDecoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).decode(in, null);
        result.customerReviewsCount = value_customerReviewsCount;

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final Boolean value_blackCurtain = (Boolean) DefaultDecoder.getBooleanInstance().decode(in, null);
            result.blackCurtain = value_blackCurtain;
        }

        readOptionality = in.readBoolean();
        if (!readOptionality) {
            final String value_tradeInPrice = (String) DefaultDecoder.getStringInstance().decode(in, null);
            result.tradeInPrice = value_tradeInPrice;
        }    

        // Returns a fresh object whose omitted optional fields keep their initial values.
        return result;
    }
}

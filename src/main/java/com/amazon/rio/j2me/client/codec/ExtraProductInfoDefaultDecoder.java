/*
 * Reads an ExtraProductInfo by chaining other decoders: optional customer reviews info, four
 * arrays that are always present (details, descriptions, offer summaries, offers), then five
 * optional parts for messages, warnings, similar items, video clips and track listings. Each
 * optional part is guarded by a boolean that is false when the part follows. decode simply
 * delegates to the static decode_2.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.ExtraProductInfo;
import com.amazon.rio.j2me.client.services.mShop.SimilarItemsResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

public final class ExtraProductInfoDefaultDecoder implements Decoder {
    public final Object decode(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        return decode_2(in, ignored);
    }
    
    public static ExtraProductInfo decode_2(final DataInputStream in, final StreamedResponseListener ignored) throws IOException {
        ExtraProductInfo out = new ExtraProductInfo();
        if (in.readBoolean() == false) {
            out.customerReviewsInfo = (com.amazon.rio.j2me.client.services.mShop.CustomerReviewsInfo) new CustomerReviewsInfoDefaultDecoder().decode(in, null);
        }

        // These four arrays carry no presence flag, so the stream must hold each of them even when
        // it is empty.
        out.details = (List)DefaultDecoder.getArrayInstance(new KeyValuePairDefaultDecoder()).decode(in, null);
        out.descs = (List)DefaultDecoder.getArrayInstance(new KeyValuePairDefaultDecoder()).decode(in, null);
        out.offerListSummaries = (List)DefaultDecoder.getArrayInstance(new ConditionalOffersSummaryDefaultDecoder()).decode(in, null);
        out.offers = (List)DefaultDecoder.getArrayInstance(new OfferListingDefaultDecoder()).decode(in, null);
        if (in.readBoolean() == false) {
            out.productMessages = (List)DefaultDecoder.getArrayInstance(new HyperTextDefaultDecoder()).decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.productWarnings = (List)DefaultDecoder.getArrayInstance(new ProductWarningDefaultDecoder()).decode(in, null);
        }

        if (in.readBoolean() == false) {
            // Unlike the neighbouring list fields, similar items is a single nested response
            // object, not an array.
            out.similarItems = (SimilarItemsResponse)(new SimilarItemsResponseDefaultDecoder()).decode(in, null);
        }

        if (in.readBoolean() == false) {
            out.videoClips = (List)DefaultDecoder.getArrayInstance(new VideoClipDefaultDecoder()).decode(in, null);
        }

        if (in.readBoolean() == false) {
            // Each disc listing decodes its own track array in turn, so this field nests arrays
            // two levels deep.
            out.trackListings = (List)DefaultDecoder.getArrayInstance(new DiscListingDefaultDecoder()).decode(in, null);
        }

        return out;
    }
}

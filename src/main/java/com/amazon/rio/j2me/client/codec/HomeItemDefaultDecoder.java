/*
 * Decodes a HomeItem made of eight optional fields, each preceded by a flag that is true when the
 * field is absent. The instance decode only forwards to the static decode_2, so other decoders can
 * read a HomeItem without creating a decoder object. The instance form serves as the element
 * decoder for arrays such as the shoveler item lists. Nested product, offer and link records are
 * read inline by their own decode_2 methods.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.HomeItem;
import com.amazon.rio.j2me.client.services.mShop.UniversalLink;

public final class HomeItemDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        // The listener is passed along, but decode_2 does not use it, and its nested reads pass
        // null.
        return decode_2(dis, listener);
    }

    public static HomeItem decode_2(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        HomeItem record = new HomeItem();
        boolean has_asin = !dis.readBoolean();
        if (has_asin) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.asin = _r;
        }
        boolean has_basicProduct = !dis.readBoolean();
        if (has_basicProduct) {
            // BasicProductInfo is read in place, so any mismatch in its field layout would shift
            // every following field of this item.
            final BasicProductInfo _r = BasicProductInfoDefaultDecoder.decode_2(dis, null);
            record.basicProduct = _r;
        }
        boolean has_basicOffer = !dis.readBoolean();
        if (has_basicOffer) {
            final BasicOfferListing _r = BasicOfferListingDefaultDecoder.decode_2(dis, null);
            record.basicOffer = _r;
        }
        boolean has_remembersId = !dis.readBoolean();
        if (has_remembersId) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.remembersId = _r;
        }
        boolean has_imageUrl = !dis.readBoolean();
        if (has_imageUrl) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.imageUrl = _r;
        }
        boolean has_itemDescription = !dis.readBoolean();
        if (has_itemDescription) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.itemDescription = _r;
        }
        boolean has_clickStreamOrigin = !dis.readBoolean();
        if (has_clickStreamOrigin) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.clickStreamOrigin = _r;
        }
        // link is the last field, and no bytes after it belong to this item.
        boolean has_link = !dis.readBoolean();
        if (has_link) {
            final UniversalLink _r = UniversalLinkDefaultDecoder.decode_2(dis, null);
            record.link = _r;
        }
        return record;
    }
}

/*
 * Decodes a HomeShoveler of ten optional fields, each preceded by a flag that is true when the
 * field is absent. Titles and tokens are plain strings and the links are nested UniversalLink
 * records. seedItems and items are lists read by an array decoder that applies
 * HomeItemDefaultDecoder to every element. The static decode_2 does the work so
 * HomeResponseDefaultDecoder can call it directly, and the instance decode forwards to it.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.HomeShoveler;
import com.amazon.rio.j2me.client.services.mShop.UniversalLink;

public final class HomeShovelerDefaultDecoder
    implements Decoder {

    public final Object decode(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        return decode_2(dis, listener);
    }

    public static HomeShoveler decode_2(java.io.DataInputStream dis, StreamedResponseListener listener)
        throws java.io.IOException {
        HomeShoveler record = new HomeShoveler();
        boolean has_title = !dis.readBoolean();
        if (has_title) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.title = _r;
        }
        boolean has_seedSubtitle = !dis.readBoolean();
        if (has_seedSubtitle) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.seedSubtitle = _r;
        }
        boolean has_itemsSubtitle = !dis.readBoolean();
        if (has_itemsSubtitle) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.itemsSubtitle = _r;
        }
        boolean has_seedItems = !dis.readBoolean();
        if (has_seedItems) {
            // seedItems and items share the same layout, and each gets its own element decoder;
            // both produce lists of HomeItem records.
            final HomeItemDefaultDecoder _dg = new HomeItemDefaultDecoder();
            final java.util.List _r = (java.util.List) DefaultDecoder.getArrayInstance(_dg).decode(dis, null);
            record.seedItems = _r;
        }
        boolean has_items = !dis.readBoolean();
        if (has_items) {
            final HomeItemDefaultDecoder _dg = new HomeItemDefaultDecoder();
            final java.util.List _r = (java.util.List) DefaultDecoder.getArrayInstance(_dg).decode(dis, null);
            record.items = _r;
        }
        boolean has_moreLinkText = !dis.readBoolean();
        if (has_moreLinkText) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.moreLinkText = _r;
        }
        boolean has_moreLink = !dis.readBoolean();
        if (has_moreLink) {
            final UniversalLink _r = UniversalLinkDefaultDecoder.decode_2(dis, null);
            record.moreLink = _r;
        }
        // The layout is positional with no per-field length, so the fields after the item lists
        // depend on those lists being fully consumed.
        boolean has_slotToken = !dis.readBoolean();
        if (has_slotToken) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.slotToken = _r;
        }
        boolean has_clickStreamOrigin = !dis.readBoolean();
        if (has_clickStreamOrigin) {
            final String _r = (String) DefaultDecoder.getStringInstance().decode(dis, null);
            record.clickStreamOrigin = _r;
        }
        boolean has_displayType = !dis.readBoolean();
        if (has_displayType) {
            // displayType arrives as an Integer from the enum decoder and is stored as it is.
            final Integer _r = (Integer) DefaultDecoder.getEnumInstance(1).decode(dis, null);
            record.displayType = _r;
        }
        return record;
    }
}

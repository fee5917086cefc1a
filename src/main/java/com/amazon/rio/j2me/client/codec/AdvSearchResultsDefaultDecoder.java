/*
 * Reads an AdvSearchResults record from a data stream whose ten fields are all optional and come
 * in a fixed order. Each field is preceded by a flag that is false when a value follows, and a
 * true flag leaves the field unset. Nested records and arrays are decoded in full by their own
 * decoders with no streaming callback.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AdvSearchResults;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Decoder for 'AdvSearchResults' type.
 */
public final class AdvSearchResultsDefaultDecoder implements Decoder {
    /**
     * Deserializes an object from <I>dis</I>.
     * @param dis The <CODE>DataInputStream</CODE> object to read from.
     * @return The deserialized object
     * @throws IOException if an error occurs while reading the stream
     */
    public final Object decode (DataInputStream dis, StreamedResponseListener callback) throws IOException {
        final AdvSearchResults obj = new AdvSearchResults();

        // Each flag must be read even for fields the caller does not need; skipping one would make
        // every later read start at the wrong byte.
        if (!dis.readBoolean()) {
            obj.totalCount = (Integer)DefaultDecoder.getIntegerInstance(-2147483648, 2147483647).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.availableCount = (Integer)DefaultDecoder.getIntegerInstance(-2147483648, 2147483647).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            // Full results and minimal stubs arrive as separate arrays, and either, both or
            // neither may be present.
            obj.results = (Vector)DefaultDecoder.getArrayInstance(new SearchResultDefaultDecoder()).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.stubs = (Vector)DefaultDecoder.getArrayInstance(new MinimalItemDefaultDecoder()).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.query = (String)DefaultDecoder.getStringInstance().decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.refinements = (Vector)DefaultDecoder.getArrayInstance(new RefinementBinDefaultDecoder()).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.filters = (String)DefaultDecoder.getStringInstance().decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.breadcrumbs = (Vector)DefaultDecoder.getArrayInstance(new BreadcrumbDefaultDecoder()).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.sortOptions = (Vector)DefaultDecoder.getArrayInstance(new SortOptionDefaultDecoder()).decode(dis, null);
        }

        if (!dis.readBoolean()) {
            obj.resultsDesc = (Vector)DefaultDecoder.getArrayInstance(new HyperTextDefaultDecoder()).decode(dis, null);
        }

        // The callback argument is never used, so the caller gets the record only through this
        // return value.
        return obj;
    }
}

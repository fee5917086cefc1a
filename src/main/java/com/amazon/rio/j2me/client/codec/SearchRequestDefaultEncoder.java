/*
 * Writes a SearchRequest field by field. The query, category refinements and query descriptor each
 * sit behind a presence flag. Page, size, maximum image dimension and the return-refinements
 * boolean follow with no flag, and the optional add-on flag comes last. The reading side must
 * expect exactly this order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.SearchRequest;

import java.io.DataOutputStream;
import java.io.IOException;

/* Encoder for object type SearchRequest */
public final class SearchRequestDefaultEncoder implements Encoder {

    public void encode(final Object obj, final DataOutputStream out) throws IOException {
        final SearchRequest record = (SearchRequest) obj;
        out.writeBoolean(record.query == null);
        if (record.query != null) {
            DefaultEncoder.getStringInstance().encode(record.query, out);
        }
        out.writeBoolean(record.categoryRefinements == null);
        if (record.categoryRefinements != null) {
            DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance()).encode(record.categoryRefinements, out);
        }
        out.writeBoolean(record.queryDescriptor == null);
        if (record.queryDescriptor != null) {
            new QueryDescriptorDefaultEncoder().encode(record.queryDescriptor, out);
        }
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.page, out);
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.size, out);
        DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE).encode(record.maxImageDimension, out);
        DefaultEncoder.getBooleanInstance().encode(record.returnRefinements, out);
        // Two booleans here: the first is true when the value is null, and the value itself
        // follows only when it is false, so Boolean.FALSE writes false, false.
        out.writeBoolean(record.includeAddOnItems == null);
        if (record.includeAddOnItems != null) {
            DefaultEncoder.getBooleanInstance().encode(record.includeAddOnItems, out);
        }
    }
}

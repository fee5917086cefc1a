/*
 * Serializes an advanced search suggestion request onto a data stream, one field at a time. The
 * query is written first, then four optional fields in a fixed order: filters, toggle refinements,
 * max suggestions and max departments. Each optional field is preceded by a boolean that is true
 * when the field is null, and its value follows only when that flag is false, so a decoder must
 * read the fields in exactly this order.
 */
package com.amazon.rio.j2me.client.codec;

import com.amazon.rio.j2me.client.services.mShop.AdvSearchSuggestionsRequest;

import java.io.DataOutputStream;
import java.io.IOException;

public class AdvSearchSuggestionsRequestDefaultEncoder implements Encoder {

    public void encode(Object data, DataOutputStream stream) throws IOException {
        AdvSearchSuggestionsRequest record = (AdvSearchSuggestionsRequest) data;
        boolean isAbsent;
        Encoder fieldEncoder;
        fieldEncoder = DefaultEncoder.getStringInstance();
        // The query has no presence flag and is always written.
        fieldEncoder.encode(record.getQuery(), stream);
        isAbsent = (record.getFilters() == null);
        stream.writeBoolean(isAbsent);
        if (!isAbsent) {
            fieldEncoder = DefaultEncoder.getStringInstance();
            fieldEncoder.encode(record.getFilters(), stream);
        }
        isAbsent = (record.getToggleRefinements() == null);
        stream.writeBoolean(isAbsent);
        if (!isAbsent) {
            fieldEncoder = DefaultEncoder.getArrayInstance(DefaultEncoder.getStringInstance());
            fieldEncoder.encode(record.getToggleRefinements(), stream);
        }
        isAbsent = (record.getMaxSuggestions() == null);
        stream.writeBoolean(isAbsent);
        if (!isAbsent) {
            // The bounds passed here cover the whole int range.
            fieldEncoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
            fieldEncoder.encode(record.getMaxSuggestions(), stream);
        }
        isAbsent = (record.getMaxDepartments() == null);
        stream.writeBoolean(isAbsent);
        if (!isAbsent) {
            fieldEncoder = DefaultEncoder.getIntegerInstance(Integer.MIN_VALUE, Integer.MAX_VALUE);
            fieldEncoder.encode(record.getMaxDepartments(), stream);
        }
    }

}

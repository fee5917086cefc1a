/*
 * Extends the search AJAX response with refinement groups, sort options and the department's
 * display name. The overridden processJson takes a key name with its peeked token, consumes the
 * value for the three keys it knows and returns true, and hands every other key to the superclass
 * implementation. Refinement groups are read into Refinement objects that hold RefinementValues,
 * and sort options are read into SortOption objects.
 */
package com.amazon.windowshop.grid.service.windowshopajax;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.net.SearchAjaxResponse;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RefinedSearchAjaxResponse extends SearchAjaxResponse {
    /**
     * These lists stay null until their key is seen and are then created once and appended to, so
     * a repeated key adds entries instead of replacing them.
     */
    public List<Refinement> refinements;
    public List<SortOption> sortOptions;
    public String departmentName;

    public RefinedSearchAjaxResponse(final JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    protected boolean processJson(final JsonReader reader, final String name, final JsonToken token)
            throws IOException {
        // "refinements" is matched case-sensitively and without a token check, so its value must
        // be an array. The other two keys match case-insensitively and only with the expected
        // token type; otherwise they fall through to the superclass.
        if (name.equals("refinements")) {
            reader.beginArray();
            if (refinements == null) {
                refinements = new ArrayList<Refinement>();
            }
            while (reader.hasNext()) {
                refinements.add(readRefinement(reader));
            }
            reader.endArray();
        } else if (Util.isEqualIgnoreCase(name, "searchAliasDisplayName")
                && Util.isEqual(token, JsonToken.STRING)) {
            departmentName = reader.nextString();
        } else if (Util.isEqualIgnoreCase(name, "sortOptions")
                && Util.isEqual(token, JsonToken.BEGIN_ARRAY)) {
            reader.beginArray();
            if (sortOptions == null) {
                sortOptions = new ArrayList<>();
            }
            while (reader.hasNext()) {
                sortOptions.add(readSortOption(reader));
            }
            reader.endArray();
        } else {
            return super.processJson(reader, name, token);
        }
        return true;
    }

    /**
     * Reads one refinement group object: keys not present leave their field null and the values
     * list empty, and unknown keys are skipped.
     */
    private static Refinement readRefinement(final JsonReader reader) throws IOException {
        String refinementKey = null;
        String refinementName = null;
        String selectionType = null;
        RefinementValues refinementValues = new RefinementValues();

        reader.beginObject();
        while (reader.hasNext()) {
            final String key = reader.nextName();
            // The token is peeked before the value is consumed, so selectionType is taken only
            // when it is a string and is otherwise skipped.
            final JsonToken token = reader.peek();
            if (key.equals("refinementKey")) {
                refinementKey = reader.nextString();
            } else if (key.equals("refinementName")) {
                refinementName = reader.nextString();
            } else if (key.equals("refinements")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    // These are reset for every value object, and count stays null when absent,
                    // which is different from a count of zero.
                    Integer count = null;
                    String name = null;
                    String refinementValue = null;
                    boolean isAdult = false;
                    while (reader.hasNext()) {
                        final String key2 = reader.nextName();
                        if (key2.equals("count")) {
                            count = reader.nextInt();
                        } else if (key2.equals("name")) {
                            name = reader.nextString();
                        } else if (key2.equals("refinementValue")) {
                            refinementValue = reader.nextString();
                        } else if (key2.equals("isAdult")) {
                            // isAdult arrives as a number, and any nonzero value means true: 1
                            // gives true, 0 gives false.
                            isAdult = reader.nextInt() != 0;
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                    // A value is added even when none of its keys were present.
                    refinementValues.add(new RefinementValue(count, name, refinementValue, isAdult));
                }
                reader.endArray();
            } else if (Util.isEqual(key, "selectionType")
                    && Util.isEqual(token, JsonToken.STRING)) {
                selectionType = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new Refinement(refinementKey, refinementName, refinementValues, selectionType);
    }

    /**
     * Accepts displayText and sortValue only as strings; any other type is skipped and leaves that
     * field null.
     */
    private static SortOption readSortOption(final JsonReader reader) throws IOException {
        String displayText = null;
        String sortValue = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String key = reader.nextName();
            final JsonToken token = reader.peek();
            if (Util.isEqual(key, "displayText") && Util.isEqual(token, JsonToken.STRING)) {
                displayText = reader.nextString();
            } else if (Util.isEqual(key, "sortValue") && Util.isEqual(token, JsonToken.STRING)) {
                sortValue = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new SortOption(displayText, sortValue);
    }
}

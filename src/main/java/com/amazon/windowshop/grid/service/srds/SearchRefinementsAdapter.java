/*
 * Reads the search refinements JSON value into a SearchSrdsRefinements, and returns an empty one
 * when the value is JSON null. read walks the object's keys and hands the departments and filters
 * arrays to an inner Gson. That Gson is configured with a FilterRefinement deserializer and a
 * department-list adapter, and read then copies its results into the refinements. Writing is not
 * supported.
 */
package com.amazon.windowshop.grid.service.srds;

import com.amazon.windowshop.grid.model.DepartmentRefinement;
import com.amazon.windowshop.grid.model.FilterRefinement;
import com.amazon.windowshop.grid.model.SearchSrdsRefinements;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public final class SearchRefinementsAdapter extends TypeAdapter {
    /**
     * The generic list types are captured through anonymous TypeToken subclasses, since a
     * parameterized List has no class literal.
     */
    private static final Type sFilterListType = new TypeToken<List<FilterRefinement>>() {
    }.getType();

    private static final Type sDepartmentListType = new TypeToken<List<DepartmentRefinement>>() {
    }.getType();

    private final Gson mGson;

    public SearchRefinementsAdapter() {
        final GsonBuilder builder = new GsonBuilder();
        // Filters are decoded one element at a time through the FilterRefinement deserializer,
        // while departments go through an adapter for the whole list type, which fromJson finds by
        // the same department list Type.
        builder.registerTypeAdapter(FilterRefinement.class, new FilterRefinementDeserializer());
        builder.registerTypeAdapter(sDepartmentListType, new DepartmentRefinementListAdapter());
        mGson = builder.create();
    }

    @Override
    public final Object read(final JsonReader json) throws IOException {
        final SearchSrdsRefinements refinements = new SearchSrdsRefinements();
        if (json.peek() == JsonToken.NULL) {
            json.skipValue();
        } else {
            json.beginObject();
            while (json.hasNext()) {
                final String key = json.nextName();
                if (key.equals("departments")) {
                    final List<DepartmentRefinement> deptList = mGson.fromJson(json,
                            sDepartmentListType);
                    // setCurrentDepartment is called once for each list entry, in list order.
                    for (final DepartmentRefinement deptRefinement : deptList) {
                    	refinements.setCurrentDepartment(deptRefinement);
                    }
                } else if (key.equals("filters")) {
                    final List<FilterRefinement> filters = mGson.fromJson(json, sFilterListType);
                    // The deserialized list may contain null entries, so remove them
                    filters.removeAll(Collections.singleton(null));
                    // Appends to the filter list the refinements object already holds.
                    refinements.getFilters().addAll(filters);
                } else {
                    // Skip everything else
                    json.skipValue();
                }
            }
            json.endObject();
        }

        return refinements;

    }

    @Override
    public final void write(final JsonWriter out, final Object value) throws IOException {
        // The adapter only reads; serializing always throws.
        throw new UnsupportedOperationException();
    }
}

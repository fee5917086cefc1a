/*
 * Parses one SRDS search response object in a single streaming pass, reading its tracking info,
 * total count, refinements, sort and result sections and skipping every other key. Gson, with
 * adapters registered for refinements, sort and items, decodes the nested parts, while the small
 * objects are walked by hand. Values from trackingInfo and sort are kept in fields or locals
 * during the loop and attached to the refinements only after the object ends, so the JSON key
 * order does not matter.
 */
package com.amazon.windowshop.grid.service.srds;

import com.amazon.windowshop.grid.model.SearchSrdsRefinements;
import com.amazon.windowshop.grid.model.SortRefinement;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.grid.model.item.ItemList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.List;

public class SearchSrdsResponse {

    /**
     * Filled in place during parsing with the query metrics id, the total item count and the items
     * of every section.
     */
    private final ItemList mItemList = new ItemList();
    /**
     * Stays null when the response has no "refinements" key, and then getRefinements returns null.
     */
    private SearchSrdsRefinements mSearchRefinements;
    /**
     * Set only when "trackingInfo" appears, so a response without it passes null to
     * setClearAllUri.
     */
    private String mClearAllUri;
    private final Gson mGson;
    /**
     * Lets Gson decode a whole items array as List<Item> through the registered ItemAdapter.
     */
    private static final Type sItemListType = new TypeToken<List<Item>>( ){}.getType();
    private String mSearchAlias;

    public SearchSrdsResponse(final JsonReader reader) throws IOException {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(SearchSrdsRefinements.class, new SearchRefinementsAdapter());
        gsonBuilder.registerTypeAdapter(SortRefinement.class, new SortRefinementDeserializer());
        gsonBuilder.registerTypeAdapter(Item.class, new ItemAdapter());
        mGson = gsonBuilder.create();


        // Kept local because "sort" may arrive before or after "refinements" in the object.
        SortRefinement sortRefinement = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("trackingInfo")) {
                parseTrackingInfo(reader);
            }
            else if (name.equals("resultsMetadata")) {
                parseResultsMetadata(reader);
            }
            else if (name.equals("refinements")) {
                mSearchRefinements = mGson.fromJson(reader,SearchSrdsRefinements.class);
            }
            else if (name.equals("sort")) {
                sortRefinement = mGson.fromJson(reader,SortRefinement.class);
            }
            else if (name.equals("results")) {
                parseResults(reader);
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();

        if (null != mSearchRefinements) {
            if (null == sortRefinement) {
                // A response without "sort" still gives the refinements an empty SortRefinement
                // rather than null.
                sortRefinement = new SortRefinement();
            }

            mSearchRefinements.setSort(sortRefinement);
            mSearchRefinements.setClearAllUri(mClearAllUri);

            mSearchRefinements.setSearchAlias(mSearchAlias);
        }
    }

    private void parseTrackingInfo(JsonReader reader) throws IOException {
        String qid = null;
        String searchKeywords = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("qid")) {
                qid = reader.nextString();
            }
            else if (name.equals("searchKeywords")) {
                // Keywords arrive URL-encoded and are decoded here, because Uri.Builder encodes
                // them again when they go into the clear-all URI.
                searchKeywords = URLDecoder.decode(reader.nextString(), "UTF-8");
            }
            else if (name.equals("searchAlias")) {
                mSearchAlias = reader.nextString();
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();

        if (qid != null) {
            mItemList.setQueryMetricsId(qid);
        }

        // The clear-all URI repeats the plain search without any refinements applied.
        mClearAllUri = generateClearAllRequest(searchKeywords, mSearchAlias, qid)
                .getRequestUri();
    }

    /**
     * Keywords win over the alias: with keywords "tv" and alias "electronics" the URI carries only
     * k=tv plus qid. The alias is used only when there are no keywords.
     */
    private SearchSrdsRequest generateClearAllRequest(String searchKeywords, String searchAlias,
            String qid) {
        SearchSrdsRequest.Builder clearAllBuilder = new SearchSrdsRequest.Builder();
        if (searchKeywords != null) {
            clearAllBuilder.mQuery = searchKeywords;
        } else if (searchAlias != null) {
            clearAllBuilder.searchAlias(searchAlias);
        }
        if (qid != null) {
            clearAllBuilder.mQid = qid;
        }
        return clearAllBuilder.build();
    }

    private void parseResultsMetadata(JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("totalResults")) {
                // nextInt requires a number that fits in an int; otherwise the parse fails with an
                // exception.
                mItemList.setTotalItems(reader.nextInt());
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    private void parseResults(JsonReader reader) throws IOException {
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("sections")) {
                reader.beginArray();
                while(reader.hasNext()) {
                    if (reader.peek() == JsonToken.NULL) {
                        // null sections are skipped
                        reader.skipValue();
                    } else {
                        // Each section is an object that may hold an "items" array, and items from
                        // all sections are appended in order to the one list.
                        reader.beginObject();

                        while (reader.hasNext()) {
                            name = reader.nextName();

                            if (name.equals("items")) {
                                List<Item> items = mGson.fromJson(reader, sItemListType);
                                mItemList.addAll(items);
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    }
                }
                reader.endArray();
            }
            else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    public final ItemList getItems() {
        return mItemList;
    }

    public final SearchSrdsRefinements getRefinements() {
        return mSearchRefinements;
    }
}

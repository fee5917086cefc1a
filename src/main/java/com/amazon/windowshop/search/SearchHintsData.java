/*
 * Parses a search-suggestion response and feeds the result into the shared
 * SearchPrefetchController. readSearchHints expects a JSON array that holds three things in order:
 * the original query string, an array of suggestion strings, and an array of metadata objects
 * matched to the suggestions by position. readRefinementsArray and readSearchRefinement parse the
 * "nodes" list inside each metadata object. The controller is reset before parsing, is given each
 * hint that carried metadata, and is asked to prefetch once parsing finishes, so each call
 * replaces the hints left by the previous response.
 */
package com.amazon.windowshop.search;

import com.amazon.windowshop.net.JsonDecoder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchHintsData {

    private String mOriginalQuery;

    private List<SearchHint> mSearchHints;

    public SearchHintsData() {
    }

    public void setSuggestions(List<SearchHint> mSuggestions) {
        this.mSearchHints = mSuggestions;
    }

    public List<SearchHint> getSuggestions() {
        return mSearchHints;
    }

    public String getOriginalQuery() {
        return mOriginalQuery;
    }

    public SearchHintsData(String mOriginalQuery, List<SearchHint> mSuggestions) {
        this.mOriginalQuery = mOriginalQuery;
        this.mSearchHints = mSuggestions;
    }

    /**
     * Fields other than name and alias are skipped, and a missing one stays an empty string. The
     * name serves as both the display name and the query, and the count is fixed at 0.
     */
    public static SearchRefinement readSearchRefinement(JsonReader reader) throws IOException {
        String val = "";
        String alias = "";

        reader.beginObject();
        while(reader.hasNext()) {
            String nextName = reader.nextName();
            if(nextName.equals("name")) {
                val = reader.nextString();
            } else if(nextName.equals("alias")) {
                alias = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return new SearchRefinement(0, val, alias, val);
    }

    public static List<SearchRefinement> readRefinementsArray(JsonReader reader) throws IOException {
        List<SearchRefinement> refinements = new ArrayList<SearchRefinement>();
        reader.beginArray();
        while(reader.hasNext()) {
            SearchRefinement refinement = readSearchRefinement(reader);
            refinements.add(refinement);
        }
        reader.endArray();
        return refinements;
    }

    public static SearchHintsData readSearchHints(JsonReader reader) throws IOException, IllegalStateException {
        List<SearchHint> suggestions = new ArrayList<SearchHint>();

        // Reset first, so hints from an earlier response are dropped and their running fetches
        // cancelled before new ones are added.
        SearchPrefetchController.getInstance().reset();

        reader.beginArray();
        String originalQuery = reader.nextString();

        reader.beginArray();
        while (reader.hasNext()) {
            SearchHint searchHint = new SearchHint(reader.nextString());
            suggestions.add(searchHint);
        }
        reader.endArray();

        reader.beginArray();
        SearchHint current = null;
        int index = 0;
        // The n-th metadata object applies to the n-th suggestion; an object beyond the suggestion
        // count makes suggestions.get throw IndexOutOfBoundsException.
        while (reader.peek() != JsonToken.END_ARRAY) {
            reader.beginObject();
            while(reader.hasNext() && reader.peek() != JsonToken.END_OBJECT) {
                String property = reader.nextName();
                current = suggestions.get(index);
                if(property.equals("nodes")) {
                    List<SearchRefinement> refinements = readRefinementsArray(reader);
                    current.setRefinements(refinements);
                } else if(property.equals("conf")) {
                    current.setConfidence(JsonDecoder.coerceToInt(reader));
                } else if(property.equals("sc")) {
                    current.setSpellCorrected(JsonDecoder.coerceToInt(reader) != 0);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // current is set only once a property is read, so an empty metadata object adds no
            // hint to the controller.
            if(current != null) {
                SearchPrefetchController.getInstance().addSearchHint(current);
                current = null;
            }
            index++;
        }
        // Closing here stops reading before the outer array's end and also closes the reader's
        // underlying source.
        reader.close();

        SearchPrefetchController.getInstance().preFetch();

        return new SearchHintsData(originalQuery, suggestions);
    }
}

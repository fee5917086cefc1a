/*
 * Parses a search or list-items response object into an ItemList. The constructor walks the
 * members of the top-level object and passes each name and its next token to processJson, then
 * skips any value that method declines, so unknown fields do not break parsing. Subclasses can
 * extend processJson by consuming more names and returning true.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.grid.model.item.ItemList;
import com.amazon.windowshop.grid.model.item.JsonableItem;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class SearchAjaxResponse {
    public final ItemList items;

    public SearchAjaxResponse(final JsonReader reader) throws IOException {
        this.items = new ItemList();

        String name;
        JsonToken token;

        // response is an object containing several entries
        reader.beginObject();

        while (reader.hasNext()) {
            name = reader.nextName();
            token = reader.peek();

            // processJson must consume the value whenever it returns true, or the next nextName
            // call would land on a value.
            if (!processJson(reader, name, token)) {
                reader.skipValue();
            }
        }

        reader.endObject();
    }
    
    protected boolean processJson(final JsonReader reader, final String name,
            final JsonToken token) throws IOException {
        boolean returnVal = true;
        // Each array element must be an object, or beginObject throws. JsonableItem reads that
        // object's members between the begin and end calls.
        if (name.equalsIgnoreCase("asinInfo") && Util.isEqual(token, JsonToken.BEGIN_ARRAY)) {
            // here we check and process items, stopping when we hit an
            // unexpected item
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();

                this.items.add(new JsonableItem(reader));

                reader.endObject();
            }

            reader.endArray();
        } else if (name.equals(("listResults"))) {
            reader.beginArray();
            reader.beginObject();
        } else if (name.equals("availableResultCount")
                || name.equals("totalNumberOfItemsInList")) {
            // Both names set the same total; coerceToInt accepts 42, 42.0 or "42" alike and gives
            // 42.
            this.items.setTotalItems(JsonDecoder.coerceToInt(reader));
        } else if (name.equalsIgnoreCase("hasMoreResultsAvailable")) {
            // 0 means no more results and any other number means more.
            this.items.setHasMore(reader.nextInt() == 0 ? false : true);
        }
        // process search data qid for metrics
        else if (name.equalsIgnoreCase("qid") && Util.isEqual(token, JsonToken.STRING)) {
            items.setQueryMetricsId(reader.nextString());
        } else {
            returnVal = false;
        }
        return returnVal;
    }
    
    public static final class SearchAjaxResponseJsonDecoder extends JsonDecoder<SearchAjaxResponse> {

        @Override
        public SearchAjaxResponse createFromJsonReader(final JsonReader reader) throws IOException {
            return new SearchAjaxResponse(reader);
        }
        
    }

}

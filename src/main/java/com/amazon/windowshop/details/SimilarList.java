/*
 * Decodes a JSON object into a list of similar items, each tagged with the similar-items
 * click-stream origin; callers get a non-null item list.
 */
package com.amazon.windowshop.details;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.JsonDecoder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimilarList {
	public static final JsonDecoder<SimilarList> JSON_DECODER = new JsonDecoder<SimilarList>() {
        @Override
        public SimilarList createFromJsonReader(JsonReader reader) throws IOException {
            SimilarList response = new SimilarList();

            reader.beginObject();
            while(reader.hasNext()){
                String tag = reader.nextName();
                JsonToken token = reader.peek();

                // The key match ignores case, and the value must be an array. A non-array asinInfo
                // falls through to be skipped.
                if(tag.equalsIgnoreCase("asinInfo") && JsonToken.BEGIN_ARRAY.equals(token)) {
                    // The array is opened here and closed after decoding, so the reader ends
                    // positioned at the next key.
                    reader.beginArray();
                    response.asinInfo = Item.JSON_DECODER.createArrayFromJsonReader(reader);
                    Item.tagItems(response.asinInfo, ClickStreamTag.ORIGIN_SIMILAR_ITEMS);
                    reader.endArray();
                } else {
                    // Skipping the whole value keeps the reader aligned on the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();

            // A missing or non-array asinInfo yields an empty list, not null.
            if(response.asinInfo == null) {
                response.asinInfo = new ArrayList<Item>();
            }

            return response;
        }
    };

    private List<Item> asinInfo;
    private int totalNumberOfItemsInList;

    public List<Item> getAsinInfo() {
		return asinInfo;
	}

	public int getTotalNumberOfItemsInList() {
        return totalNumberOfItemsInList;
	}
}

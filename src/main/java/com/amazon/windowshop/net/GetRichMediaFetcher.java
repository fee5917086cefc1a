/*
 * Fetches rich media for a catalog item and decodes the JSON reply into a RichMedia.
 * GetRichMediaParams builds the URL from the item's ASIN and product group ID, tags the call with
 * the rich-media service identifier and supplies RichMediaJsonDecoder. The decoder scans the token
 * stream and returns at the first mp4Url or mp3Url value it meets.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.ServiceCallIdentifier;
import com.amazon.windowshop.grid.Item;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

public class GetRichMediaFetcher extends JsonFetcher<GetRichMediaFetcher.RichMedia> {

    public GetRichMediaFetcher(Item item, Subscriber<RichMedia> subscriber) {
        super(new GetRichMediaParams(item, subscriber));
    }

    @Override
    protected Class<RichMedia> getParameterizedClass() {
        return RichMedia.class;
    }

    static class GetRichMediaParams extends JsonFetcherParams<RichMedia> {
        public GetRichMediaParams(final Item item, Subscriber<RichMedia> subscriber) {
            super(WindowshopAjax.getRichMediaUrl(item.getAsin(), item.getProductGroupID()), subscriber,
                    new RichMediaJsonDecoder());
        }

        @Override
        public ServiceCallIdentifier getServiceCallIdentifier() {
            return WindowshopAjax.GET_RICH_MEDIA_CALL;
        }
    }

    private static class RichMediaJsonDecoder extends JsonDecoder<RichMedia> {
        @Override
        public RichMedia createFromJsonReader(JsonReader reader) throws IOException {
            RichMedia rm = new RichMedia();
            String name = null;
            // Objects and arrays are entered, not skipped, so a matching key is found at any
            // depth; with no match the loop ends at END_DOCUMENT and both fields stay null.
            while (!JsonToken.END_DOCUMENT.equals(reader.peek())) {
                JsonToken token = reader.peek();
                if (JsonToken.BEGIN_ARRAY.equals(token)) {
                    reader.beginArray();

                } else if (JsonToken.BEGIN_OBJECT.equals(token)) {
                    reader.beginObject();

                } else if (JsonToken.END_ARRAY.equals(token)) {
                    reader.endArray();

                } else if (JsonToken.END_OBJECT.equals(token)) {
                    reader.endObject();

                } else if (JsonToken.NAME.equals(token)) {

                    name = reader.nextName();

                    if ("mp4Url".equals(name)) {
                        rm.videoUrl = reader.nextString();
                        // Returning here keeps only the first of mp4Url or mp3Url met, so at most
                        // one field is set.
                        break;
                    } else if ("mp3Url".equals(name)) {
                        rm.audioUrl = reader.nextString();
                        break;
                    } else if (!JsonToken.BEGIN_OBJECT.equals(reader.peek())
                            && !JsonToken.BEGIN_ARRAY.equals(reader.peek())) {
                        // Object or array values are left for the next pass to enter; other scalar
                        // values are skipped.
                        reader.skipValue();
                    }

                } else {
                    // Values with no name of their own, such as array elements, are discarded.
                    reader.skipValue();
                }
            }
            return rm;
        }

    }

    public static class RichMedia {
        public String videoUrl;
        public String audioUrl;
    }

}

package com.amazon.windowshop.browse;

import android.text.Html;

import com.amazon.windowshop.net.json.BrowseData;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Encapsulates data for a category that we can browse.
 */
public class BrowseCategory implements BrowseData, Comparable<BrowseCategory> {

    // The user-visible name of the category
    private final String mName;
    // The node id to be used for browsing down to an item's children, finding item info, etc.
    private final String mNodeID;
    // The store name for the category
    private final String mStoreName;
    // The sort ranking used for sorting this category with others
    private final Integer mSortRanking;

    /**
     * BrowseCategory constructor which allows setting the name, nodeID, store
     * name and sort ranking of the category.
     *
     * @param name
     * @param nodeID
     * @param storeName
     * @param sortRanking
     */
    public BrowseCategory(String name, String nodeID, String storeName, Integer sortRanking) {
        mName = name;
        mNodeID = nodeID;
        mStoreName = storeName;
        mSortRanking = sortRanking;
    }

    /**
     * BrowseCategory constructor that calls a more general constructor with a null
     * sortRanking value.
     *
     * @param name
     * @param nodeID
     * @param storeName
     */
    public BrowseCategory(String name, String nodeID, String storeName) {
        // A null ranking makes compareTo order this category after ranked ones, by name.
        this(name, nodeID, storeName, null);
    }

    /**
     * The user-visible name for the category.  Gotten via the "nodeName" field definition.
     *
     * @return
     */
    public String getName() {
        return mName;
    }

    /**
     * The nodeID for the category.  Gotten via the "id" field definition for the node in the
     * JSONObject from the service call.
     *
     * @return
     */
    public String getNodeID() {
        return mNodeID;
    }

    /**
     * The store name for the category.  Gotten via the "awobsStoreName" field definition for the node in the
     * JSONObject from the service call.
     *
     * @return
     */
    public String getStoreName() {
        return mStoreName;
    }

    /**
     * The sort ranking value used for sorting this category with others
     *
     * @return
     */
    public Integer getSortRanking() {
        return mSortRanking;
    }

    @Override
    public boolean isLeafNode() {
        return false;
    }

    /**
     * Read a BrowseCategory object from provided JsonReader.
     *
     * @param reader JsonReader containing an BrowseCategory object.
     */
    public static BrowseCategory readBrowseCategoryFromJsonReader(JsonReader reader) throws IOException {
        // Expects the reader at the start of an object and leaves it past the end. Unknown keys,
        // and known keys with the wrong token type, are skipped. For example, a numeric "id"
        // leaves nodeId null.
        String name = null;
        String nodeId = null;
        String storeName = null;
        Integer sortRanking = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String localName = reader.nextName();
            JsonToken localNext = reader.peek();
            // Html.fromHtml unescapes entities, so "A &amp; B" becomes "A & B".
            if (localName.equals("nodeName") && JsonToken.STRING.equals(localNext)) {
                // Convert escaped characters to their non-escaped equivalents
                name = Html.fromHtml(reader.nextString()).toString();
            } else if (localName.equals("id") && JsonToken.STRING.equals(localNext)) {
                nodeId = reader.nextString();
            } else if (localName.equals("awobsStoreName") && JsonToken.STRING.equals(localNext)) {
                storeName = reader.nextString();
            } else if (localName.equals("sortRanking") && JsonToken.NUMBER.equals(localNext)) {
                // JsonReader.nextInt throws NumberFormatException for a number that is not an
                // exact int, such as 1.5.
                sortRanking = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new BrowseCategory(name, nodeId, storeName, sortRanking);
    }

    /**
     * Sorts by ranking and then by name when both have a ranking, and by name alone when neither
     * does. For example, rankings 2 and 5 give a negative result, and equal rankings fall back to
     * the names. A ranked category sorts before an unranked one.
     * Names must be non-null.
     */
    @Override
    public int compareTo(BrowseCategory browseCategory) {
        int returnValue;
        Integer otherRanking = browseCategory.getSortRanking();
        if (mSortRanking == null && otherRanking == null) {
            returnValue = mName.compareTo(browseCategory.getName());
        } else if (mSortRanking == null || otherRanking == null) {
            returnValue = mSortRanking == null ? 1 : -1;
        } else {
            returnValue = this.mSortRanking.compareTo(browseCategory.getSortRanking());
            if (returnValue == 0) {
                returnValue = mName.compareTo(browseCategory.getName());
            }
        }
        return returnValue;
    }
}

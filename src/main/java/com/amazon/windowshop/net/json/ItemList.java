/*
 * Decodes a JSON list or search response into an ItemList through the static JSON_DECODER, which
 * walks the top-level object key by key and hands nested refinement, refinement-value and
 * sort-option objects to the static readers below. Callers read the decoded values through the
 * getters afterwards. After JSON_DECODER returns, asinInfo is never null, while sortOptions stays
 * null if the response carried none. isLeafNode then inspects the decoded refinements to decide
 * whether any "Department" drill-down remains.
 */
package com.amazon.windowshop.net.json;

import com.amazon.windowshop.browse.RefinementValues;
import com.amazon.windowshop.grid.Item;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.search.Refinement;
import com.amazon.windowshop.search.RefinementValue;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Basic JSON container for list items
 */
public class ItemList implements BrowseData {

    private String rankType;
    private String listID;
    private List<Item> asinInfo;
    private String category;
    private int totalNumberOfItemsInList;
    /**
     * Created up front so readRefinement results can be appended and isLeafNode can iterate
     * without a null check; repeated "refinements" keys add to the same list.
     */
    private List<Refinement> availableRefinements = new ArrayList<Refinement>();

    private String mQid;
    private List<SortOption> mSortOptions;
    private String mFeaturedNode;
    private String mAliasDisplayName;
    /**
     * Defaults to true, so a response without hasMoreResultsAvailable is treated as having more
     * results.
     */
    private boolean mHasMoreResults = true;

    /**
     * Most keys are matched case-insensitively and must also have the expected token type,
     * otherwise the value is skipped. The listResults, count and refinements keys are matched
     * exactly.
     */
    public static final JsonDecoder<ItemList> JSON_DECODER = new JsonDecoder<ItemList>() {
        public ItemList createFromJsonReader(final JsonReader reader) throws IOException {
            final ItemList response = new ItemList();
            reader.beginObject();
            while (reader.hasNext()) {
                String jsonName = reader.nextName();
                // Peeking before consuming lets a key whose value has an unexpected type, such as
                // a null rankType, fall through to skipValue instead of making nextString throw.
                JsonToken valueType = reader.peek();
                if (jsonName.equalsIgnoreCase("rankType")
                        && JsonToken.STRING.equals(valueType)) {
                    response.rankType = reader.nextString();
                } else if (jsonName.equalsIgnoreCase("listId")
                        && JsonToken.STRING.equals(valueType)) {
                    response.listID = reader.nextString();
                } else if (jsonName.equalsIgnoreCase("asinInfo")
                        && JsonToken.BEGIN_ARRAY.equals(valueType)) {
                    // The array brackets are consumed here, so the Item decoder only reads the
                    // elements between them.
                    reader.beginArray();
                    response.asinInfo = Item.JSON_DECODER.createArrayFromJsonReader(reader);
                    reader.endArray();
                } else if (jsonName.equalsIgnoreCase("category")
                        && JsonToken.STRING.equals(valueType)) {
                    response.category = reader.nextString();
                } else if (jsonName.equals("listResults")) {
                    // No value is consumed for this key. The reader steps into the first object of
                    // the array, and the same loop then reads that object's fields as though they
                    // were top-level keys.
                    reader.beginArray();
                    reader.beginObject();
                } else if (jsonName.equals("availableResultCount")
                        || jsonName.equals("totalNumberOfItemsInList")) {
                    // Both keys write the same field, so if both appear, the one read last wins.
                    response.totalNumberOfItemsInList = JsonDecoder.coerceToInt(reader);
                } else if (jsonName.equalsIgnoreCase("hasMoreResultsAvailable")) {
                    // Read as an integer flag: 0 gives false and any other value, for example 1,
                    // gives true.
                    response.mHasMoreResults = (reader.nextInt() != 0);
                } else if (jsonName.equals("refinements")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        response.availableRefinements.add(readRefinement(reader));
                    }
                    reader.endArray();
                } else if (jsonName.equalsIgnoreCase("featuredNode")
                        && JsonToken.STRING.equals(valueType)) {
                    response.mFeaturedNode = reader.nextString();
                } else if (jsonName.equalsIgnoreCase("searchAliasDisplayName")
                        && JsonToken.STRING.equals(valueType)) {
                    response.mAliasDisplayName = reader.nextString();
                } else if (jsonName.equalsIgnoreCase("sortOptions")
                        && JsonToken.BEGIN_ARRAY.equals(valueType)) {
                    // A fresh list is created for each sortOptions key, so a repeated key replaces
                    // the earlier options rather than adding to them.
                    response.mSortOptions = new ArrayList<SortOption>();
                    reader.beginArray();
                    while (reader.hasNext()) {
                        response.mSortOptions.add(readSortOption(reader));
                    }
                    reader.endArray();
                } else if (jsonName.equalsIgnoreCase("qid")
                        && JsonToken.STRING.equals(valueType)) {
                    response.mQid = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();

            // Guarantees callers a non-null list even when asinInfo was absent or was not an
            // array.
            if (response.asinInfo == null) {
                response.asinInfo = new ArrayList<Item>();
            }
            return response;
        }
    };

    public String getRankType() {
        return rankType;
    }

    public String getListID() {
        return listID;
    }

    public List<Item> getAsinInfo() {
        return asinInfo;
    }

    public String getCategory() {
        return category;
    }

    public int getTotalNumberOfItemsInList() {
        return totalNumberOfItemsInList;
    }

    public List<Refinement> getAvailableRefinements() {
        return availableRefinements;
    }

    @Override
    public String toString() {
        return "{" + rankType + " " + listID + " " + category + " " + totalNumberOfItemsInList
                + "}";
    }

    /**
     * Expects the reader to be positioned at the start of a refinement object. Any key that is
     * missing leaves its string null, and an absent "refinements" array leaves the value
     * collection empty.
     */
    public static Refinement readRefinement(final JsonReader reader) throws IOException {
        String name = null;
        String displayValue = null;
        String selectionType = null;
        final RefinementValues values = new RefinementValues();

        reader.beginObject();
        while (reader.hasNext()) {
            String jsonName = reader.nextName();
            JsonToken valueType = reader.peek();
            if (jsonName.equals("refinementKey")) {
                name = reader.nextString();
            } else if (jsonName.equals("refinementName")) {
                displayValue = reader.nextString();
            } else if (jsonName.equals("refinements")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    values.add(readRefinementValue(reader));
                }
                reader.endArray();
            } else if (jsonName.equals("selectionType") && JsonToken.STRING.equals(valueType)) {
                selectionType = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return new Refinement(name, displayValue, values, selectionType);
    }

    /**
     * Reads one refinement value object. count defaults to 0 and isAdult to false when their keys
     * are missing, and isAdult is read as an integer flag where nonzero means true.
     */
    public static RefinementValue readRefinementValue(final JsonReader reader) throws IOException {
        int count = 0;
        String displayValue = null;
        String refinementValue = null;
        boolean isAdult = false;

        reader.beginObject();
        while (reader.hasNext()) {
            String jsonName = reader.nextName();
            if (jsonName.equals("count")) {
                count = reader.nextInt();
            } else if (jsonName.equals("name")) {
                displayValue = reader.nextString();
            } else if (jsonName.equals("refinementValue")) {
                refinementValue = reader.nextString();
            } else if (jsonName.equals("isAdult")) {
                isAdult = reader.nextInt() != 0;
            } else {
                reader.skipValue();
            }

        }
        reader.endObject();

        return new RefinementValue(count, displayValue, refinementValue, isAdult);
    }

    @Override
    public boolean isLeafNode() {
        for (Refinement refinement : availableRefinements) {
            if ("Department".equals(refinement.getName())
                    && refinement.getRefinementValues() != null
                    && refinement.getRefinementValues().size() > 0) {
                return false;
            }
        }
        return true;
    }

    public String getFeaturedNode() {
        return mFeaturedNode;
    }

    public String getAliasDisplayName() {
        return mAliasDisplayName;
    }

    public String getQid() {
        return mQid;
    }

    public boolean hasMoreResults() {
        return mHasMoreResults;
    }

    public List<SortOption> getSortOptions() {
        return mSortOptions;
    }

    /**
     * A displayText or sortValue that is not a string is skipped and stays null, so the resulting
     * SortOption may hold nulls.
     */
    private static SortOption readSortOption(JsonReader reader) throws IOException {
        String sortdisplayText = null, sortValue = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String jsonName = reader.nextName();
            JsonToken valueType = reader.peek();
            if (jsonName.equals("displayText") && JsonToken.STRING.equals(valueType)) {
                sortdisplayText = reader.nextString();
            } else if (jsonName.equals("sortValue") && JsonToken.STRING.equals(valueType)) {
                sortValue = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return new SortOption(sortdisplayText, sortValue);
    }

    /**
     * An immutable display text and sort value pair whose equality compares both strings, with two
     * nulls counting as equal.
     */
    public static class SortOption implements Serializable {

        private static final long serialVersionUID = 1L;
        private final String mDisplayText;
        private final String mSortValue;

        SortOption(String displayText, String sortValue) {
            mDisplayText = displayText;
            mSortValue = sortValue;
        }

        public String getSortValue() {
            return mSortValue;
        }

        public String getDisplayText() {
            return mDisplayText;
        }

        /** {@inheritDoc} */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            if (obj instanceof SortOption) {
                SortOption sortoption = (SortOption) obj;
                return (sortoption.getDisplayText() == null ? mDisplayText == null
                        : sortoption.getDisplayText().equals(mDisplayText))
                        && (sortoption.getSortValue() == null ? mSortValue == null
                        : sortoption.getSortValue().equals(mSortValue));

            }
            return false;
        }

        @Override
        public int hashCode() {
            // Consistent with equals: each null field contributes 0 and the fields are combined
            // with the usual 31 multiplier, so two null fields hash to 0.
            int result = mDisplayText == null ? 0 : mDisplayText.hashCode();
            result = 31 * result + (mSortValue == null ? 0 : mSortValue.hashCode());
            return result;
        }
    }

}

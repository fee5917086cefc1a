/*
 * Parses a JSON search response with Gson into a LondonCallingJSONObject, then flattens it once,
 * in the constructor, into per-result lists plus cursor, total count and must-tags. The two lists
 * are filled in the same loop, so index i in each refers to the same search result. getProperties
 * and getContentTitle instead read the parsed object directly by index. The parser holds no other
 * state and is not reparsed.
 */
package com.amazon.vsearch.modes.v2.londoncalling.json;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;


public class LondonCallingEndpointResponseParser {

    private static final String TAG = LondonCallingEndpointResponseParser.class.getSimpleName();
    private LondonCallingJSONObject mLondonCallingJSONObject;
    private List<List<String>> mListOfSelectedTags;
    private List<String> mListOfFashionCellContent;
    private int mNumofFashionCellImages;
    private String mCursor;
    private int mTotalMatchResults = 0;
    private String mListOfMustTags;


    /**
     * Upper bound reported by getNumOfFashionCellImages; the content and tag lists themselves are
     * not capped.
     */
    private static final int MAX_IMAGES = 4;

    public LondonCallingEndpointResponseParser(final String theJSONResponse) {
        // If Gson yields null, processData still runs and leaves empty lists with default
        // metadata.
        mLondonCallingJSONObject = new Gson().fromJson(theJSONResponse, LondonCallingJSONObject.class);
        processData();
    }

    private void processData() {
        // Runs before the null check so the list getters never return null, even for a response
        // that failed to parse.
        initializeData();
        if (null != mLondonCallingJSONObject) {
            List<SearchResult> searchResultList = mLondonCallingJSONObject.getSearchResult();
            if (null == searchResultList) {
                // A missing searchResult array is treated as zero results.
                searchResultList = new LinkedList<>();
            }
            int size = searchResultList.size();
            // Keeps MAX_IMAGES when there are at least four results, else uses the count: 6
            // results gives 4, 2 gives 2, 0 gives 0.
            mNumofFashionCellImages = size >= MAX_IMAGES ? mNumofFashionCellImages : size;
            for (int i = 0; i < searchResultList.size(); i++) {
                SearchResult searchResult = searchResultList.get(i);
                mListOfFashionCellContent.add(searchResult.getContent());
                mListOfSelectedTags.add(searchResult.getProperties().getSelectedTags());
            }
            // Without resultMetadata the cursor and must-tags stay null and the total stays 0.
            if (null != mLondonCallingJSONObject.getResultMetadata()) {
                mCursor = mLondonCallingJSONObject.getResultMetadata().getCursor();
                mTotalMatchResults = mLondonCallingJSONObject.getResultMetadata().getTotalResults();
                mListOfMustTags = mLondonCallingJSONObject.getResultMetadata().getMustTags();
            }
        }
    }

    private void initializeData() {
        mListOfSelectedTags = new LinkedList<>();
        mNumofFashionCellImages = MAX_IMAGES;
        mListOfFashionCellContent = new LinkedList<>();
    }

    public List<List<String>> getListOfselectedTags() {
        return mListOfSelectedTags;
    }

    public int getNumOfFashionCellImages() {
        return mNumofFashionCellImages;
    }

    public List<String> getListOfFashionCellContent() {
        return mListOfFashionCellContent;
    }

    public String getCursor() {
        return mCursor;
    }

    public int getTotalResults() {
        return mTotalMatchResults;
    }

    public String getListOfMustTags() {
        return mListOfMustTags;
    }

    /**
     * Reads the parsed results directly; index must be within the searchResult list, which must be
     * present.
     */
    public Properties getProperties(int index) {
        return mLondonCallingJSONObject.getSearchResult().get(index).getProperties();
    }

    public String getContentTitle(int index) {
        return mLondonCallingJSONObject.getSearchResult().get(index).getContent();
    }
}

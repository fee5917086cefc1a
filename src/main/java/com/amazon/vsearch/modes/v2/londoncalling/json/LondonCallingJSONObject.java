/*
 * Root Gson model of the search response: the list of results, the result metadata and an ignored
 * debug block. Fields are filled by Gson from the matching JSON keys and read through the getters
 * by the response parser.
 */
package com.amazon.vsearch.modes.v2.londoncalling.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LondonCallingJSONObject {

    /**
     * Stays null when the key is absent; the parser substitutes an empty list.
     */
    @SerializedName("searchResult")
    @Expose
    private List<SearchResult> searchResult = null;
    @SerializedName("resultMetadata")
    @Expose
    private ResultMetadata resultMetadata;
    @SerializedName("debugInfo")
    @Expose
    private DebugInfo debugInfo;

    public List<SearchResult> getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(List<SearchResult> searchResult) {
        this.searchResult = searchResult;
    }

    public ResultMetadata getResultMetadata() {
        return resultMetadata;
    }

    public void setResultMetadata(ResultMetadata resultMetadata) {
        this.resultMetadata = resultMetadata;
    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

}

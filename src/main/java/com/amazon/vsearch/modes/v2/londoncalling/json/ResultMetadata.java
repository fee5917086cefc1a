/*
 * Gson model for the response's resultMetadata object. The parser copies cursor, totalResults and
 * must out of it; selection tags, the match flag and language are only exposed through getters
 * here.
 */
package com.amazon.vsearch.modes.v2.londoncalling.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultMetadata {

    @Expose
    @SerializedName("selectionTags")
    private List<SelectionTag> selectionTags = null;

    /**
     * Boxed so an absent hasMatch is null rather than false.
     */
    @Expose
    @SerializedName("hasMatch")
    private Boolean hasMatch;

    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("cursor")
    private String cursor;

    /**
     * Primitive int, so an absent totalResults reads as 0.
     */
    @Expose
    @SerializedName("totalResults")
    private int totalResults;

    /**
     * The JSON key must is exposed through getMustTags and setMustTags as a single string, not a
     * list.
     */
    @Expose
    @SerializedName("must")
    private String must;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public List<SelectionTag> getSelectionTags() {
        return selectionTags;
    }

    public void setSelectionTags(List<SelectionTag> selectionTags) {
        this.selectionTags = selectionTags;
    }

    public Boolean getHasMatch() {
        return hasMatch;
    }

    public void setHasMatch(Boolean hasMatch) {
        this.hasMatch = hasMatch;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getTotalResults() {
        return totalResults;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    public String getMustTags() {
        return must;
    }

    public void setMustTags(String must) {
        this.must = must;
    }
}

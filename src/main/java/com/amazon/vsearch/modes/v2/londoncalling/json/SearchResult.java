package com.amazon.vsearch.modes.v2.londoncalling.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One result of the London Calling endpoint: its content (the title) and its properties.
 */
public class SearchResult {

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("properties")
    private Properties properties;

    public String getContent() {
        return content;
    }

    public Properties getProperties() {
        return properties;
    }
}

/*
 * Jackson data holder for one trending query that maps the JSON fields keyword, searchAlias and
 * url to read-only getters; unknown JSON fields are ignored instead of failing deserialization.
 */
package com.amazon.mShop.trendingsearches.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryModel {

    @JsonProperty("keyword")
    private String keyword;

    @JsonProperty("searchAlias")
    private String searchAlias;

    @JsonProperty("url")
    private String url;

    public QueryModel() {}

    public String getKeyword() {
        return keyword;
    }

    public String getSearchAlias() {
        return searchAlias;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Describes one search request, built from keywords and an alias, from a ready URL, or from a list
 * of ASINs. Metadata such as ref tag, voice ids, visual-search ranking and suggestion data is set
 * through setters or by the factory methods. The public constructors and factories default an
 * empty alias to aps, and isAps treats an empty alias the same way. The query moves between
 * components as a Parcelable, and writeToParcel and the Parcel constructor must handle every field
 * in the same order. A field added to one of them must be added to the other at the same position.
 */
package com.amazon.search.resources.query;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.searchapp.retailsearch.client.SearchMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One search request: keywords in a search alias (department), or a ready search URL, or a list of
 * ASINs, with the metadata that goes along with it (ref tag, voice ids, suggestion data).
 * Parcelable, so that it can ride in a search intent under {@link #INTENT_EXTRA_KEY}.
 */
public class RetailSearchQuery implements Parcelable {

    /**
     * The intent extra name is the class's fully qualified name.
     */
    public static final String INTENT_EXTRA_KEY = "com.amazon.search.resources.query.RetailSearchQuery";

    /** The search alias of an all-departments search. */
    public static final String APS_ALIAS = "aps";

    /**
     * The public constructors store aps for a null or empty alias, but setAlias and the Parcel
     * constructor store exactly what they are given.
     */
    private String alias;
    private String keywords;
    /**
     * fromUrl sets this to the whole URL it was given.
     */
    private String searchUrl;
    private String rawUserInput;
    /**
     * Parceled by enum name, not by its value.
     */
    private QuerySource source;
    private SearchMethod searchMethod;
    private String asrRequestId;
    private String utteranceId;
    private String refTag;
    /**
     * Boxed so that it can be absent; writeValue and readValue carry a null through the parcel.
     */
    private Long node;
    private String forceCacheUpdate;
    private String xcategory;
    private String suggestion;
    /**
     * Null unless the query came from fromAsins, which always sets a list, possibly empty.
     */
    private List<String> asins;
    private String rank;
    private String rankingOrder;
    private String vsId;
    /**
     * Parceled as a count followed by key-value pairs, with -1 marking null.
     */
    private Map<String, String> issEngagementData;
    private String issResponseId;
    private String sprefix;

    /**
     * A keyword search across all departments.
     */
    public RetailSearchQuery(final String keywords) {
        this(APS_ALIAS, keywords);
    }

    public RetailSearchQuery(final String alias, final String keywords) {
        // For example, new RetailSearchQuery("", "tv") stores alias aps and keywords tv.
        this.alias = TextUtils.isEmpty(alias) ? APS_ALIAS : alias;
        this.keywords = keywords;
    }

    /**
     * A query from a search suggestion: the suggestion's alias and text, its category, and the
     * data that the suggestion metrics log.
     */
    public RetailSearchQuery(final String alias, final String suggestion, final String xcategory,
            final Map<String, String> issEngagementData) {
        // The suggestion text becomes the keywords and is also kept in suggestion.
        this(alias, suggestion);
        this.suggestion = suggestion;
        this.xcategory = xcategory;
        // The map is copied, so later changes to the caller's map do not reach this query.
        this.issEngagementData = issEngagementData == null ? null : new HashMap<String, String>(issEngagementData);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and applies no alias
     * default.
     */
    protected RetailSearchQuery(final Parcel in) {
        alias = in.readString();
        keywords = in.readString();
        searchUrl = in.readString();
        rawUserInput = in.readString();
        String s = in.readString();
        // valueOf throws IllegalArgumentException for a name that is not a QuerySource constant.
        source = s == null ? null : QuerySource.valueOf(s);
        searchMethod = SearchMethod.find(in.readString());
        asrRequestId = in.readString();
        utteranceId = in.readString();
        refTag = in.readString();
        node = (Long) in.readValue(Long.class.getClassLoader());
        forceCacheUpdate = in.readString();
        xcategory = in.readString();
        suggestion = in.readString();
        // A list written as null comes back as null, so null and empty stay distinct.
        asins = in.createStringArrayList();
        rank = in.readString();
        rankingOrder = in.readString();
        vsId = in.readString();
        issResponseId = in.readString();
        sprefix = in.readString();
        // A count of -1 leaves the map null, while 0 gives an empty map.
        final int n = in.readInt();
        if (n >= 0) {
            issEngagementData = new HashMap<String, String>();
            for (int i = 0; i < n; i++) {
                // The key is read before the value, matching the write loop.
                issEngagementData.put(in.readString(), in.readString());
            }
        }
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(alias);
        out.writeString(keywords);
        out.writeString(searchUrl);
        out.writeString(rawUserInput);
        // Written by name() because the reader restores it with valueOf.
        out.writeString(source == null ? null : source.name());
        out.writeString(searchMethod == null ? null : searchMethod.getValue());
        out.writeString(asrRequestId);
        out.writeString(utteranceId);
        out.writeString(refTag);
        out.writeValue(node);
        out.writeString(forceCacheUpdate);
        out.writeString(xcategory);
        out.writeString(suggestion);
        out.writeStringList(asins);
        out.writeString(rank);
        out.writeString(rankingOrder);
        out.writeString(vsId);
        out.writeString(issResponseId);
        out.writeString(sprefix);
        if (issEngagementData == null) {
            // -1 lets the reader tell a null map from an empty one.
            out.writeInt(-1);
        } else {
            out.writeInt(issEngagementData.size());
            for (Map.Entry<String, String> e : issEngagementData.entrySet()) {
                out.writeString(e.getKey());
                out.writeString(e.getValue());
            }
        }
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds the creator of a Parcelable through this static field name.
     */
    public static final Creator<RetailSearchQuery> CREATOR = new Creator<RetailSearchQuery>() {
        @Override
        public RetailSearchQuery createFromParcel(final Parcel in) {
            return new RetailSearchQuery(in);
        }

        @Override
        public RetailSearchQuery[] newArray(final int size) {
            return new RetailSearchQuery[size];
        }
    };

    /**
     * A query that runs a given search URL. The keywords ("k", "field-keywords" or "keywords") and
     * the alias ("i", or "search-alias=" inside "url") are read from it when it has them.
     *
     * @return the query, or null for an empty URL
     */
    public static RetailSearchQuery fromUrl(final String url) {
        // Null and empty URLs give no query at all.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final Uri uri = Uri.parse(url);
        String keywords = null;
        String alias = null;
        // Uri.getQueryParameter throws UnsupportedOperationException on opaque URIs such as
        // mailto:x, so their parameters are skipped and the alias defaults to aps.
        if (uri.isHierarchical()) {
            // The first non-empty value wins: with k empty and field-keywords=shoes, the keywords
            // are shoes.
            keywords = firstParameter(uri, "k", "field-keywords", "keywords");
            alias = firstParameter(uri, "i");
            final String urlParam = uri.getQueryParameter("url");
            // For url=search-alias%3Dbooks, the decoded value search-alias=books gives alias
            // books, but only when i is missing or empty.
            if (alias == null && urlParam != null && urlParam.startsWith("search-alias=")) {
                alias = urlParam.substring("search-alias=".length());
            }
        }
        // A null alias becomes aps in the constructor, and null keywords stay null.
        final RetailSearchQuery query = new RetailSearchQuery(alias, keywords);
        query.searchUrl = url;
        return query;
    }

    /**
     * An empty value counts as missing, so the next name is tried.
     */
    private static String firstParameter(final Uri uri, final String... names) {
        for (String name : names) {
            final String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * A search for the given ASINs, separated by '|' or ','.
     */
    public static RetailSearchQuery fromAsins(final String asins) {
        // No keywords are set, so isEmptyKeywords is true for these queries.
        final RetailSearchQuery query = new RetailSearchQuery(APS_ALIAS, null);
        query.asins = new ArrayList<String>();
        if (asins != null) {
            // For example, "A1| A2,,A3" splits into A1, " A2", "" and A3, which gives the list A1,
            // A2, A3 once entries are trimmed and blanks dropped; null input gives an empty list.
            for (String asin : Arrays.asList(asins.split("[|,]"))) {
                if (!TextUtils.isEmpty(asin.trim())) {
                    query.asins.add(asin.trim());
                }
            }
        }
        return query;
    }

    /**
     * A visual search's ASINs, ranked in the given order, tagged with the visual search id.
     */
    public static RetailSearchQuery fromAsins(final String asins, final String rank, final String rankingOrder,
            final String vsId) {
        // Builds the ASIN list the same way as the single-argument form, then adds the ranking
        // data.
        final RetailSearchQuery query = fromAsins(asins);
        query.rank = rank;
        query.rankingOrder = rankingOrder;
        query.vsId = vsId;
        return query;
    }

    public static RetailSearchQuery fromTextSearch(final String keywords, final String vsId) {
        return fromTextSearch(APS_ALIAS, keywords, vsId);
    }

    public static RetailSearchQuery fromTextSearch(final String alias, final String keywords, final String vsId) {
        // A null or empty alias becomes aps here as well.
        final RetailSearchQuery query = new RetailSearchQuery(alias, keywords);
        query.vsId = vsId;
        return query;
    }

    /** Whether this query searches all departments. */
    public boolean isAps() {
        // An empty alias set through setAlias still counts as all departments.
        return TextUtils.isEmpty(alias) || APS_ALIAS.equals(alias);
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(final String alias) {
        this.alias = alias;
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * Sets keywords despite the singular name.
     */
    public void setKeyword(final String keywords) {
        this.keywords = keywords;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(final String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getRawUserInput() {
        return rawUserInput;
    }

    public void setRawUserInput(final String rawUserInput) {
        this.rawUserInput = rawUserInput;
    }

    public QuerySource getSource() {
        return source;
    }

    public void setSource(final QuerySource source) {
        this.source = source;
    }

    public SearchMethod getSearchMethod() {
        return searchMethod;
    }

    public void setSearchMethod(final SearchMethod searchMethod) {
        this.searchMethod = searchMethod;
    }

    public String getAsrRequestId() {
        return asrRequestId;
    }

    public void setAsrRequestId(final String asrRequestId) {
        this.asrRequestId = asrRequestId;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public void setUtteranceId(final String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public String getRefTag() {
        return refTag;
    }

    public void setRefTag(final String refTag) {
        this.refTag = refTag;
    }

    public Long getNode() {
        return node;
    }

    public void setNode(final Long node) {
        this.node = node;
    }

    public String getForceCacheUpdate() {
        return forceCacheUpdate;
    }

    public void setForceCacheUpdate(final String forceCacheUpdate) {
        this.forceCacheUpdate = forceCacheUpdate;
    }

    public String getXcategory() {
        return xcategory;
    }

    public String getSuggestion() {
        return suggestion;
    }

    /**
     * Returns the stored list itself, so changes made by callers change this query.
     */
    public List<String> getAsins() {
        return asins;
    }

    public String getRank() {
        return rank;
    }

    public String getRankingOrder() {
        return rankingOrder;
    }

    public String getVsId() {
        return vsId;
    }

    public Map<String, String> getIssEngagementData() {
        return issEngagementData;
    }

    /**
     * Stores the given map itself, unlike the suggestion constructor, which copies it.
     */
    public void setIssEngagementData(final Map<String, String> issEngagementData) {
        this.issEngagementData = issEngagementData;
    }

    public String getIssResponseId() {
        return issResponseId;
    }

    public void setIssResponseId(final String issResponseId) {
        this.issResponseId = issResponseId;
    }

    public String getSprefix() {
        return sprefix;
    }

    public void setSprefix(final String sprefix) {
        this.sprefix = sprefix;
    }

    /** Whether the query has no keywords to search for. */
    public boolean isEmptyKeywords() {
        // Keywords made only of whitespace, such as three spaces, also count as empty.
        return TextUtils.isEmpty(keywords) || keywords.trim().isEmpty();
    }

    @Override
    public String toString() {
        // Shows only five fields; the metadata is left out.
        return "RetailSearchQuery[alias=" + alias + ", keywords=" + keywords + ", searchUrl=" + searchUrl
                + ", asins=" + asins + ", refTag=" + refTag + "]";
    }
}

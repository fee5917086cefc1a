/*
 * Fluent holder for the inputs of a search intent: each setter stores one value and returns this
 * so calls chain, and build passes the whole builder to the SearchService found through
 * ShopKitProvider, which reads it back through the getters. Nothing is validated or copied here;
 * unset fields stay null, false or zero, except selectInitialQuery, which starts true.
 */
package com.amazon.mshopsearch.api;

import android.content.Context;
import android.content.Intent;

import com.amazon.platform.service.ShopKitProvider;
import com.amazon.search.resources.query.RetailSearchQuery;
import com.amazon.searchapp.retailsearch.client.SearchMethod;

import java.util.List;

/**
 * Collects what a search intent carries (query, department, data URL, ASINs, voice ids, display
 * flags) and hands itself to the search service, which builds the intent.
 */
public class SearchIntentBuilder {

    /**
     * Given at construction and only handed on through getContext; the builder itself never uses
     * it.
     */
    private final Context context;
    private String query;
    private String filter;
    private String categoryName;
    private String dataUrl;
    private List<String> asins;
    private SearchMethod searchMethod;
    private String asrRequestId;
    private String utteranceId;
    private String interpretationNum;
    private String refTag;
    private String refmarker;
    private String vsId;
    private String clickStreamOrigin;
    /**
     * Starts true, unlike the other flags, so getSelectInitialQuery returns true unless a caller
     * passes false.
     */
    private boolean selectInitialQuery = true;
    private boolean showSearchEntryView;
    private boolean showSearchResultsAsRootView;
    private boolean showSearchResultsAnimation;
    /**
     * Zero is both the default and a value a caller may pass, so extraFlagSet records whether
     * extraFlag was called at all.
     */
    private int extraFlag;
    private boolean extraFlagSet;
    /**
     * Null means no RetailSearchQuery was given; isRsQuerySet is derived from this rather than
     * from a separate flag.
     */
    private RetailSearchQuery rsQuery;

    public SearchIntentBuilder(final Context context) {
        this.context = context;
    }

    /**
     * Resolves SearchService on each call and hands it this builder, so the result reflects
     * whatever the setters had stored by then.
     */
    public Intent build() {
        return ShopKitProvider.getService(SearchService.class).buildSearchIntent(this);
    }

    public SearchIntentBuilder query(final String query) {
        this.query = query;
        return this;
    }

    public SearchIntentBuilder filter(final String filter) {
        this.filter = filter;
        return this;
    }

    public SearchIntentBuilder categoryName(final String categoryName) {
        this.categoryName = categoryName;
        return this;
    }

    public SearchIntentBuilder dataUrl(final String dataUrl) {
        this.dataUrl = dataUrl;
        return this;
    }

    /**
     * Keeps the caller's list itself, so changes made to it afterwards are seen through getAsins.
     */
    public SearchIntentBuilder asins(final List<String> asins) {
        this.asins = asins;
        return this;
    }

    public SearchIntentBuilder searchMethod(final SearchMethod searchMethod) {
        this.searchMethod = searchMethod;
        return this;
    }

    public SearchIntentBuilder asrRequestId(final String asrRequestId) {
        this.asrRequestId = asrRequestId;
        return this;
    }

    public SearchIntentBuilder utteranceId(final String utteranceId) {
        this.utteranceId = utteranceId;
        return this;
    }

    public SearchIntentBuilder interpretationNum(final String interpretationNum) {
        this.interpretationNum = interpretationNum;
        return this;
    }

    public SearchIntentBuilder refTag(final String refTag) {
        this.refTag = refTag;
        return this;
    }

    public SearchIntentBuilder refmarker(final String refmarker) {
        this.refmarker = refmarker;
        return this;
    }

    /**
     * Unlike its neighbours this setter carries the set prefix, but it behaves the same: store and
     * return this.
     */
    public SearchIntentBuilder setVsId(final String vsId) {
        this.vsId = vsId;
        return this;
    }

    public SearchIntentBuilder clickStreamOrigin(final String clickStreamOrigin) {
        this.clickStreamOrigin = clickStreamOrigin;
        return this;
    }

    /**
     * Passing false is the only way to clear the true default.
     */
    public SearchIntentBuilder selectInitialQuery(final boolean selectInitialQuery) {
        this.selectInitialQuery = selectInitialQuery;
        return this;
    }

    public SearchIntentBuilder showSearchEntryView(final boolean showSearchEntryView) {
        this.showSearchEntryView = showSearchEntryView;
        return this;
    }

    public SearchIntentBuilder showSearchResultsAsRootView(final boolean showSearchResultsAsRootView) {
        this.showSearchResultsAsRootView = showSearchResultsAsRootView;
        return this;
    }

    public SearchIntentBuilder showSearchResultsAnimation(final boolean showSearchResultsAnimation) {
        this.showSearchResultsAnimation = showSearchResultsAnimation;
        return this;
    }

    /**
     * Stores the flag and marks it set, so extraFlag(0) differs from never calling it:
     * isExtraFlagSet is true in the first case and false in the second.
     */
    public SearchIntentBuilder extraFlag(final int extraFlag) {
        this.extraFlag = extraFlag;
        this.extraFlagSet = true;
        return this;
    }

    public SearchIntentBuilder rsQuery(final RetailSearchQuery rsQuery) {
        this.rsQuery = rsQuery;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getQuery() {
        return query;
    }

    public String getFilter() {
        return filter;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public List<String> getAsins() {
        return asins;
    }

    public SearchMethod getSearchMethod() {
        return searchMethod;
    }

    public String getAsrRequestId() {
        return asrRequestId;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public String getInterpretationNum() {
        return interpretationNum;
    }

    public String getRefTag() {
        return refTag;
    }

    public String getRefmarker() {
        return refmarker;
    }

    public String getVsId() {
        return vsId;
    }

    public String getClickStreamOrigin() {
        return clickStreamOrigin;
    }

    public boolean getSelectInitialQuery() {
        return selectInitialQuery;
    }

    public boolean getShowSearchEntryView() {
        return showSearchEntryView;
    }

    public boolean getShowSearchResultsAsRootView() {
        return showSearchResultsAsRootView;
    }

    public boolean getShowSearchResultsAnimation() {
        return showSearchResultsAnimation;
    }

    /**
     * Meaningful only when isExtraFlagSet is true; otherwise it is the default 0.
     */
    public int getExtraFlag() {
        return extraFlag;
    }

    public boolean isExtraFlagSet() {
        return extraFlagSet;
    }

    public RetailSearchQuery getRsQuery() {
        return rsQuery;
    }

    /**
     * True once rsQuery has a non-null value; passing null to rsQuery makes it false again.
     */
    public boolean isRsQuerySet() {
        return rsQuery != null;
    }
}

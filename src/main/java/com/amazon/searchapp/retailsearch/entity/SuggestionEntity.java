/*
 * Holds one suggestion as a flat set of fields, most of them strings, plus three flags, one int
 * position, a string map and a list of widget items. Each setter stores its argument as given and
 * each getter returns it, so lists and maps are shared with the caller rather than copied. No
 * field depends on another and nothing checks that the fields fit one kind of suggestion; a
 * keyword suggestion and a widget use the same class and leave the fields they do not need at
 * their defaults.
 */
package com.amazon.searchapp.retailsearch.entity;

import com.amazon.searchapp.retailsearch.model.Suggestion;
import com.amazon.searchapp.retailsearch.model.SuggestionWidgetItem;

import java.util.List;
import java.util.Map;

/**
 * A {@link Suggestion} as the search services answer it.
 */
public class SuggestionEntity implements Suggestion {

    /**
     * Strings and object fields start null until set, so readers cannot tell an unset field from
     * one set to null.
     */
    private String suggestion;
    private String suggestionType;
    private String searchAlias;
    private String browseNode;
    private String departmentName;
    private String deleteUrl;
    private String suggestionId;
    private String xcategory;
    /**
     * The three flags default to false, so an unset flag reads the same as one set to false.
     */
    private boolean spellCorrected;
    private boolean fallback;
    private boolean xcat;
    private String template;
    private String widgetId;
    private String strategyId;
    private String refTag;
    private String keyword;
    /**
     * Defaults to 0 when never set; an int cannot be null, so an unset value reads as position 0.
     */
    private int keywordSourcePosition;
    /**
     * A string-to-string map stored by reference; entries added through the getter change this
     * object's map.
     */
    private Map<String, String> metadata;
    /**
     * The widget items stay null, not empty, until setWidgetItems runs.
     */
    private List<SuggestionWidgetItem> widgetItems;

    @Override
    public String getSuggestion() {
        return suggestion;
    }

    @Override
    public void setSuggestion(final String suggestion) {
        this.suggestion = suggestion;
    }

    @Override
    public String getSuggestionType() {
        return suggestionType;
    }

    @Override
    public void setSuggestionType(final String suggestionType) {
        this.suggestionType = suggestionType;
    }

    @Override
    public String getSearchAlias() {
        return searchAlias;
    }

    @Override
    public void setSearchAlias(final String searchAlias) {
        this.searchAlias = searchAlias;
    }

    @Override
    public String getBrowseNode() {
        return browseNode;
    }

    @Override
    public void setBrowseNode(final String browseNode) {
        this.browseNode = browseNode;
    }

    @Override
    public String getDepartmentName() {
        return departmentName;
    }

    @Override
    public void setDepartmentName(final String departmentName) {
        this.departmentName = departmentName;
    }

    @Override
    public String getDeleteUrl() {
        return deleteUrl;
    }

    @Override
    public void setDeleteUrl(final String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    @Override
    public String getSuggestionId() {
        return suggestionId;
    }

    @Override
    public void setSuggestionId(final String suggestionId) {
        this.suggestionId = suggestionId;
    }

    @Override
    public String getXcategory() {
        return xcategory;
    }

    @Override
    public void setXcategory(final String xcategory) {
        this.xcategory = xcategory;
    }

    /**
     * Boolean getters use the is prefix, as the Suggestion interface declares them.
     */
    @Override
    public boolean isSpellCorrected() {
        return spellCorrected;
    }

    @Override
    public void setSpellCorrected(final boolean spellCorrected) {
        this.spellCorrected = spellCorrected;
    }

    @Override
    public boolean isFallback() {
        return fallback;
    }

    @Override
    public void setFallback(final boolean fallback) {
        this.fallback = fallback;
    }

    @Override
    public boolean isXcat() {
        return xcat;
    }

    @Override
    public void setXcat(final boolean xcat) {
        this.xcat = xcat;
    }

    @Override
    public String getTemplate() {
        return template;
    }

    @Override
    public void setTemplate(final String template) {
        this.template = template;
    }

    @Override
    public String getWidgetId() {
        return widgetId;
    }

    @Override
    public void setWidgetId(final String widgetId) {
        this.widgetId = widgetId;
    }

    @Override
    public String getStrategyId() {
        return strategyId;
    }

    @Override
    public void setStrategyId(final String strategyId) {
        this.strategyId = strategyId;
    }

    @Override
    public String getRefTag() {
        return refTag;
    }

    @Override
    public void setRefTag(final String refTag) {
        this.refTag = refTag;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(final String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getKeywordSourcePosition() {
        return keywordSourcePosition;
    }

    @Override
    public void setKeywordSourcePosition(final int keywordSourcePosition) {
        this.keywordSourcePosition = keywordSourcePosition;
    }

    @Override
    public Map<String, String> getMetadata() {
        return metadata;
    }

    /**
     * Replaces the whole map reference; earlier entries are not merged in.
     */
    @Override
    public void setMetadata(final Map<String, String> metadata) {
        this.metadata = metadata;
    }

    @Override
    public List<SuggestionWidgetItem> getWidgetItems() {
        return widgetItems;
    }

    /**
     * Replaces the list reference; passing null clears it.
     */
    @Override
    public void setWidgetItems(final List<SuggestionWidgetItem> widgetItems) {
        this.widgetItems = widgetItems;
    }
}

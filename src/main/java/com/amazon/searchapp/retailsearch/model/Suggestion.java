/*
 * Declares getter and setter pairs for the fields of a suggestion of any kind, so one type covers
 * keyword suggestions and widgets; SuggestionEntity implements them as plain fields.
 */
package com.amazon.searchapp.retailsearch.model;

import java.util.List;
import java.util.Map;

/**
 * One suggestion: a keyword suggestion (text, department, past search) or a widget.
 */
public interface Suggestion {

    String getSuggestion();

    void setSuggestion(String suggestion);

    String getSuggestionType();

    void setSuggestionType(String suggestionType);

    String getSearchAlias();

    void setSearchAlias(String searchAlias);

    String getBrowseNode();

    void setBrowseNode(String browseNode);

    String getDepartmentName();

    void setDepartmentName(String departmentName);

    String getDeleteUrl();

    void setDeleteUrl(String deleteUrl);

    String getSuggestionId();

    void setSuggestionId(String suggestionId);

    String getXcategory();

    void setXcategory(String xcategory);

    /**
     * The three flags use is getters, and an implementation with plain booleans reports false for
     * a flag never set.
     */
    boolean isSpellCorrected();

    void setSpellCorrected(boolean spellCorrected);

    boolean isFallback();

    void setFallback(boolean fallback);

    boolean isXcat();

    void setXcat(boolean xcat);

    String getTemplate();

    void setTemplate(String template);

    String getWidgetId();

    void setWidgetId(String widgetId);

    String getStrategyId();

    void setStrategyId(String strategyId);

    String getRefTag();

    void setRefTag(String refTag);

    String getKeyword();

    void setKeyword(String keyword);

    /**
     * An int, so it has no null; an unset position reads as 0 in SuggestionEntity.
     */
    int getKeywordSourcePosition();

    void setKeywordSourcePosition(int keywordSourcePosition);

    Map<String, String> getMetadata();

    void setMetadata(Map<String, String> metadata);

    /**
     * Widget items carry their own id, type and metadata through SuggestionWidgetItem.
     */
    List<SuggestionWidgetItem> getWidgetItems();

    void setWidgetItems(List<SuggestionWidgetItem> widgetItems);
}

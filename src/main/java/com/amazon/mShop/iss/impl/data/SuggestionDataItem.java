/*
 * Wraps one service Suggestion with what the data provider adds: its source type, its place in the
 * combined list, its place among category suggestions, the response id and the typed prefix. Most
 * getters read straight through to the wrapped Suggestion. Only the type can change, and only from
 * within the package, which lets the provider mark a past search as merged after it was created.
 * getWidgetItems converts the widget's items into display models on each call.
 */
package com.amazon.mShop.iss.impl.data;

import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.searchapp.retailsearch.model.Suggestion;
import com.amazon.searchapp.retailsearch.model.SuggestionWidgetItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One suggestion as the suggestions list gets it from the data provider: a keyword suggestion of
 * the service, a past search of the customer (or both at once), or a widget.
 */
public class SuggestionDataItem {

    /**
     * Where a suggestion comes from.
     */
    public enum SuggestionType {
        A9_SUGGESTION,
        PAST_SEARCHES,
        /**
         * A past search that the service also suggested; the item keeps the past search's data.
         */
        MERGED,
        WIDGET
    }

    /**
     * Getters dereference this without a check, so it must not be null.
     */
    private final Suggestion suggestion;
    private SuggestionType suggestionType;
    /**
     * 0-based place in the combined list, counting on from past searches into service items.
     */
    private final int pos;
    /**
     * -1 unless the item is a category (xcat) service suggestion, then its 0-based place among
     * those.
     */
    private final int xcatPos;
    /**
     * Id of the response the item came from, so past searches and service items carry different
     * ids.
     */
    private final String issResponseId;
    /**
     * The prefix as typed, or "" when the keywords were null.
     */
    private final String sprefix;

    public SuggestionDataItem(final Suggestion suggestion, final SuggestionType suggestionType, final int pos,
            final int xcatPos, final String issResponseId, final String sprefix) {
        this.suggestion = suggestion;
        this.suggestionType = suggestionType;
        this.pos = pos;
        this.xcatPos = xcatPos;
        this.issResponseId = issResponseId;
        this.sprefix = sprefix;
    }

    public SuggestionType getSuggestionType() {
        return suggestionType;
    }

    /**
     * Package-private, so only code in this package, such as the provider marking MERGED, can
     * change the type.
     */
    void setSuggestionType(final SuggestionType suggestionType) {
        this.suggestionType = suggestionType;
    }

    /** @return the service's type of the suggestion ("WIDGET" for a widget) */
    public String getType() {
        // Widgets report the enum name; every other item reports the service's raw type string,
        // which for a merged item is the past search's.
        return suggestionType == SuggestionType.WIDGET ? SuggestionType.WIDGET.name() : suggestion.getSuggestionType();
    }

    public String getSuggestion() {
        return suggestion.getSuggestion();
    }

    public String getSearchAlias() {
        return suggestion.getSearchAlias();
    }

    public String getBrowseNode() {
        return suggestion.getBrowseNode();
    }

    public String getDepartmentName() {
        return suggestion.getDepartmentName();
    }

    public String getDeleteURL() {
        return suggestion.getDeleteUrl();
    }

    public String getSuggestionId() {
        return suggestion.getSuggestionId();
    }

    /** @return the category (xcategory) that the suggestion searches in */
    public String getQuery() {
        return suggestion.getXcategory();
    }

    public int getPos() {
        return pos;
    }

    public int getXcatPos() {
        return xcatPos;
    }

    public boolean isSpellCorrected() {
        return suggestion.isSpellCorrected();
    }

    public boolean isXcatValue() {
        return suggestion.isXcat();
    }

    public boolean isFallbackValue() {
        return suggestion.isFallback();
    }

    public String getIssResponseId() {
        return issResponseId;
    }

    public String getSprefix() {
        return sprefix;
    }

    public String getTemplate() {
        return suggestion.getTemplate();
    }

    /**
     * The widget id, the same value the provider uses in a widget's map key.
     */
    public String getId() {
        return suggestion.getWidgetId();
    }

    public String getStrategyId() {
        return suggestion.getStrategyId();
    }

    public String getRefTag() {
        return suggestion.getRefTag();
    }

    public String getKeyword() {
        return suggestion.getKeyword();
    }

    public int getKeywordSourcePosition() {
        return suggestion.getKeywordSourcePosition();
    }

    public Map<String, String> getMetadata() {
        return suggestion.getMetadata();
    }

    public List<ISSWidgetItemModel> getWidgetItems() {
        // A new list on each call, empty rather than null when the suggestion has no widget items.
        final List<ISSWidgetItemModel> items = new ArrayList<ISSWidgetItemModel>();
        if (suggestion.getWidgetItems() != null) {
            for (SuggestionWidgetItem item : suggestion.getWidgetItems()) {
                items.add(new ISSWidgetItemModel(item.getId(), item.getType(), item.getMetadata()));
            }
        }
        return items;
    }
}

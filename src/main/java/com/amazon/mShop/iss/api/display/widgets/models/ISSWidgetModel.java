/*
 * Carries one widget's description (container id, strategy, ref tag, template, keyword with its
 * source position, search term, metadata and ordered items) and compares widgets by value across
 * every field. Item lists are compared in order through ISSWidgetItemModel.equal, and hashCode
 * folds the same fields in the same order, so equal widgets hash equally.
 */
package com.amazon.mShop.iss.api.display.widgets.models;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Model class that has all the details about the widget received from the data server. This will
 * later be used in drawing widgets in the iss suggestions list view.
 */

public class ISSWidgetModel {

    /** Unique Id of the widget container */
    private String id;

    /** Id of the strategy */
    private String strategyId;

    /** Reftag for the given widget */
    private String refTag;

    /** Template to be used for this widget */
    private String template;

    /** Keyword for this widget */
    private String keyword;

    /** Source position for the keyword */
    private int keywordSourcePosition;

    /** Search term for the widget **/
    private String searchTerm;

    /** Metadata for the widget */
    private Map<String, String> metadata;

    /** List of widget info */
    private List<ISSWidgetItemModel> widgetItems;

    /**
     * The map and list references are stored as passed, so later changes made through them show up
     * in the getters, equals and hashCode.
     */
    public ISSWidgetModel(String id, String strategyId, String refTag, String template, String keyword, int keywordSourcePosition, String searchTerm, Map<String, String> metadata, List<ISSWidgetItemModel> widgetItems) {
        this.id = id;
        this.strategyId = strategyId;
        this.refTag = refTag;
        this.template = template;
        this.keyword = keyword;
        this.keywordSourcePosition = keywordSourcePosition;
        this.searchTerm = searchTerm;
        this.metadata = metadata;
        this.widgetItems = widgetItems;
    }

    public String getId() {
        return id;
    }

    public String getTemplate() {
        return template;
    }

    public String getKeyword() {
        return keyword;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public List<ISSWidgetItemModel> getWidgetItems() {
        return widgetItems;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ISSWidgetModel that = (ISSWidgetModel) o;

        // && stops at the first mismatch, so the map and list comparisons run only once every
        // string and the position match.
        return TextUtils.equals(id, that.id)
                && TextUtils.equals(strategyId, that.strategyId)
                && TextUtils.equals(refTag, that.refTag)
                && TextUtils.equals(template, that.template)
                && TextUtils.equals(keyword, that.keyword)
                && keywordSourcePosition == that.keywordSourcePosition
                && TextUtils.equals(searchTerm, that.searchTerm)
                && metadataEqual(that.metadata)
                && itemsEqual(that.widgetItems);
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (strategyId != null ? strategyId.hashCode() : 0);
        result = 31 * result + (refTag != null ? refTag.hashCode() : 0);
        result = 31 * result + (template != null ? template.hashCode() : 0);
        result = 31 * result + (keyword != null ? keyword.hashCode() : 0);
        // The position enters the hash as its raw int value; like the other terms, overflow wraps
        // silently.
        result = 31 * result + keywordSourcePosition;
        result = 31 * result + (searchTerm != null ? searchTerm.hashCode() : 0);
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        // Each item adds its hash in list order, so the same items in another order usually hash
        // differently, matching the order-sensitive itemsEqual; a null list and an empty list add
        // nothing and hash alike although equals tells them apart.
        if(widgetItems != null) {
            for (ISSWidgetItemModel widgetItemModel : widgetItems) {
                result = 31 * result + (widgetItemModel != null ? widgetItemModel.hashCode() : 0);
            }
        }
        return result;
    }

    /**
     * Same null rules as the item model: both null match, exactly one null never matches.
     */
    private boolean metadataEqual(Map<String, String> otherMetadata) {
        if(metadata == null && otherMetadata == null) {
            return true;
        }

        if ((metadata == null || otherMetadata == null) ||
                (!metadata.equals(otherMetadata))) {
            return false;
        }
        return true;
    }

    private boolean itemsEqual(final List<ISSWidgetItemModel> otherWidgetItems){
        if(widgetItems == null && otherWidgetItems == null){
            return true;
        }

        // A null list never equals a list that is empty.
        if(widgetItems == null || otherWidgetItems == null ){
            return false;
        }

        // Lists of different sizes cannot match, and this check also keeps the index loop below
        // within the bounds of the other list.
        if(widgetItems.size() != otherWidgetItems.size()){
            return false;
        }

        for(int i = 0; i < widgetItems.size(); i++) {
            // Compares position by position through the null-safe helper, so nulls at the same
            // index count as equal; for example [a, null] equals [a, null] but not [null, a].
            if(!(ISSWidgetItemModel.equal(widgetItems.get(i), otherWidgetItems.get(i)))) {
                return false;
            }
        }

        return true;
    }

}

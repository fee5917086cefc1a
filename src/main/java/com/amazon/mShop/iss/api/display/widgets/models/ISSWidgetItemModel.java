/*
 * Holds one widget item as an id, a type and a string metadata map, with value equality over all
 * three and a null-tolerant static comparison that ISSWidgetModel uses on its item lists.
 */
package com.amazon.mShop.iss.api.display.widgets.models;

import android.text.TextUtils;

import java.util.Map;

/**
 * Model class for the widget items.
 */

public class ISSWidgetItemModel {

    /** Id of a widget item */
    private String id;

    /** Type of a widget item */
    private String type;

    /** metadata for a widget item */
    private Map<String, String> metadata;

    public ISSWidgetItemModel(String id, String type, Map<String, String> metadata) {
        this.id = id;
        this.type = type;
        this.metadata = metadata;
    }

    public String getId() {
        return id;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ISSWidgetItemModel that = (ISSWidgetItemModel) o;
        // TextUtils.equals treats two null strings as equal, so items with missing ids or types
        // can still match.
        return TextUtils.equals(id, that.id)
                && TextUtils.equals(type, that.type)
                && metadataEqual(that.metadata);
    }

    @Override
    public int hashCode() {
        // Folds id, type and metadata with the multiplier 31; null fields add zero, so an item
        // with all three null hashes to 29791.
        int result = 1;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        return result;
    }

    /**
     * Two null maps match; one null map never matches a non-null one, not even an empty one.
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

    /**
     * Two nulls are equal, exactly one null is not, otherwise the result is that of equals.
     */
    public static boolean equal(ISSWidgetItemModel widgetItemModel1, ISSWidgetItemModel widgetItemModel2 ) {
        if(widgetItemModel1 == null && widgetItemModel2 == null) {
            return true;
        }

        if ((widgetItemModel1 == null
                || widgetItemModel2 == null)
                || (!widgetItemModel1.equals(widgetItemModel2))) {
            return false;
        }

        return true;
    }
}

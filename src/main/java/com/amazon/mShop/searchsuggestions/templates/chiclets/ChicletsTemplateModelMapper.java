/*
 * Builds a ChicletSelectionModel from an ISS widget. The widget's header, sub-header, chiclet
 * prefix and chiclet suffix texts become spans. Each widget item becomes one chiclet, in item
 * order, labelled by its keyword. Missing metadata leaves the matching fields unset rather than
 * failing.
 */
package com.amazon.mShop.searchsuggestions.templates.chiclets;

import android.text.SpannableString;
import android.text.TextUtils;

import com.amazon.mShop.chicletselection.api.models.ChicletMetadata;
import com.amazon.mShop.chicletselection.api.models.ChicletModel;
import com.amazon.mShop.chicletselection.api.models.ChicletSelectionMetadata;
import com.amazon.mShop.chicletselection.api.models.ChicletSelectionModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps an ISS widget of the "chiclets" template onto the chiclet selection view's model: the
 * widget's metadata gives the header texts, and each widget item becomes one chiclet that shows its
 * "keyword" and carries the item's metadata as its data.
 */
public final class ChicletsTemplateModelMapper {

    private ChicletsTemplateModelMapper() {
    }

    /**
     * Expects a non-null widget and non-null items, since both are dereferenced without checks.
     */
    public static ChicletSelectionModel map(final ISSWidgetModel widgetModel) {
        final ChicletSelectionModel model = new ChicletSelectionModel();
        model.setId(widgetModel.getId());

        final Map<String, String> widgetMetadata = widgetModel.getMetadata();
        // With no widget metadata, no ChicletSelectionMetadata is set at all and the model's
        // metadata stays unset.
        if (widgetMetadata != null) {
            final ChicletSelectionMetadata metadata = new ChicletSelectionMetadata();
            // Each key that is missing or empty gives a null span; a widget holding only "header"
            // gets one span and three nulls.
            metadata.setHeaderSpan(span(widgetMetadata.get("header")));
            metadata.setSubHeaderSpan(span(widgetMetadata.get("sub_header")));
            metadata.setChicletPrefixSpan(span(widgetMetadata.get("chiclet_prefix")));
            metadata.setChicletSuffixSpan(span(widgetMetadata.get("chiclet_suffix")));
            model.setMetadata(metadata);
        }

        final List<ChicletModel> chiclets = new ArrayList<>();
        // A null item list still yields an empty, non-null chiclet list.
        if (widgetModel.getWidgetItems() != null) {
            for (ISSWidgetItemModel item : widgetModel.getWidgetItems()) {
                final ChicletModel chiclet = new ChicletModel();
                chiclet.setId(item.getId());
                // Every chiclet gets a metadata object, which stays empty when its item has no
                // metadata.
                final ChicletMetadata chicletMetadata = new ChicletMetadata();
                final Map<String, String> itemMetadata = item.getMetadata();
                if (itemMetadata != null) {
                    chicletMetadata.setText(itemMetadata.get("keyword"));
                    // Copied into a new map, so the chiclet's data and the item's map are
                    // separate; the keyword stays in the data as well.
                    chicletMetadata.setData(new HashMap<String, Object>(itemMetadata));
                }
                chiclet.setMetadata(chicletMetadata);
                chiclets.add(chiclet);
            }
        }
        model.setChiclets(chiclets);
        return model;
    }

    /**
     * Null and empty strings both map to null.
     */
    private static SpannableString span(final String text) {
        return TextUtils.isEmpty(text) ? null : new SpannableString(text);
    }
}

package com.amazon.mShop.searchsuggestions.dex.prime.model;

import android.text.TextUtils;

import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.dex.prime.utils.MetricUtils;

import java.util.List;
import java.util.Map;

/**
 * Maps an ISS widget of the dex prime templates ("keywords-link", "keywords-badge-link") onto the
 * suggestion model: the widget's first item gives the text ("text") and the link ("link_url"),
 * the widget gives the search term and its id.
 */
public final class DexPrimeTemplateModelMapper {

    private DexPrimeTemplateModelMapper() {
    }

    /**
     * True when the widget has an item whose metadata holds a non-empty "text" and "link_url".
     */
    public static boolean isDataValid(final ISSWidgetModel model) {
        final Map<String, String> metadata = firstItemMetadata(model);
        if (metadata != null && !TextUtils.isEmpty(metadata.get("text")) && !TextUtils.isEmpty(metadata.get("link_url"))) {
            return true;
        }
        MetricUtils.addMetricCounter(DexPrimeTemplateModelMapper.class, MetricUtils.DexPrimeMetric.INVALID_WIDGET_DATA);
        return false;
    }

    public static PrimeSuggestionModel initializeModel(final ISSWidgetModel model) {
        final PrimeSuggestionModel suggestion = new PrimeSuggestionModel();
        final Map<String, String> metadata = firstItemMetadata(model);
        if (metadata != null) {
            suggestion.setText(metadata.get("text"));
            suggestion.setLinkUrl(metadata.get("link_url"));
        }
        suggestion.setSearchTerm(model.getSearchTerm());
        suggestion.setWidgetId(model.getId());
        return suggestion;
    }

    private static Map<String, String> firstItemMetadata(final ISSWidgetModel model) {
        if (model == null) {
            return null;
        }
        final List<ISSWidgetItemModel> items = model.getWidgetItems();
        if (items == null || items.isEmpty() || items.get(0) == null) {
            return null;
        }
        return items.get(0).getMetadata();
    }
}

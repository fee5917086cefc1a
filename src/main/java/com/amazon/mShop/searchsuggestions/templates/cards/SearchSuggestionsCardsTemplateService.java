/*
 * Decides whether a card widget may be shown and builds it. isEnabled gates the whole service on
 * two weblab treatments. canRenderWidget first checks the model's items and then, when client-side
 * triggering is on, lets a per-widget weblab veto mapped widget ids. inflateWidgetView turns a
 * ViewStub into a wired SearchSuggestionsCardsTemplate.
 */
package com.amazon.mShop.searchsuggestions.templates.cards;

import android.text.TextUtils;
import android.view.ViewStub;

import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetService;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.cardstemplate.R;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of an ISSWidgetService to dynamically load widgets based on widget id's.
 */
public class SearchSuggestionsCardsTemplateService implements ISSWidgetService {

    /**
     * Maps a widget id to the resource id of the weblab that gates it; ids not listed here are not
     * gated per widget.
     */
    private static Map<String, Integer> widgetIdToWeblabMapping = new HashMap<>();
    static {
        widgetIdToWeblabMapping.put("discover", R.id.DISCOVER_WIDGET);
    }

    @Override
    public boolean isEnabled() {
        // Both treatments must differ from "C"; if either one is "C", the service is disabled.
        return !"C".equals(Weblabs.getWeblab(R.id.CARDS_TEMPLATE_ENABLED).triggerAndGetTreatment()) &&
                !"C".equals(Weblabs.getWeblab(R.id.DISCOVER_WIDGET_LAUNCH).triggerAndGetTreatment());
    }

    @Override
    public boolean canRenderWidget(ISSWidgetModel model) {
        if (!isDataValid(model)) {
            return false;
        }
        // The triggering weblab is only queried after the data check passes. For id "discover"
        // with triggering not "C", the DISCOVER_WIDGET treatment decides; unmapped ids render
        // whenever their data is valid.
        if (!"C".equals(Weblabs.getWeblab(R.id.ENABLE_CLIENT_SIDE_TRIGGERING_CARDS_TEMPLATE).triggerAndGetTreatment())
                && widgetIdToWeblabMapping.containsKey(model.getId())) {
            return !"C".equals(Weblabs.getWeblab(widgetIdToWeblabMapping.get(model.getId())).triggerAndGetTreatment());
        }
        return true;
    }

    @Override
    public ISSWidget inflateWidgetView(ViewStub viewStub, ISSWidgetModel model, ISSWidgetHandler handler) {
        // The layout resource must be set before inflate, and the cast assumes that layout's root
        // is this template class; a ViewStub can only be inflated once.
        viewStub.setLayoutResource(R.layout.card_template);
        SearchSuggestionsCardsTemplate cardsTemplate;
        cardsTemplate = (SearchSuggestionsCardsTemplate) viewStub.inflate();
        cardsTemplate.setHandler(handler);
        cardsTemplate.init(model);
        return cardsTemplate;
    }

    /**
     * Returns true only for a non-null model with at least one item, where every item has a
     * non-null id and metadata with non-empty "text" and "link_url"; one failing item rejects the
     * whole widget.
     */
    private boolean isDataValid(ISSWidgetModel model) {
        if (model != null) {
            List<ISSWidgetItemModel> widgetItems = model.getWidgetItems();
            if (widgetItems != null && widgetItems.size() > 0) {
                for (ISSWidgetItemModel item : widgetItems) {
                    if (item.getId() == null) {
                        return false;
                    }
                    Map<String,String> metadata = item.getMetadata();
                    if (metadata != null) {
                        String keyword = metadata.get("text");
                        String linkUrl = metadata.get("link_url");
                        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(linkUrl)) {
                            continue;
                        }
                    }
                    return false;
                }
                return true;
            }
        }
        return false;
    }
}

/*
 * Decides whether a chiclet widget may be shown and builds it. isEnabled gates the service on one
 * weblab. canRenderWidget validates the items and then, when client-side triggering is on, lets
 * per-widget weblabs veto the two mapped widget ids. inflateWidgetView inflates and wires a
 * SearchSuggestionsChicletsTemplate.
 */
package com.amazon.mShop.searchsuggestions.templates.chiclets;

import android.text.TextUtils;
import android.view.ViewStub;

import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetService;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetItemModel;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.chicletstemplate.R;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of an ISSWidgetService to dynamically load widgets based on widget id's.
 */
public class SearchSuggestionsChicletsTemplateService implements ISSWidgetService {

    /**
     * Maps widget ids to the resource ids of their gating weblabs; any other id is not gated per
     * widget.
     */
    private static Map<String, Integer> widgetIdToWeblabMapping = new HashMap<>();
    static {
        widgetIdToWeblabMapping.put("ain-iss-prc", R.id.PRICE_WIDGET);
        widgetIdToWeblabMapping.put("ain-iss-gnr", R.id.GENDER_WIDGET);
    }

    @Override
    public boolean isEnabled() {
        // Any treatment other than "C" enables the service.
        return !"C".equals(Weblabs.getWeblab(R.id.CHICLETS_TEMPLATE_ENABLED).triggerAndGetTreatment());
    }

    @Override
    public boolean canRenderWidget(ISSWidgetModel model) {
        if (!isDataValid(model)) {
            return false;
        }
        // For "ain-iss-gnr" with triggering not "C", a "C" treatment of GENDER_WIDGET hides the
        // widget. With triggering at "C", valid data alone is enough.
        if (!"C".equals(Weblabs.getWeblab(R.id.ENABLE_CLIENT_SIDE_TRIGGERING).triggerAndGetTreatment())
                && widgetIdToWeblabMapping.containsKey(model.getId())) {
            return !"C".equals(Weblabs.getWeblab(widgetIdToWeblabMapping.get(model.getId())).triggerAndGetTreatment());
        }
        return true;

    }

    @Override
    public ISSWidget inflateWidgetView(ViewStub viewStub, ISSWidgetModel model, ISSWidgetHandler handler) {
        // The layout must be set before inflating, and the cast expects the layout's root to be
        // SearchSuggestionsChicletsTemplate; the handler is set before init wires the selection
        // handler.
        viewStub.setLayoutResource(R.layout.chiclet_template);
        SearchSuggestionsChicletsTemplate chicletTemplateView;
        chicletTemplateView = (SearchSuggestionsChicletsTemplate) viewStub.inflate();
        chicletTemplateView.setHandler(handler);
        chicletTemplateView.init(model);
        return chicletTemplateView;
    }

    /**
     * Returns true only if the model is non-null with a non-empty item list, and every item's
     * metadata has a non-empty "keyword" plus a non-empty "url" or "link_url". Item ids are not
     * checked, and an item with a keyword and only "link_url" passes.
     */
    private boolean isDataValid(ISSWidgetModel model) {
        if (model != null) {
            List<ISSWidgetItemModel> widgetItems = model.getWidgetItems();
            if (widgetItems != null && widgetItems.size() > 0) {
                for (ISSWidgetItemModel item : widgetItems) {
                    Map<String,String> metadata = item.getMetadata();
                    if (metadata != null) {
                        String keyword = metadata.get("keyword");
                        String url = metadata.get("url");
                        String linkUrl = metadata.get("link_url");
                        if (!TextUtils.isEmpty(keyword) && (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(linkUrl))) {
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

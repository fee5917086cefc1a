/*
 * Decides whether a products widget may be shown and builds it. The service is gated on one
 * weblab, and when client-side triggering is on, the "ain-iss-hero" widget is also gated on its
 * own weblab.
 */
package com.amazon.mShop.searchsuggestions.templates.products;

import android.view.ViewStub;

import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetService;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.productstemplate.R;
import com.amazon.platform.extension.weblab.Weblabs;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of an ISSWidgetService to dynamically load widgets based on widget id's.
 */
public class SearchSuggestionsProductsTemplateService implements ISSWidgetService {
    private static Map<String, Integer> widgetIdToWeblabMapping = new HashMap<>();
    static {
        widgetIdToWeblabMapping.put("ain-iss-hero", R.id.HERO_ASIN_WIDGET);
    }

    @Override
    public boolean isEnabled() {
        return !"C".equals(Weblabs.getWeblab(R.id.PRODUCTS_TEMPLATE_ENABLED).triggerAndGetTreatment());
    }

    @Override
    public boolean canRenderWidget(ISSWidgetModel widgetModel) {

        // Item validation is delegated to ProductsTemplateModelMapper.isDataValid, which runs
        // before any per-widget weblab is queried.
        if (!ProductsTemplateModelMapper.isDataValid(widgetModel)) {
            return false;
        }

        // A widget id absent from the mapping renders whenever its data is valid, and so does any
        // id while the triggering treatment is "C".
        if (!"C".equals(Weblabs.getWeblab(R.id.ENABLE_CLIENT_SIDE_TRIGGERING_PRODUCTS_TEMPLATE).triggerAndGetTreatment())
                && widgetIdToWeblabMapping.containsKey(widgetModel.getId())) {
            return !"C".equals(Weblabs.getWeblab(widgetIdToWeblabMapping.get(widgetModel.getId())).triggerAndGetTreatment());
        }
        return true;
    }

    @Override
    public ISSWidget inflateWidgetView(ViewStub widgetViewStub, ISSWidgetModel widgetModel, ISSWidgetHandler widgetHandler) {
        // The layout resource must be set before inflate, and the cast expects its root to be
        // SearchSuggestionsProductsTemplate; the handler is set before init populates the view.
        widgetViewStub.setLayoutResource(R.layout.products_template);
        SearchSuggestionsProductsTemplate productsTemplateView = (SearchSuggestionsProductsTemplate) widgetViewStub.inflate();
        productsTemplateView.setHandler(widgetHandler);
        productsTemplateView.init(widgetModel);
        return productsTemplateView;
    }
}

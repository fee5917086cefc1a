package com.amazon.mShop.iss.impl.display.widgets;

import android.text.TextUtils;

import com.amazon.mShop.iss.api.display.widgets.ISSWidgetService;
import com.amazon.mShop.searchsuggestions.dex.prime.templates.SearchSuggestionsDexPrimeBadgeTemplateService;
import com.amazon.mShop.searchsuggestions.dex.prime.templates.SearchSuggestionsDexPrimeTextTemplateService;
import com.amazon.mShop.searchsuggestions.templates.cards.SearchSuggestionsCardsTemplateService;
import com.amazon.mShop.searchsuggestions.templates.chiclets.SearchSuggestionsChicletsTemplateService;
import com.amazon.mShop.searchsuggestions.templates.products.SearchSuggestionsProductsTemplateService;

import java.util.HashMap;
import java.util.Map;

/**
 * Responsible for mapping String names of widgets to their common {@link ISSWidgetService} representations.
 */
public class ISSWidgetMappings {
    /**
     * Contains registered mapping of widget names to their {@link ISSWidgetService} implementations.
     */
    private static Map<String, ISSWidgetService> widgetMappings = new HashMap<>();

    static {
        // Each name maps to one shared service instance created when the class loads; lookups
        // match the exact, case-sensitive name.
        widgetMappings.put("chiclets", new SearchSuggestionsChicletsTemplateService());
        widgetMappings.put("products", new SearchSuggestionsProductsTemplateService());
        widgetMappings.put("keywords-link", new SearchSuggestionsDexPrimeTextTemplateService());
        widgetMappings.put("keywords-badge-link", new SearchSuggestionsDexPrimeBadgeTemplateService());
        widgetMappings.put("cards", new SearchSuggestionsCardsTemplateService());
    }

    /**
     * Checks whether ISS Widget Framework mapping against templateName exist or not
     *
     * @param templateName
     * @return true if found a template mapping
     */
    public static boolean isTemplateRegistered(final String templateName) {
        // Checks only that a mapping exists, not that the service is enabled; use
        // isTemplateSupported for that.
        return !TextUtils.isEmpty(templateName) && widgetMappings.containsKey(templateName);
    }

    /**
     * Checks whether ISS Widget Framework mapping against templateName exist or not and is enabled
     *
     * @param templateName
     * @return true if found a template mapping that is enabled
     */
    public static boolean isTemplateSupported(final String templateName) {
        // Null or empty names return false before lookup; an unregistered name gives null from
        // getWidgetService and so also false.
        if (!TextUtils.isEmpty(templateName)) {
            final ISSWidgetService widgetToUse = getWidgetService(templateName);
            return widgetToUse != null && widgetToUse.isEnabled();
        }
        return false;
    }

    /**
     * Retrieves the mapping for the requested widget name.
     * @param widgetName a String name for a widget.
     * @return {@link ISSWidgetService} mapped to the String name
     */
    public static ISSWidgetService getWidgetService(final String widgetName) {
        // Returns null for an unregistered name; HashMap allows a null key, so a null name returns
        // null instead of throwing.
        return widgetMappings.get(widgetName);
    }
}

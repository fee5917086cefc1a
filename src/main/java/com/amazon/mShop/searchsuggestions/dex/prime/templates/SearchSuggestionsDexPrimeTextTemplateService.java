/*
 * Text-layout variant of the dex prime widget services. The base class decides whether a model can
 * render and times the inflation.
 */
package com.amazon.mShop.searchsuggestions.dex.prime.templates;

import android.view.ViewStub;

import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.dex.R;

/**
 * Service that inflates the dex prime template with dex_prime_text_main as its inner suggestion view.
 */
public class SearchSuggestionsDexPrimeTextTemplateService extends SearchSuggestionsDexPrimeTemplateServiceBase {
    @Override
    public ISSWidget inflateWidgetView(final ViewStub viewStub, final ISSWidgetModel model, final ISSWidgetHandler issWidgetHandler) {
        // Returns null rather than throwing when inflation fails, since the base method catches
        // the exception and counts it.
        return super.inflateWidgetView(viewStub, model, issWidgetHandler, R.layout.dex_prime_text_main);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}

/*
 * Root widget view that hosts a swappable inner suggestion layout and turns a click on it into a
 * search event plus a web view. The owning service must call setHandler and setLayoutResource
 * before init, because init inflates the stub with whatever layout id is stored at that moment.
 * Clicks travel from the inner view to onStartSearch here, then to the widget handler, and finally
 * into a web view opened on the hosting activity.
 */
package com.amazon.mShop.searchsuggestions.dex.prime.templates;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.dex.R;
import com.amazon.mShop.searchsuggestions.dex.prime.handler.PrimeSuggestionHandler;
import com.amazon.mShop.searchsuggestions.dex.prime.model.DexPrimeTemplateModelMapper;
import com.amazon.mShop.searchsuggestions.dex.prime.utils.MetricUtils;
import com.amazon.mShop.searchsuggestions.dex.prime.views.PrimeSuggestionView;
import com.amazon.mShop.searchsuggestions.dex.prime.views.impl.PrimeSuggestionViewImpl;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.WebUtils;

/**
 * This is the root template which brings together all the other templates and holds the PrimeSuggestionView which acts as a bridge between
 * the prime suggestion model and the view.
 * For error handling, please refer {@link SearchSuggestionsDexPrimeTemplateServiceBase#inflateWidgetView(ViewStub, ISSWidgetModel, ISSWidgetHandler, int)}
 */
public class SearchSuggestionsDexPrimeTemplate extends LinearLayout implements ISSWidget, PrimeSuggestionHandler {
    private Activity activity;
    private ISSWidgetHandler handler;
    private ISSWidgetModel widgetModel;
    private int layoutResource;

    public SearchSuggestionsDexPrimeTemplate(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflates the outer frame that holds the dex_prime_template_stub ViewStub that init
        // fills.
        View.inflate(context, R.layout.dex_prime_template_view, this);
    }

    public void init(final ISSWidgetModel model) {
        widgetModel = model;
        final ViewStub viewStub = findViewById(R.id.dex_prime_template_stub);
        viewStub.setLayoutResource(layoutResource);
        // A ViewStub removes itself once inflated, so a second init call would find no stub. The
        // cast requires the layout's root to be a PrimeSuggestionViewImpl.
        final PrimeSuggestionView primeSuggestionView = (PrimeSuggestionViewImpl) viewStub.inflate();
        primeSuggestionView.populateView(DexPrimeTemplateModelMapper.initializeModel(model));
        primeSuggestionView.setSuggestionHandler(this);
    }

    @Override
    public void setHandler(final ISSWidgetHandler handler) {
        this.handler = handler;
    }

    public void setLayoutResource(final int layoutResource) {
        this.layoutResource = layoutResource;
    }

    /**
     * Walks the ContextWrapper chain down to the first Activity and caches it. If none is found it
     * returns null and keeps searching on later calls.
     */
    private Activity getActivity()
    {
        if (activity == null)
        {
            Context c = getContext();

            while (c instanceof ContextWrapper) {
                if (c instanceof Activity) {
                    activity = (Activity)c;
                    break;
                }

                c = ((ContextWrapper)c).getBaseContext();
            }
        }

        return activity;
    }


    public void startWebActivity(final String linkUrl) {
        final String url = getAbsoluteUrl(linkUrl);
        if (!TextUtils.isEmpty(url)) {
            WebUtils.openWebview(getActivity(), url);
        }
    }

    /**
     * A path starting with "/" gets the current marketplace URL prepended; for example "/prime"
     * becomes that URL followed by "/prime". Full URLs, empty values and null are returned
     * unchanged.
     */
    private String getAbsoluteUrl(final String relativePath) {
        if (!TextUtils.isEmpty(relativePath) && relativePath.startsWith("/")) {
            return LocaleUtils.getCurrentMarketplaceUrl() + relativePath;
        }
        return relativePath;
    }

    @Override
    public void onStartSearch(final String text, final String linkUrl, final String metricsId) {
        // Nothing happens unless a handler is set and the keyword, link and metrics id are all
        // non-empty. The text argument is ignored and the model's keyword is reported instead.
        if (handler != null && !TextUtils.isEmpty(widgetModel.getKeyword()) && !TextUtils.isEmpty(linkUrl) && !TextUtils.isEmpty(metricsId)) {
            MetricUtils.addMetricCounter(SearchSuggestionsDexPrimeTemplate.class, MetricUtils.DexPrimeMetric.ON_START_SEARCH_CALLED);
            handler.onStartSearch(widgetModel.getKeyword(), linkUrl, metricsId);
            startWebActivity(linkUrl);
        }
    }
}

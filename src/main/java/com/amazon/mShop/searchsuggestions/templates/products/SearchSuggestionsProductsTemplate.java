/*
 * Hosts a product-faceouts view for search suggestions and reacts to taps on it. init fills the
 * constructor's ViewStub with the faceouts view, its logger, its handler and the mapped model. A
 * product tap opens the product's "link_url" in a web view, after turning relative paths into
 * absolute ones. A remove tap sends a request to its "remove_url" on a background thread and asks
 * the ISSWidgetHandler to clear the cached suggestion.
 */
package com.amazon.mShop.searchsuggestions.templates.products;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.productfaceouts.api.ProductFaceoutsHandler;
import com.amazon.mShop.productfaceouts.api.ProductFaceoutsView;
import com.amazon.mShop.productfaceouts.api.service.ProductFaceoutsService;
import com.amazon.mShop.productfaceouts.impl.service.ProductFaceoutsServiceImpl;
import com.amazon.mShop.searchsuggestions.productstemplate.R;
import com.amazon.mShop.util.LocaleUtils;
import com.amazon.mShop.util.WebUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Implementation of an ISSWidget to display a dynamically instantiated view.
 */
public class SearchSuggestionsProductsTemplate extends LinearLayout implements ISSWidget {
    private ISSWidgetModel widgetModel;
    private Context context;
    private Activity activity;
    private ISSWidgetHandler handler;

    public SearchSuggestionsProductsTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.products_template_view, this);
    }

    /**
     * Needs a non-null widgetModel, whose id keys the logger; the handler and logger are attached
     * before the view is populated.
     */
    public void init(ISSWidgetModel widgetModel){
        this.widgetModel = widgetModel;

        ViewStub productViewStub = (ViewStub) findViewById(R.id.products_template_stub);
        ProductFaceoutsService productFaceoutsService = new ProductFaceoutsServiceImpl();
        ProductFaceoutsView productFaceOutsView = productFaceoutsService.inflateProductFaceoutsView(productViewStub);

        productFaceOutsView.setLogger(productFaceoutsService.getLogger(widgetModel.getId(),
                "ISSProductsTemplateAndroid", "ProductsTemplate"));
        productFaceOutsView.setProductFaceoutsHandler(new ISSProductFaceoutsHandler());

        productFaceOutsView.populateView(ProductsTemplateModelMapper.map(widgetModel));
    }

    @Override
    public void setHandler(ISSWidgetHandler handler) {
        this.handler = handler;
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it finds an Activity, then
     * caches it in the field. If none is found, it returns null and searches again on the next
     * call.
     */
    private Activity getActivity() {
        if (activity == null) {
            Context context = getContext();
            while (context instanceof ContextWrapper && context != null) {
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return activity;
    }

    private void startWebActivity(String url) {
        // Relative paths are made absolute first; an empty or null link opens nothing.
        url = getAbsoluteUrl(url);
        if (!TextUtils.isEmpty(url)) {
            WebUtils.openWebview(getActivity(), url);
        }
    }

    /**
     * Performs a blocking request: getResponseCode sends it and waits, and only an HTTP 200 yields
     * true, while any other code or any exception yields false. The connection is disconnected in
     * the finally block whenever one was opened.
     */
    private boolean removePersonalizedSuggestion(String removeUrl) {
        removeUrl = getAbsoluteUrl(removeUrl);
        if (!TextUtils.isEmpty(removeUrl)) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(removeUrl);
                conn = (HttpURLConnection) url.openConnection();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (Exception e) {
                // failures are ignored
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return false;
    }

    /**
     * Prefixes only paths that start with "/" with the current marketplace URL, so "/remove?id=1"
     * becomes that base followed by "/remove?id=1". Absolute, empty and null values come back
     * unchanged.
     */
    private String getAbsoluteUrl(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("/")) {
            url = LocaleUtils.getCurrentMarketplaceUrl() + url;
        }
        return url;
    }

    private class ISSProductFaceoutsHandler implements ProductFaceoutsHandler {

        @Override
        public void productClicked(String id, Map<String, Object> metadata, int position, String source) {
            if (metadata != null) {
                final String linkUrl = (String) metadata.get("link_url");
                startWebActivity(linkUrl);
            }
        }

        @Override
        public void removeProductClicked(String id, Map<String, Object> metadata, int position, String source) {
            if (metadata != null) {
                final String removeUrl = (String) metadata.get("remove_url");
                if (!TextUtils.isEmpty(removeUrl)) {
                    // The request runs on a new thread because Android disallows network calls on
                    // the main thread, and its result is not waited for.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            removePersonalizedSuggestion(removeUrl);
                        }
                    }).start();
                }
            }
            // The cache is cleared at once, whether or not a remove URL was present and before the
            // request finishes.
            if (SearchSuggestionsProductsTemplate.this.handler != null) {
                SearchSuggestionsProductsTemplate.this.handler.clearCachedSuggestions(source, id);
            }
        }
    }
}

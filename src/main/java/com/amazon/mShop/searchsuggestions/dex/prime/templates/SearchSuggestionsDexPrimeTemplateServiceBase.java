package com.amazon.mShop.searchsuggestions.dex.prime.templates;

import android.view.ViewStub;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.mShop.iss.api.display.widgets.ISSWidget;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetHandler;
import com.amazon.mShop.iss.api.display.widgets.ISSWidgetService;
import com.amazon.mShop.iss.api.display.widgets.models.ISSWidgetModel;
import com.amazon.mShop.searchsuggestions.dex.R;
import com.amazon.mShop.searchsuggestions.dex.prime.model.DexPrimeTemplateModelMapper;
import com.amazon.mShop.searchsuggestions.dex.prime.utils.MetricUtils;
import com.amazon.search.resources.log.AppLog;
import com.amazon.search.resources.log.MessageLogger;

/**
 * Base class for all the dex prime related template services.
 */
public abstract class SearchSuggestionsDexPrimeTemplateServiceBase implements ISSWidgetService {

    private static final MessageLogger LOG = AppLog.getLog(SearchSuggestionsDexPrimeTemplateServiceBase.class);

    @Override
    public boolean canRenderWidget(final ISSWidgetModel model) {
        // Rendering is allowed only when the mapper accepts the model's data.
        return DexPrimeTemplateModelMapper.isDataValid(model);
    }


    /**
     * Inflate the root view, and pass the layoutResource to inflate the inner child templates.
     *
     * @param id A ViewStub that will load the dex prime template view.
     * @param model ISSWidgetModel that is being used to populate the suggestion view
     * @param issWidgetHandler This is a widget handler that can be used by a view to communicate with the parent handler.
     * @param layoutResource This is the layout used to inflate the inner widget views used to display content of the widgets.
     * @return The view that gets inflated within the id, or null if inflating failed.
     *
     */
    public ISSWidget inflateWidgetView(final ViewStub id, final ISSWidgetModel model, final ISSWidgetHandler issWidgetHandler, final int layoutResource) {
        // Declared outside the try so that finally can stop the timer. It stays null if creating
        // the event throws.
        MetricEvent metricEvent = null;
        try {
            metricEvent = MetricUtils.createMetricEvent(SearchSuggestionsDexPrimeTemplateServiceBase.class);
            MetricUtils.startMetricTimer(metricEvent, MetricUtils.DexPrimeMetric.INFLATE_WIDGET_VIEW_LATENCY);
            // The root of dex_prime_template must be a SearchSuggestionsDexPrimeTemplate, or the
            // cast throws and null is returned.
            id.setLayoutResource(R.layout.dex_prime_template);
            final SearchSuggestionsDexPrimeTemplate view = (SearchSuggestionsDexPrimeTemplate) id.inflate();
            // The handler and layout resource must be set before init, which uses layoutResource
            // to inflate the inner view.
            view.setHandler(issWidgetHandler);
            view.setLayoutResource(layoutResource);
            view.init(model);
            return view;
        } catch (final Exception ex){
            MetricUtils.addMetricCounter(SearchSuggestionsDexPrimeTemplateServiceBase.class, MetricUtils.DexPrimeMetric.EXCEPTION_IN_INFLATE_WIDGET_VIEW);
            LOG.error("Failed in inflateWidgetView with exception: " + ex);
        } finally {
            // Runs on success and on failure, so the latency covers both paths.
            MetricUtils.stopMetricTimer(metricEvent, MetricUtils.DexPrimeMetric.INFLATE_WIDGET_VIEW_LATENCY);

        }
        return null;
    }
}
